/*
 * Server-to-client calls for the connector: a new mask, the placeholder flag, or text refilled
 * through the mask.
 */
package com.caltavan.vaadin.client.maskedfield;

import com.vaadin.shared.communication.ClientRpc;

public interface MaskedFieldClientRpc extends ClientRpc {

	void setMask(String mask);

	void setIncludePlaceHolderInValue(boolean includePlaceHolderInValue);

	void setMaskText(String text);
}
