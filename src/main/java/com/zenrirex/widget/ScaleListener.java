package com.zenrirex.widget;

public interface ScaleListener {
	/**
	 * Receives the new scale factor whenever it changes.
	 */
	public void onScaleChanged(float factor);
}
