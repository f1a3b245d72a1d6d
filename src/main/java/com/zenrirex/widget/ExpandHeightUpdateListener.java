/*
 * On each animation frame, sets the content's layout height to its scaleY times its full height,
 * so views after it in the LinearLayout follow the scaling.
 */
package com.zenrirex.widget;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.widget.LinearLayout;

@TargetApi(12)
class ExpandHeightUpdateListener implements ValueAnimator.AnimatorUpdateListener 
{
	final ExpandableLayout layout;
	ExpandHeightUpdateListener(ExpandableLayout layout)
	{
		this.layout = layout;
	}
	@Override
	public void onAnimationUpdate(ValueAnimator animation) 
	{
		// The full height is captured once, on the first frame where the content is taller than 0,
		// and it is kept in the layout.
		if (layout.expandedHeight == null && layout.content.getHeight() > 0) {
			layout.expandedHeight = layout.content.getHeight();
		}
		if (layout.expandedHeight != null) {
			// Example: a scaleY of 0.5 with a full height of 300 gives 150 pixels; the int cast
			// drops any fraction.
			double height = layout.content.getScaleY() * layout.expandedHeight;
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout.content.getLayoutParams();
			params.height = (int) height;
			layout.content.setLayoutParams(params);
		}
	}
}
