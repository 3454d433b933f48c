package com.caltavan.vaadin.client.maskedfield;

import com.vaadin.shared.communication.ServerRpc;

/**
 * This interface contains all the methods from a client to server Remote
 * Procedure Call.
 */
public interface MaskedFieldServerRpc extends ServerRpc {

	/**
	 * Called from the client to update unparsed text
	 * 
	 * @param unparsedText
	 *            Unparsed text
	 */
	void changeUnparsedText(String unparsedText);

	/**
	 * Called from the client to update if include place holder char in value
	 * 
	 * @param includePlaceHolderInValue
	 *            If include place holder in value
	 */
	void changeIncludePlaceHolderInValue(boolean includePlaceHolderInValue);

	/**
	 * Called from the client to update mask
	 * 
	 * @param mask
	 *            Mask text
	 */
	void changeMask(String mask);

	/**
	 * Called from the client to update text
	 * 
	 * @param text
	 *            Text
	 */
	void changeText(String text);
}
