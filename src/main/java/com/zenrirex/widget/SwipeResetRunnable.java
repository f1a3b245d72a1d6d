/*
 * A Runnable that makes the swipable layout snap to its nearest position when it runs.
 */
package com.zenrirex.widget;

class SwipeResetRunnable implements Runnable {

    final SwipableLayout layout;

    SwipeResetRunnable(SwipableLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        layout.snapToNearest();
    }

}
