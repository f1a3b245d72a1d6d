package com.zenrirex.widget;

public interface OnBoundsChangeListener {

    /**
     * Receives the new width and height along with the minimum and maximum height.
     */
    void onBoundsChanged(int width, int height, int minHeight, int maxHeight);

}
