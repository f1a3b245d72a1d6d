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

/**
 * TextView that shrinks its text one pixel at a time from its original size until it fits maxLines
 * and the padded height, never below minTextSize.
 */
public class AutoShrinkTextView extends TextView{
	
  // Minimum text size for this text view
 private float minTextSize;

 // Maximum text size for this text view; null when there is no limit
 private Float maxTextSize;

 // Text size before any shrinking, captured on the first refit
 private Float originalTextSize;
 // Paint against which to measure text when fitting it inside view bounds
 private TextPaint measurePaint;

 // The maximum number of lines to display while refitting; defaults to 1
 private int maxLines;

 // Our listener that is bound to the text view that provides updates about
 // when this text view has resolved on a text size based on its layout
 // bounds
 private ProgressListener textSizeListener;

 // When set to false, text and size changes no longer refit the text
 private boolean refitEnabled;
   
 private boolean allCapsEnabled;
   public AutoShrinkTextView(Context context) {
   
       super(context);
       init();
   }

   public AutoShrinkTextView(Context context, AttributeSet attr) {
       super(context, attr);
       init();
       setMaxLines(attr.getAttributeIntValue("http://schemas.android.com/apk/res/android", "maxLines", 1));
       if(Build.VERSION.SDK_INT  >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
    	   setAllCaps(attr.getAttributeBooleanValue("http://schemas.android.com/apk/res/android","textAllCaps",false));
       }
   }

   public AutoShrinkTextView(Context context, AttributeSet attr, int defStyle) {
       
       super(context, attr, defStyle);
       init();
       setMaxLines(attr.getAttributeIntValue("http://schemas.android.com/apk/res/android", "maxLines", 1));
       if(Build.VERSION.SDK_INT  >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
    	   setAllCaps(attr.getAttributeBooleanValue("http://schemas.android.com/apk/res/android","textAllCaps",false));
       }
   }
   @TargetApi(14) 
   @Override
	public void setAllCaps(boolean allCaps) {
	   if(Build.VERSION.SDK_INT  >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
		   super.setAllCaps(allCaps);
	       this.allCapsEnabled = allCaps;
	   }
	}
   
 
   private void init() {
       refitEnabled = true;
       maxTextSize = null;
       minTextSize = 5;
       // One line unless setMaxLines says otherwise.
       maxLines = 1;
       measurePaint = new TextPaint();
       
       setIncludeFontPadding(false);
       setLineSpacing(0, 1);
   }

  
   // While refitting, the line limit is applied by the fitting logic instead of the TextView
   @Override
   public void setMaxLines(int maxlines){
	   // init has already enabled refitting, so a maxLines attribute from the constructors goes
	   // only to this field and does not limit the TextView itself.
	   if(refitEnabled){
		   this.maxLines = maxlines;
	   }else{
		   super.setMaxLines(maxlines);
	   }
   }
   private void refitText(String text, int textViewWidth, int textViewHeight) {

	   if (textViewWidth <= 0 || textViewHeight <= 0){
		   return;
	   }
	   if(allCapsEnabled){
		   text = text.toUpperCase();
	   }
	   int targetWidth = textViewWidth - this.getPaddingLeft()
	     		- this.getPaddingRight();
	   int targetHeight = textViewHeight - this.getPaddingTop()
	     		- this.getPaddingBottom();
	   float textSize;
	   // The first size read becomes the fixed starting point. Every refit starts from it, so text
	   // grows back when it gets shorter or the view gets larger.
	   if(originalTextSize == null){
		   textSize = getTextSize();
		   originalTextSize = textSize;
	   }else{
		   textSize = originalTextSize;
	   }
	       
       
       measurePaint.set(getPaint());
       measurePaint.setTextSize(textSize);
       // The typeface is copied explicitly so measurement uses the displayed face.
       measurePaint.setTypeface(this.getTypeface());
       // Shrink one step at a time until the text fits the line limit and the height
       while(true) {
    	   boolean tooLarge 		= false;
    	   int lines,lineHeight;
    	   lines = measureLines(text,measurePaint,textSize, targetWidth);
    	   // Too many lines, or lines taller than the padded height, means shrink by one.
    	   if ((lines > maxLines)) {
		    	   tooLarge = true;
		   }else{ 
			   lineHeight = (int)Math.ceil(this.measureLineHeight(text));
			   if(lines*lineHeight > targetHeight) {
				   tooLarge = true;
			   }
		   }
		    if(tooLarge){
		    	textSize--;
	    		// A shrunk size still above the cap is clamped to the cap, and the search ends
	    		// there.
	    		if(this.maxTextSize != null && textSize > this.maxTextSize){
	    		   textSize = this.maxTextSize;
	    		   break;
	    		}
	    		// Stops at minTextSize even when the text still does not fit there.
	    		if(textSize <= minTextSize){
	    			textSize =  minTextSize;
	    			break;
	    		}
		    	measurePaint.setTextSize(textSize);
		   }else{
			   break;
		   }
    	   
       }
       textSize = Math.max(textSize,minTextSize);
       if (textSizeListener != null) {
           textSizeListener.onProgressChanged(textSize);
       }
      
       applyTextSize(textSize);
  }
   public void setRefitEnabled(boolean enabled){
	   refitEnabled = enabled;
   }
   private static int measureLines(String text,TextPaint measurePaint,float textSize, float width){
	  return new StaticLayout(text, measurePaint, (int) width,  Layout.Alignment.ALIGN_NORMAL, 1f, 0f, true).getLineCount();
   }
   private float measureLineHeight(String text){
	   Paint.FontMetrics metrics = measurePaint.getFontMetrics();
	   float distance = metrics.descent - metrics.ascent;
	   return (int) Math.ceil(distance + metrics.leading);
   }
   @Override
   public void setText(CharSequence text, BufferType type) {
   
       // Always stored as SPANNABLE, whatever type the caller asked for.
       super.setText(text, BufferType.SPANNABLE);
   }
   @Override
   protected void onTextChanged(final CharSequence text, final int start,
           final int before, final int after) {
   
       // Refits on every text change at the current size. Before layout the size is zero, so
       // onSizeChanged does the first fit.
       if(refitEnabled){
	       this.refitText(text.toString(), this.getWidth(), this.getHeight());
       } else{
    	   super.onTextChanged(text, start, before, after);
       }
   }

   @Override
   protected void onSizeChanged(int w, int h, int oldw, int oldh) {
	   if(refitEnabled){
	       // Refits only when the size actually changes.
	       if (w != oldw || h != oldh) {
	           this.refitText(this.getText().toString(), w, h);
	       }
       }else{
    	   super.onSizeChanged(w, h, oldw, oldh);
       }
   }

   private void applyTextSize(float size){
	   setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
   }
  
   public float getMinTextSize() {
       return minTextSize;
   }

   public void setMinTextSize(float minTextSize) {
       this.minTextSize = minTextSize;
       
   }

   public Float getMaxTextSize() {
       return maxTextSize;
   }

   public void setMaxTextSize(Float maxTextSize) {
       this.maxTextSize = maxTextSize;
   
   }

   public void setOnTextSizeResolvedListener(ProgressListener listener) {
       this.textSizeListener = listener;
   }
}
