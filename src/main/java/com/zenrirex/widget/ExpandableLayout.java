package com.zenrirex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Layout whose last child, the content, folds away and opens again with an animation.
 */
public class ExpandableLayout extends LinearLayout {

    boolean expanded = true;
    View content;
    Integer expandedHeight;
    private ExpansionListener expansionListener;

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        content = child;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        content.setPivotY(0);
        // The update listener runs after each new scale is applied, so it reads the current one.
        content.animate().scaleY(expanded ? 1f : 0f)
                .setListener(new ExpandAnimatorListener(this))
                .setUpdateListener(new ExpandHeightUpdateListener(this));
        if (expansionListener != null) {
            expansionListener.onExpansionChanged(this, expanded);
        }
    }

    public void setExpansionListener(ExpansionListener expansionListener) {
        this.expansionListener = expansionListener;
    }
}
