/*
 * Dialog button listener that cancels its dialog, which hands control to whatever cancel listener
 * that dialog has.
 */
package com.lorlazo.app;

import android.content.DialogInterface;

class CancelOnClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    CancelOnClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
