/*
 * Checks the server side of the masked field without a browser: client reports are simulated
 * through the server RPC proxy, and calls meant for the client are read from the component's queue
 * of pending RPC calls.
 */
package com.caltavan.vaadin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.caltavan.vaadin.client.maskedfield.MaskedFieldServerRpc;
import com.vaadin.data.HasValue.ValueChangeEvent;
import com.vaadin.server.ServerRpcManager;
import com.vaadin.server.ClientMethodInvocation;

public class MaskedFieldTest {

	private final MaskedField field = new MaskedField("Phone", "(###) ###-####");

	@Test
	public void clientTextIsTheValueWithoutPlaceholders() {
		List<ValueChangeEvent<String>> events = new ArrayList<>();
		field.addValueChangeListener(events::add);
		// Stands in for a client report, so setValue runs as a user change.
		ServerRpcManager.getRpcProxy(field, MaskedFieldServerRpc.class)
				.changeText("(555) 12_-____");
		// All five underscores are removed, so (555) 12_-____ becomes (555) 12-.
		assertEquals("(555) 12-", field.getValue());
		assertTrue(events.get(0).isUserOriginated());
		field.setIncludePlaceHolderInValue(true);
		assertEquals("(555) 12_-____", field.getValue());
	}

	@Test
	public void maskAndTextGoToTheClient() {
		field.setMaskText("5551234567");
		List<ClientMethodInvocation> calls = field.retrievePendingRpcCalls();
		// The constructor's setMask call is queued first, ahead of setMaskText.
		assertEquals("setMask", calls.get(0).getMethodName());
		assertArrayEquals(new Object[] { "(###) ###-####" }, calls.get(0).getParameters());
		assertEquals("setMaskText", calls.get(1).getMethodName());
		assertArrayEquals(new Object[] { "5551234567" }, calls.get(1).getParameters());
	}
}
