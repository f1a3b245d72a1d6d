package com.zenrirex.widget;

public interface ScaleListener {
	/**
	 * Receives the text size the view has settled on, in pixels.
	 */
	public void onScaleChanged(float textSize);
}
