/*
 * A callback interface with one method, onComplete, which takes no arguments and returns nothing.
 */
package com.zenrirex.widget;

public interface CompletionCallback {

	public void onComplete();

}
