/*
 * Serves an example page with a phone field and a code field, each followed by a label that its
 * value-change listener fills with the field's value on the server.
 */
package com.caltavan.vaadin;

import javax.servlet.annotation.WebServlet;

import com.vaadin.annotations.VaadinServletConfiguration;
import com.vaadin.annotations.Widgetset;
import com.vaadin.server.VaadinRequest;
import com.vaadin.server.VaadinServlet;
import com.vaadin.ui.Label;
import com.vaadin.ui.UI;
import com.vaadin.ui.VerticalLayout;

/**
 * Example of the masked field: each field with a label showing its value on
 * the server
 */
@Widgetset("com.caltavan.vaadin.MaskedFieldWidgetset")
public class DemoUI extends UI {

	@WebServlet("/*")
	@VaadinServletConfiguration(ui = DemoUI.class, productionMode = false)
	public static class Servlet extends VaadinServlet {
	}

	@Override
	protected void init(VaadinRequest request) {
		MaskedField code = new MaskedField("Code", "AA-####");
		// Keeps the underscores in the value, so the label shows AB-12__.
		code.setIncludePlaceHolderInValue(true);
		// Queued for the client, whose reply that fills the label comes only after the listener
		// below is added.
		code.setMaskText("AB12");
		VerticalLayout layout = new VerticalLayout();
		for (MaskedField field : new MaskedField[] {
				new MaskedField("Phone", "(###) ###-####"), code }) {
			Label value = new Label();
			field.addValueChangeListener(event -> value.setValue(event.getValue()));
			layout.addComponents(field, value);
		}
		setContent(layout);
	}
}
