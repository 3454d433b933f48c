/*
 * Single-method callback contract that receives Vaadin's MouseEventDetails for a click-down.
 */
package com.caltavan.vaadin.widgets.canvasplus.client.canvasplus.listeners;

import com.vaadin.shared.MouseEventDetails;

public interface CanvasClickDownListener {

	void onClickDown(MouseEventDetails details);
	
}
