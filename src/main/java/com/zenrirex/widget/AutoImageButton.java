/*
 * Wraps each image set through setImageDrawable in a ColorFilterStateDrawable, and falls back to
 * the plain drawable if wrapping throws.
 */
package com.zenrirex.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class AutoImageButton extends ImageButton {
	public AutoImageButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	public AutoImageButton(Context context,AttributeSet attrs){
		super(context,attrs);
	}
	@Override
	public void setImageDrawable(Drawable drawable){
		try{
			super.setImageDrawable(new ColorFilterStateDrawable(drawable));
		}catch(Exception ex){
			super.setImageDrawable(drawable);
		}
	}
}
