/*
 * Turns a tapped picker row into an inline editor. The list is removed and replaced by an EditText
 * that copies the row's text, size, colour, gravity, typeface and paint flags. The editor is
 * focused with all its text selected and the soft keyboard is requested. EditFocusListener puts
 * the list back when focus leaves the editor.
 */
package com.zenrirex.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

class NumberItemClickListener implements OnItemClickListener {

    final ScrollNumberPicker picker;

    NumberItemClickListener(ScrollNumberPicker picker) {
        this.picker = picker;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        picker.removeView(picker.listView);
        // The row is a FrameLayout whose first child is the number's TextView, as NumberAdapter
        // builds it.
        TextView textView = (TextView) ((FrameLayout) view).getChildAt(0);
        EditText text = new EditText(picker.getContext());
        picker.addView(text);
        // The size is set in pixels because getTextSize already returns pixels; the default unit
        // would scale the size a second time.
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize());
        text.setTextColor(textView.getTextColors());
        text.setGravity(textView.getGravity());
        text.setInputType(InputType.TYPE_CLASS_NUMBER);
        text.setTypeface(textView.getTypeface(), textView.getTypeface().getStyle());
        text.setBackgroundColor(Color.TRANSPARENT);
        text.setLayoutParams(new FrameLayout.LayoutParams(picker.getWidth(), picker.getHeight()));
        text.setPaintFlags(textView.getPaintFlags());
        text.setIncludeFontPadding(false);
        // No font padding, no extra line spacing and zero padding keep the text where the row
        // showed it.
        text.setLineSpacing(0f, 1f);
        text.setPadding(0, 0, 0, 0);
        text.setText(textView.getText());
        text.requestFocus();
        text.selectAll();
        InputMethodManager inputManager = (InputMethodManager) picker.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(text, InputMethodManager.SHOW_IMPLICIT);
        text.setOnFocusChangeListener(new EditFocusListener(this, text));
    }

}
