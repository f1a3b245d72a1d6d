/*
 * Handles a tap on the AM button: it selects AM, deselects PM, then calls setTime again with the
 * current hour and minute and the AM flag true.
 */
package com.zenrirex.widget;

import android.view.View;
import android.view.View.OnClickListener;

class AmClickListener implements OnClickListener {

    final ScrollTimePicker timePicker;

    AmClickListener(ScrollTimePicker timePicker) {
        this.timePicker = timePicker;
    }

    @Override
    public void onClick(View v) {
        timePicker.amButton.setSelected(true);
        timePicker.pmButton.setSelected(false);
        timePicker.setTime(timePicker.hour, timePicker.minute, true);
    }

}
