/*
 * Single-method callback contract whose method takes no arguments, so it passes no image data.
 */
package com.caltavan.vaadin.widgets.canvasplus.client.canvasplus.listeners;

public interface CanvasImageLoadListener {

	void onImageLoad();

}
