/*
 * A pair of callbacks receiving new padding and margin values as left, top, right and bottom.
 */
package com.zenrirex.widget;

public interface PaddingListener {

	void onPaddingChanged(int l, int t, int r, int b);

	void onMarginChanged(int l, int t, int r, int b);

}
