/*
 * Edit text that hides its keyboard and clears focus on the back key and after editor actions. It
 * posts tasks so that focus is cleared after the current event has finished.
 */
package com.zenrirex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class ClearFocusEditText extends EditText {
	
	public ClearFocusEditText(Context context, AttributeSet attrs) {
		 super(context,attrs);
	  }

    public ClearFocusEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs , defStyle);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        	if(imm != null && imm.isActive(this)){
        		imm.hideSoftInputFromWindow(this.getWindowToken(), 0);
        	}
        	// Returning true consumes the back key, so the activity does not also handle it as
        	// back navigation.
        	post(new ClearFocusTask(this));
            return true;
        }
        return super.onKeyPreIme(keyCode, event);
    }
    
    @Override
    public void onEditorAction(int actionCode){
    	 super.onEditorAction(actionCode);
    	 post(new ClearFocusDelayTask(this));
    }
    
   
}
