/*
 * Sizes an image view to its content's aspect ratio. onMeasure takes the sizes from the specs and
 * gets a ratio from the drawable's intrinsic size, or from fixedWidth and fixedHeight. It then
 * derives one side from the other while keeping the padding. If anything throws, it falls back to
 * ImageView's own measuring.
 */
package com.zenrirex.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zenrirex.util.Logger;

public class AspectRatioImageView extends ImageView {
	private Integer fixedWidth, fixedHeight;
	private boolean useDrawableBounds;

	public AspectRatioImageView(Context context, AttributeSet attrs){
		super(context,attrs);
	}
	public AspectRatioImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	try{
    		int width, height, tb, lr;
    		int dWidth = -1, dHeight = -1;
	        // Only the sizes are read; the spec modes are never checked.
	        width		= MeasureSpec.getSize(widthMeasureSpec);
	        height		= MeasureSpec.getSize(heightMeasureSpec);
	        if(width <= 0 && height <= 0){
	        	setMeasuredDimension(width, height);
	        	return;
	        }
	        if(!useDrawableBounds){
	        	Drawable drawable = getDrawable();
	        	if(drawable != null){
			        dWidth		= drawable.getIntrinsicWidth();
			        dHeight		= drawable.getIntrinsicHeight();
	        	}
	        }
	        // A drawable with no intrinsic size reports -1, so the fixed pair is used when both
	        // values are set.
	        if(dWidth <= 0 || dHeight <= 0){
	        	if(fixedHeight != null && fixedWidth != null){
	        		dWidth = fixedWidth;
	        		dHeight = fixedHeight;
	        	}
	        }
	        if(dWidth <= 0 || dHeight <= 0){
	        	//Do not have enough info to measure
	        	//Just measure to whatever was targeted.
	        	setMeasuredDimension(width, height);
	        	return;
	        }
	        // Portrait or square content scales to the height, otherwise to the width; with no width
	        // any content scales to the height
	        if(height > 0 && (dWidth <= dHeight || width <= 0)){
	            tb		= getPaddingTop() + getPaddingBottom();
	            lr		= getPaddingLeft() + getPaddingRight();
	            // For example, content of 100x200 with height 400 and no padding gives width = 100
	            // * 400 / 200 = 200; integer division truncates.
	            width		= dWidth * (height - tb) / dHeight + lr;
	        }else{
	            lr		= getPaddingLeft() + getPaddingRight();
	            tb		= getPaddingTop() + getPaddingBottom();
	            // For example, content of 200x100 with width 400 and 10px padding on each side
	            // gives height = 100 * (400 - 20) / 200 + 20 = 210.
	            height		= dHeight * (width - lr) / dWidth + tb;
	        }
	        setMeasuredDimension(width, height);	
    	}catch(Exception ex){
    		Logger.error(ex);
    		super.onMeasure(widthMeasureSpec,heightMeasureSpec);
    	}
    }

}
