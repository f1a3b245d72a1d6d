/*
 * Toggles the content's visibility around an expand or collapse animation. An expanding run makes
 * the content visible as it starts. A collapsing run sets it to GONE only when it ends, so the
 * content stays visible while it shrinks.
 */
package com.zenrirex.widget;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.view.View;

@TargetApi(11)
class ExpandAnimatorListener implements Animator.AnimatorListener
{
	final ExpandableLayout layout;
	ExpandAnimatorListener(ExpandableLayout layout)
	{
		this.layout = layout;
	}
	@Override
	public void onAnimationStart(Animator animation) {
		if (layout.expanded) {
			layout.content.setVisibility(View.VISIBLE);
		}
	}
	@Override
	public void onAnimationRepeat(Animator animation) {}
	@Override
	public void onAnimationEnd(Animator animation) {
		if (!layout.expanded) {
			layout.content.setVisibility(View.GONE);
		}
	}
	@Override
	public void onAnimationCancel(Animator animation) {}
}
