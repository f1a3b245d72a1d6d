/*
 * Scrolls the layout horizontally to the center view's left edge, keeping the vertical scroll,
 * then sets drawChildren to true.
 */
package com.zenrirex.widget;

class ScrollToCurrentRunnable implements Runnable {

    final SwipableLayout layout;

    ScrollToCurrentRunnable(SwipableLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        layout.scrollTo(layout.centerView.getLeft(), layout.getScrollY());
        layout.drawChildren = true;
    }

}
