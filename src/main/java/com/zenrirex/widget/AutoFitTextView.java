/*
 * Grows a text view's font to the largest pixel size that still fits its padded bounds. Text and
 * size changes call refitText while refitting is enabled. It searches upward one pixel at a time,
 * checking the wrapped line count against maxLines and the total line height against the height.
 * It then steps back one size, clamps to the limits, reports to the ScaleListener and applies the
 * size. setMaxLines and setAllCaps are overridden so the search uses the same line cap and
 * upper-casing that the view shows.
 */
package com.zenrirex.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class AutoFitTextView extends TextView {
	
	    // Minimum text size for this text view
	    private float minTextSize;

	    // Maximum text size for this text view; null when there is no limit
	    private Float maxTextSize;

	    // Paint against which to measure text when fitting it inside view bounds
	    private TextPaint measurePaint;

	    // The maximum number of lines to display in the text view, if known
	    /*private */Integer maxLines;

	    // Our listener that is bound to the text view that provides updates about
	    // when this text view has resolved on a text size based on its layout
	    // bounds
	    private ScaleListener textSizeListener;

	    // When set to false, text and size changes no longer refit the text
	    private boolean refitEnabled;
	       
	    /**
	     * Changes only on API 14 and above, through setAllCaps.
	     */
	    private boolean allCapsEnabled;
	   public AutoFitTextView(Context context) {
	       super(context);
	       init();
	   }

	   public AutoFitTextView(Context context, AttributeSet attr) {
	       super(context, attr);
	       init();
	       // Reads android:maxLines straight from the XML attributes with a default of 1, so text
	       // is fitted to one line unless the layout sets more.
	       setMaxLines(attr.getAttributeIntValue("http://schemas.android.com/apk/res/android", "maxLines", 1));
	       if(Build.VERSION.SDK_INT  >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
	    	   setAllCaps(attr.getAttributeBooleanValue("http://schemas.android.com/apk/res/android","textAllCaps",false));
	       }
	   }

	   public AutoFitTextView(Context context, AttributeSet attr, int defStyle) {
	       super(context, attr, defStyle);
	       init();
	       setMaxLines(attr.getAttributeIntValue("http://schemas.android.com/apk/res/android", "maxLines", 1));
	       if(Build.VERSION.SDK_INT  >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
	    	   setAllCaps(attr.getAttributeBooleanValue("http://schemas.android.com/apk/res/android","textAllCaps",false));
	       }
	   }
	   private void init() {
	       refitEnabled = true;
	       maxTextSize = null;
	       minTextSize = 5;
	       measurePaint = new TextPaint();
	       // Turning font padding off and using a spacing multiplier of 1 keeps displayed lines
	       // close to the ascent, descent and leading that measureLineHeight adds up.
	       setIncludeFontPadding(false);
	       setLineSpacing(0, 1);
	   }

	   @Override
	   public void setMaxLines(int maxLines) {
		   super.setMaxLines(maxLines);
		   this.maxLines = maxLines;
	   }
	  
	   @TargetApi(14) 
	   @Override
		public void setAllCaps(boolean allCaps) {
		   if(Build.VERSION.SDK_INT  >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
			   super.setAllCaps(allCaps);
		       this.allCapsEnabled = allCaps;
		   }
		}
	   
	   private void refitText(String text, int textViewWidth, int textViewHeight) {

		   // Before layout the size is 0, so nothing is fitted; onSizeChanged refits once real
		   // bounds arrive.
		   if (textViewWidth <= 0 || textViewHeight <= 0)
	    	   return;
		   if(allCapsEnabled){
			   text = text.toUpperCase();
		   }
		   
	       int targetWidth = textViewWidth - this.getPaddingLeft()
	       		- this.getPaddingRight();
	       int targetHeight = textViewHeight - this.getPaddingTop()
	       		- this.getPaddingBottom();
	       float textSize = getTextSize();
	       boolean first =  true;
	       
	       
	       // Grow from the current size while the text still fits
	       measurePaint.set(getPaint());
	       measurePaint.setTextSize(textSize);
	       // Keeps growing while the size is above minTextSize, the text stays within maxLines,
	       // and lines times line height stays under the target height. For example, 2 lines of
	       // height 35 in a 100px target give 70 < 100, so it grows again.
	       while((textSize > minTextSize) 
	        && (this.maxLines == null || measureLines(text,measurePaint,textSize, targetWidth) <= this.maxLines)
	       && measureLines(text,measurePaint,textSize, targetWidth) * measureLineHeight(text) < targetHeight){
	    	   // first stays true when the starting size already fails or is at or below
	    	   // minTextSize, and that triggers the second pass.
	    	   first = false;
	    	   textSize++;
	    	   if(this.maxTextSize != null && textSize > this.maxTextSize){
	    		   // Set one above the cap so the step back below lands exactly on maxTextSize;
	    		   // for example, a cap of 20 stops at 21 and steps back to 20.
	    		   textSize = this.maxTextSize + 1;
	    		   break;
	    	   }
	    	   measurePaint.set(getPaint());
		       measurePaint.setTextSize(textSize);
	       }
	       // The current size did not fit, so grow again from the minimum size
	       if(first){
	    	   textSize = minTextSize;
	    	   measurePaint.set(getPaint());
		       measurePaint.setTextSize(textSize);
	    	   while((this.maxLines == null || measureLines(text,measurePaint,textSize, targetWidth) <= this.maxLines)
	    		      && measureLines(text,measurePaint,textSize, targetWidth) * measureLineHeight(text) < targetHeight){
	    	    	   textSize++;
	    	    	   if(this.maxTextSize != null && textSize > this.maxTextSize){
	    	    		   textSize = this.maxTextSize + 1;
	    	    		   break;
	    	    	   }
	    	    	   measurePaint.set(getPaint());
	    		       measurePaint.setTextSize(textSize);
	    	       }
	       }
	       // Step back to the last size that fit
	       textSize = Math.max(textSize - 1f,minTextSize);
	       // Notify the listener if registered
	       if (textSizeListener != null) {
	           // Receives the applied size, which the Math.max above keeps at minTextSize or more
	           // even when minTextSize itself did not fit.
	           textSizeListener.onScaleChanged(textSize);
	       }
	       applyTextSize(textSize);
	      
	   }
	   public void setRefitEnabled(boolean enabled){
		   refitEnabled = enabled;
	   }
	   
	   /**
	    * Counts lines from a StaticLayout that wraps at the given width; a width of zero or less
	    * counts as one line.
	    */
	   private static int measureLines(String text,TextPaint measurePaint,float textSize, float width){
		   if(width <= 0){
			   return 1;
		   }
		   return new StaticLayout(text, measurePaint, (int) width,
	                Layout.Alignment.ALIGN_NORMAL, 1f, 0f, true).getLineCount();
	   }
	   /**
	    * Adds descent minus ascent (ascent is negative) and leading, then rounds up; for example,
	    * ascent -18.5, descent 4.5 and leading 0 give 23.
	    */
	   private float measureLineHeight(String text){
		   Paint.FontMetrics metrics = measurePaint.getFontMetrics();
		   float distance = metrics.descent - metrics.ascent;
		   return (int) Math.ceil(distance + metrics.leading);
	   }
	   @Override
	   public void setText(CharSequence text, BufferType type) {
	   
	       // Always stores text as spannable, whatever buffer type the caller asked for.
	       super.setText(text, BufferType.SPANNABLE);
	   }
	   @Override
	   protected void onTextChanged(final CharSequence text, final int start,
	           final int before, final int after) {
	   
	       // While refitting, super.onTextChanged is not called; before layout the width and
	       // height are 0, so refitText skips early changes.
	       if(refitEnabled){
		       this.refitText(text.toString(), this.getWidth(), this.getHeight());
	       } else{
	    	   super.onTextChanged(text, start, before, after);
	       }
	   }

	   @Override
	   protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		   if(refitEnabled){
		       // Refits only when the size actually changed.
		       if (w != oldw || h != oldh) {
		           this.refitText(this.getText().toString(), w, h);
		       }
	       }else{
	    	   super.onSizeChanged(w, h, oldw, oldh);
	       }
	   }
	
	   private void applyTextSize(float size){
		   // Uses pixel units so sizes taken from getTextSize round-trip without density scaling.
		   setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	   }
	  
	   public float getMinTextSize() {
	       return minTextSize;
	   }

	   public void setMinTextSize(int minTextSize) {
	       this.minTextSize = minTextSize;
	       
	   }

	   public Float getMaxTextSize() {
	       return maxTextSize;
	   }

	   /**
	    * Takes pixels; null removes the upper limit.
	    */
	   public void setMaxTextSize(Float maxTextSize) {
	       this.maxTextSize = maxTextSize;
	   
	   }

	   public void setOnTextSizeResolvedListener(ScaleListener listener) {
	       this.textSizeListener = listener;
	   }

		
}
