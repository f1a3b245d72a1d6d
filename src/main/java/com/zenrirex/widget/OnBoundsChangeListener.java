package com.zenrirex.widget;

public interface OnBoundsChangeListener {

    /**
     * Receives the new width and height along with the old width and height.
     */
    void onBoundsChanged(int width, int height, int oldWidth, int oldHeight);

}
