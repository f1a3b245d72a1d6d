package com.zenrirex.widget;

public interface ProgressListener {

	/**
	 * Receives the text size the view has settled on, in pixels.
	 */
	void onProgressChanged(float textSize);

}
