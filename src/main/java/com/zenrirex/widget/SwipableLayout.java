/*
 * Lays out a row of child views inside a horizontal scroller. After each touch gesture ends, it
 * posts work that can snap the scroll to the child whose left edge is closest. The centre child is
 * chosen once, at first layout, and kept in centerView, which snapToNearest then moves. Drawing of
 * the children waits on the drawChildren flag.
 */
package com.zenrirex.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

/**
 * Horizontal row of views, its one child, swiped sideways; let go, it settles on the view whose
 * left edge is nearest. It starts on the middle view and draws nothing until it is there.
 */
public class SwipableLayout extends HorizontalScrollView {

    View centerView;
    boolean drawChildren;

    public SwipableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (centerView == null) {
            ViewGroup row = (ViewGroup) getChildAt(0);
            // Middle index by integer division: 3 children give index 1, and 4 give index 2.
            centerView = row.getChildAt(row.getChildCount() / 2);
        }
        // Posted after every layout, not only the first, so it runs once this layout pass is over.
        post(new ScrollToCurrentRunnable(this));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (drawChildren) {
            super.dispatchDraw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = super.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            post(new SwipeResetRunnable(this));
        }
        return handled;
    }

    void snapToNearest() {
        ViewGroup row = (ViewGroup) getChildAt(0);
        for (int i = 0; i < row.getChildCount(); i++) {
            View child = row.getChildAt(i);
            // The strict less-than keeps the current view on a tie. With lefts 0, 300 and 600,
            // scrollX 350 and centerView at 600, the child at 300 wins (50 < 250), so the scroll
            // goes to 300.
            if (Math.abs(child.getLeft() - getScrollX()) < Math.abs(centerView.getLeft() - getScrollX())) {
                centerView = child;
            }
        }
        smoothScrollTo(centerView.getLeft(), getScrollY());
    }
}
