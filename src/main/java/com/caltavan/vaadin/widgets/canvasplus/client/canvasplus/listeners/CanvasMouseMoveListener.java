/*
 * Single-method callback contract that receives Vaadin's MouseEventDetails for each move.
 */
package com.caltavan.vaadin.widgets.canvasplus.client.canvasplus.listeners;

import com.vaadin.shared.MouseEventDetails;

public interface CanvasMouseMoveListener {

	void onMove(MouseEventDetails details);

}
