/*
 * Relative layout that can be set to ignore pressed state, and that reports each size change to an
 * optional OnBoundsChangeListener.
 */
package com.zenrirex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class CustomRelativeLayout extends RelativeLayout {
	private OnBoundsChangeListener sizeChangedListener;
	public CustomRelativeLayout(Context context, AttributeSet attrs) {
	   super(context,attrs);
	}
	public CustomRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	/**
	 * Starts true, so pressing works as usual until setPressable(false) is called.
	 */
	private boolean pressable = true;
	public void setPressable(boolean pressable){
		this.pressable = pressable;
	}
	@Override
	public void setPressed(boolean pressed){
		if(pressable){
			super.setPressed(pressed); 
		}
		
	}
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh){
		// Super runs first, so the listener sees the view already updated to the new size.
		super.onSizeChanged(w, h, oldw, oldh); 
	    if(sizeChangedListener != null){
	    	sizeChangedListener.onBoundsChanged(w, h, oldw, oldh);
	    }
	}
	public OnBoundsChangeListener getOnSizeChangedListener() {
		return sizeChangedListener;
	}
	public void setOnSizeChangedListener(OnBoundsChangeListener onSizeChangedListener) {
		this.sizeChangedListener = onSizeChangedListener;
	}
	
}
