/*
 * Check box whose left compound padding gains 20dp on API 16 and below, converted to pixels once
 * and then cached.
 */
package com.zenrirex.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.CheckBox;

public class CheckBoxCompat extends CheckBox {
	
	/**
	 * Cached pixel value, computed on first use because the density comes from resources.
	 */
	Integer extraPadding;
	public CheckBoxCompat(Context context, AttributeSet attrs, int defStyle) {
       super(context, attrs, defStyle); 
       init();
   }
   public CheckBoxCompat(Context context, AttributeSet attrs) {
       super(context, attrs); 
       init();
   }
    
   private void init() {
   
   }
   // Older platforms draw the label over the box, so add 20dp of extra left padding there
   @Override
   public int getCompoundPaddingLeft(){
	   int comp;
	   if(Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN){
		   comp = super.getCompoundPaddingLeft();
	   }else{
		   if(extraPadding == null){
			   float scale = getResources().getDisplayMetrics().density;
			   // Rounds dp to pixels; for example, density 1.5 gives 1.5 * 20 + 0.5 = 30.5,
			   // truncated to 30.
			   extraPadding = (int) (scale * 20.0f + 0.5f);
		   }
		   comp = super.getCompoundPaddingLeft() + extraPadding;
	   }
	   return comp;
   }

}
