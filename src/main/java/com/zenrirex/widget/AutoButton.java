/*
 * Wraps every background in a ColorFilterStateDrawable. Both setBackground and the older
 * setBackgroundDrawable are overridden, so either path wraps it, and if wrapping throws the
 * drawable is set unwrapped.
 */
package com.zenrirex.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;

public class AutoButton extends Button {
	public AutoButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	public AutoButton(Context context,AttributeSet attrs){
		super(context,attrs);
	}
	@Override
	public void setBackground(Drawable background){ 
		try{
			super.setBackground(new ColorFilterStateDrawable(background));
		}catch(Exception ex){
			super.setBackground(background);
		}
	}
	@SuppressWarnings("deprecation")
	@Override
	public void setBackgroundDrawable(Drawable background){
		try{
			super.setBackgroundDrawable(new ColorFilterStateDrawable(background));
		}catch(Exception ex){
			super.setBackgroundDrawable(background);
		}
	}
}
