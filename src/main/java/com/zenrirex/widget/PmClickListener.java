/*
 * Handles a tap on the PM button: it deselects AM, selects PM, then calls setTime again with the
 * current hour and minute and the AM flag false.
 */
package com.zenrirex.widget;

import android.view.View;
import android.view.View.OnClickListener;

class PmClickListener implements OnClickListener {

    final ScrollTimePicker timePicker;

    PmClickListener(ScrollTimePicker timePicker) {
        this.timePicker = timePicker;
    }

    @Override
    public void onClick(View v) {
        timePicker.amButton.setSelected(false);
        timePicker.pmButton.setSelected(true);
        timePicker.setTime(timePicker.hour, timePicker.minute, false);
    }

}
