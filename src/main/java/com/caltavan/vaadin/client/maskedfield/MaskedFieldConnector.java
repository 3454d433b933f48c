package com.caltavan.vaadin.client.maskedfield;

import com.caltavan.vaadin.MaskedField;
import com.google.gwt.core.client.GWT;
import com.google.gwt.core.client.Scheduler;
import com.google.gwt.event.dom.client.FocusEvent;
import com.google.gwt.event.dom.client.FocusHandler;
import com.google.gwt.event.dom.client.KeyCodes;
import com.google.gwt.event.dom.client.KeyDownEvent;
import com.google.gwt.event.dom.client.KeyDownHandler;
import com.google.gwt.event.dom.client.KeyPressEvent;
import com.google.gwt.event.dom.client.KeyPressHandler;
import com.google.gwt.user.client.ui.Widget;
import com.vaadin.client.communication.RpcProxy;
import com.vaadin.client.communication.StateChangeEvent;
import com.vaadin.client.ui.textfield.TextFieldConnector;
import com.vaadin.shared.ui.Connect;

@Connect(MaskedField.class)
public class MaskedFieldConnector extends TextFieldConnector {

	private static final long serialVersionUID = -1761889019913481173L;

	MaskedFieldServerRpc rpc = RpcProxy.create(
			MaskedFieldServerRpc.class, this);

	public MaskedFieldConnector() {

		registerRpc(MaskedFieldClientRpc.class, new MaskedFieldClientRpc() {

			private static final long serialVersionUID = -5676309381177942904L;

			@Override
			public void setMaskText(String text) {
				// Typing starts from the blank mask, so the given text replaces the old text
				// rather than following it. A null text leaves the field blank.
				getState().text = getState().translatedMask;
				getState().unparsedText = "";
				addText(text != null ? text : "");
			}

			@Override
			public void setMask(String mask) {
				getState().mask = mask;
				getState().text = "";
				getState().unparsedText = "";
				// translateMask only appends segments, so old ones must go first. Otherwise the
				// new mask's positions would read the old patterns.
				getState().regexSegments.clear();
				translateMask();
			}

			@Override
			public void setIncludePlaceHolderInValue(
					boolean includePlaceHolderInValue) {
				getState().includePlaceHolderInValue = includePlaceHolderInValue;
			}
		});

		getWidget().addKeyDownHandler(new KeyDownHandler() {

			@Override
			public void onKeyDown(KeyDownEvent event) {
				int keyCode = event.getNativeKeyCode();
				// Ctrl+V is not cancelled, so the browser inserts the pasted text. onPaste reads
				// it afterwards.
				if (event.isControlKeyDown()
						&& keyCode == KeyCodes.KEY_V)
					onPaste();
				else if (keyCode == KeyCodes.KEY_BACKSPACE) {
					// Backspace drops the last accepted character wherever the caret is. Both keys
					// are cancelled so the browser never edits the masked text itself.
					removeLastCharacter();
					getWidget().cancelKey();
				} else if (keyCode == KeyCodes.KEY_DELETE)
					getWidget().cancelKey();
			}
		});

		getWidget().addFocusHandler(new FocusHandler() {

			@Override
			public void onFocus(FocusEvent event) {
				// Focus moves the caret to the first free position.
				refreshText();
			}
		});

		getWidget().addKeyPressHandler(new KeyPressHandler() {

			@Override
			public void onKeyPress(KeyPressEvent event) {
				// Every key press is cancelled. The text changes only if validateAndAddCharCode
				// accepts the character.
				validateAndAddCharCode(event.getCharCode());
				refreshText();
				getWidget().cancelKey();
			}
		});
	}

	@Override
	protected Widget createWidget() {
		return GWT.create(MaskedFieldWidget.class);
	}

	@Override
	public MaskedFieldWidget getWidget() {
		return (MaskedFieldWidget) super.getWidget();
	}

	@Override
	public MaskedFieldState getState() {
		return (MaskedFieldState) super.getState();
	}

	@Override
	public void onStateChanged(StateChangeEvent stateChangeEvent) {
		super.onStateChanged(stateChangeEvent);
	}

	/* General methods section */

	/**
	 * Add a character to the displayed text, in the first place from the
	 * beginning for the placeholder char
	 * 
	 * @param ch
	 *            Character to add
	 */
	private void addCharacter(Character ch) {
		// The brackets make the placeholder a literal in the pattern. "(___) ___-____" with '5'
		// gives "(5__) ___-____".
		getState().text = getState().text.replaceFirst("[" + getState().PLACEHOLDER_CHAR + "]", String.valueOf(ch));
	}

	/**
	 * Add all the characters into the text parameter in the displayed text,
	 * starting from the beginning
	 * 
	 * @param text
	 *            Text to add
	 */
	private void addText(String text) {
		// Characters that fail their position's pattern are skipped, and later ones take the next
		// free place.
		for (char ch : text.toCharArray())
			validateAndAddCharCode(ch);
		refreshText();
	}

	/**
	 * Apply all the unparsed text characters in the displayed text
	 */
	private void formatAndRefresh() {
		getState().text = getState().translatedMask;
		for (char ch : getState().unparsedText.toCharArray())
			addCharacter(ch);
		refreshText();
	}

	/**
	 * Apply the current displayed text to the widget
	 */
	private void refreshText() {
		getWidget().setValue(getState().text);
		// The caret goes to the first placeholder, or to the end once the mask is full.
		int caretIndex = getState().text.indexOf(getState().PLACEHOLDER_CHAR); // Find the next placeholder char...
		// If there isn't any placeholder char...
		if (caretIndex == -1) // ...the caret index is placed at the end...
			caretIndex = getState().text.length(); // ...of the text
		// The second argument is a length of 0, which leaves a bare caret.
		getWidget().setSelectionRange(caretIndex, 0);
		// Text, mask and unparsed text go to the server after every refresh, and the server takes
		// each as the client's current state.
		rpc.changeText(getState().text);
		rpc.changeMask(getState().mask);
		rpc.changeUnparsedText(getState().unparsedText);
	}

	/**
	 * Apply the mask to the state text, transforming mask chars into the
	 * PLACEHOLDER_CHAR, the new translated mask, and creating an array of the
	 * available chars in each position
	 */
	private void translateMask() {
		getState().translatedMask = "";
		// Characters not listed below are dropped from the translated mask. "(###) ###-####" gives
		// "(___) ___-____" and ten [0-9] segments.
		for (Character ch : getState().mask.toCharArray())
			switch (ch) {
			case 'A':
				getState().regexSegments.add("[A-Z]{1}");
				getState().translatedMask += getState().PLACEHOLDER_CHAR;
				break;

			case 'a':
				getState().regexSegments.add("[a-z]{1}");
				getState().translatedMask += getState().PLACEHOLDER_CHAR;
				break;

			case 'B':
				getState().regexSegments.add("[A-Za-z]{1}");
				getState().translatedMask += getState().PLACEHOLDER_CHAR;
				break;

			case 'C':
				getState().regexSegments.add("[A-Za-z0-9]{1}");
				getState().translatedMask += getState().PLACEHOLDER_CHAR;
				break;

			case '#':
				getState().regexSegments.add("[0-9]{1}");
				getState().translatedMask += getState().PLACEHOLDER_CHAR;
				break;

			case '=':
			case ' ':
			case '{':
			case '}':
			case '(':
			case ')':
			case '*':
			case '+':
			case ',':
			case '-':
			case '.':
			case '/':
			case ':':
				getState().translatedMask += ch;
				break;
			}

		getState().text = getState().translatedMask;
		getWidget().setText(getState().text);
		refreshText();
	}

	/**
	 * Check if an applied character matches with the one in the same position
	 * 
	 * @param ch
	 *            Character to check
	 */
	private void validateAndAddCharCode(Character ch) {
		// The length of unparsedText is the index of the next free position. A character is
		// accepted only while a position is left and it matches that position's pattern.
		if (getState().unparsedText.length() + 1 <= getState().regexSegments.size()
				&& ch.toString().matches(getState().regexSegments.get(getState().unparsedText.length()))) {
			getState().unparsedText += ch;
			addCharacter(ch);
		}
	}

	/* Event handler section */

	private void removeLastCharacter() {
		// The text is rebuilt even when nothing was accepted.
		if (!getState().unparsedText.isEmpty())
			getState().unparsedText = getState().unparsedText.substring(0, getState().unparsedText.length() - 1);
		formatAndRefresh();
	}

	private void onPaste() {
		getWidget().setFocus(true);
		// This runs once, after PASTE_DELAY, so the browser has inserted the pasted text.
		// Returning false ends the repetition.
		Scheduler.get().scheduleFixedPeriod(new Scheduler.RepeatingCommand() {
			public boolean execute() {
				String value = getWidget().getValue();
				getWidget().setValue("");
				// Accepted characters are cleared because the read value already holds them.
				// Re-adding the whole value keeps each one once.
				getState().text = getState().translatedMask;
				getState().unparsedText = "";
				addText(value);

				getWidget().setFocus(true);
				return false;
			}
		}, getState().PASTE_DELAY);
	}
}
