/*
 * Once armed, onTouchEvent moves the panel by translationY within the parent's spare height. On
 * release it posts a task with the nearer end, and updateLayout turns that end back into an
 * offset.
 */
package com.zenrirex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Panel that a long press frees to be dragged up and down its parent; let go, it settles at the
 * nearer end: position 0 is the top, 1 the bottom.
 */
public class DraggableLinearLayout extends LinearLayout {

    boolean dragReady;
    View parentView;
    private float downY;

    public DraggableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnLongClickListener(new LongClickStartListener(this));
        post(new ParentLookupTask(this));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // Recorded on every down, before the drag check, because the long press that arms the
            // drag comes later in the same gesture. Subtracting the offset lets a drag continue
            // from where the panel sits: an offset of 200 and a down at 500 give 300, so a finger
            // at 550 places the panel at 250.
            downY = event.getRawY() - getTranslationY();
        }
        if (!dragReady || parentView == null) {
            return super.onTouchEvent(event);
        }
        float travel = parentView.getHeight() - getHeight();
        float y = Math.max(0, Math.min(travel, event.getRawY() - downY));
        setTranslationY(y);
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            dragReady = false;
            // With 600 px of travel, 250 rounds to end 0 and 400 rounds to end 1.
            post(new DelayedLayoutTask(this, Math.round(y / travel), true));
        }
        return true;
    }

    void updateLayout(int position, boolean animate) {
        // Requires parentView to be set; position 0 gives the top and 1 gives the full travel.
        float y = position * (parentView.getHeight() - getHeight());
        if (animate) {
            animate().translationY(y);
        } else {
            setTranslationY(y);
        }
    }
}
