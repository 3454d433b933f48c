package com.caltavan.vaadin.client.maskedfield;

import com.vaadin.client.ui.VTextField;

/**
 * A widget class that we can use to build non-GWT UI components. This same
 * widget can be used from a GWT client side application.
 */
public class MaskedFieldWidget extends VTextField {

	/** Set the CSS class name to allow styling. */
	public static final String CLASSNAME = "v-maskedfield";

	/**
	 * The style name is added rather than set, so the inherited text field styles remain.
	 */
	public MaskedFieldWidget() {
		// add the CSS class name to allow styling and customizing the widget
		addStyleName(CLASSNAME);
	}
}
