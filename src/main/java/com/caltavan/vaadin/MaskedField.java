package com.caltavan.vaadin;

import com.caltavan.vaadin.client.maskedfield.MaskedFieldClientRpc;
import com.caltavan.vaadin.client.maskedfield.MaskedFieldServerRpc;
import com.caltavan.vaadin.client.maskedfield.MaskedFieldState;
import com.vaadin.ui.TextField;

import elemental.json.Json;

/**
 * A text field that only takes the characters that its mask allows, such as
 * (###) ###-#### for a phone number.
 */
public class MaskedField extends TextField {

	private static final long serialVersionUID = -3253524926359411836L;

	/**
	 * Create a masked field
	 * 
	 * @param caption
	 *            Caption of the field
	 * @param mask
	 *            Mask text
	 */
	public MaskedField(String caption, String mask) {
		super(caption);
		// What the client reports is stored as already known to it, so that
		// no reply sends it back over newer client state
		registerRpc(new MaskedFieldServerRpc() {

			private static final long serialVersionUID = 1370312838423154370L;

			@Override
			public void changeUnparsedText(String unparsedText) {
				// The server never sends the mask, the text or the unparsed text in its own state.
				// It only holds them as the client reports them.
				getState().unparsedText = unparsedText;
				updateDiffstate("unparsedText", Json.create(unparsedText));
			}

			@Override
			public void changeIncludePlaceHolderInValue(
					boolean includePlaceHolderInValue) {
				getState().includePlaceHolderInValue = includePlaceHolderInValue;
				updateDiffstate("includePlaceHolderInValue",
						Json.create(includePlaceHolderInValue));
			}

			@Override
			public void changeMask(String mask) {
				getState().mask = mask;
				updateDiffstate("mask", Json.create(mask));
			}

			@Override
			public void changeText(String text) {
				// The text is marked as known to the client before setValue stores it, so it is
				// not echoed back. Passing true makes listeners see the change as user originated.
				updateDiffstate("text", Json.create(text));
				setValue(text, true);
			}
		});
		// The mask reaches the client only through this call. It is queued first, before any
		// setMaskText on a new field.
		setMask(mask);
	}

	/**
	 * Set the mask, emptying the field
	 * 
	 * @param mask
	 *            Mask text
	 */
	public void setMask(String mask) {
		// The state mask changes only when the client reports it back through changeMask. The
		// client clears its text and accepted characters.
		getRpcProxy(MaskedFieldClientRpc.class).setMask(mask);
	}

	/**
	 * Set the text, formatted through the mask on the client
	 * 
	 * @param text
	 *            Raw characters, such as 5551234567
	 */
	public void setMaskText(String text) {
		getRpcProxy(MaskedFieldClientRpc.class).setMaskText(text);
	}

	/**
	 * Set if the value keeps the placeholder chars
	 * 
	 * @param includePlaceHolderInValue
	 *            If include place holder in value
	 */
	public void setIncludePlaceHolderInValue(boolean includePlaceHolderInValue) {
		// The state is also set here so getValue applies the new rule at once, before the client
		// answers.
		getState().includePlaceHolderInValue = includePlaceHolderInValue;
		getRpcProxy(MaskedFieldClientRpc.class)
				.setIncludePlaceHolderInValue(includePlaceHolderInValue);
	}

	/**
	 * The shown text, without the placeholder chars unless they are included
	 * in the value
	 */
	@Override
	public String getValue() {
		String text = super.getValue();
		// Reading with false leaves the state unmarked. For example "(555) 12_-____" gives "(555)
		// 12-" unless placeholders are kept.
		return getState(false).includePlaceHolderInValue ? text
				: text.replace(String.valueOf(MaskedFieldState.PLACEHOLDER_CHAR), "");
	}

	@Override
	protected MaskedFieldState getState() {
		return (MaskedFieldState) super.getState();
	}

	@Override
	protected MaskedFieldState getState(boolean markAsDirty) {
		return (MaskedFieldState) super.getState(markAsDirty);
	}
}
