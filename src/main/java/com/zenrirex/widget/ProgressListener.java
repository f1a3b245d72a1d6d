package com.zenrirex.widget;

public interface ProgressListener {

	/**
	 * Receives the new progress value as a float.
	 */
	void onProgressChanged(float percent);

}
