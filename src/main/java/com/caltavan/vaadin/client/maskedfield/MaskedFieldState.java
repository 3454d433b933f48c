package com.caltavan.vaadin.client.maskedfield;

import java.util.ArrayList;
import java.util.List;

import com.vaadin.shared.ui.textfield.TextFieldState;

/**
 * Shared state of the masked field. The connector keeps its working text
 * here and reports each change to the server.
 */
public class MaskedFieldState extends TextFieldState {

	/**
	 * unparsedText never has more characters than regexSegments, and each of its characters
	 * matched the segment at the same index.
	 */
	private static final long serialVersionUID = 4818127734425862145L;

	/** Character shown in each free position of the mask */
	public static final char PLACEHOLDER_CHAR = '_';

	/** Milliseconds to wait after Ctrl+V before reading the pasted value */
	public static final int PASTE_DELAY = 100;

	/** Mask as given, such as (###) ###-#### */
	public String mask = "";

	/** Mask with each mask char turned into the PLACEHOLDER_CHAR */
	public String translatedMask = "";

	/** Characters accepted so far, without the literal mask characters */
	public String unparsedText = "";

	/** Regular expression of the characters allowed in each free position */
	public List<String> regexSegments = new ArrayList<String>();

	/** If the value keeps the placeholder chars */
	public boolean includePlaceHolderInValue;
}
