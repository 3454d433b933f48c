/*
 * Single-method callback contract that receives Vaadin's MouseEventDetails for a click-up.
 */
package com.caltavan.vaadin.widgets.canvasplus.client.canvasplus.listeners;

import com.vaadin.shared.MouseEventDetails;

public interface CanvasClickUpListener {

	void onClickUp(MouseEventDetails details);

}
