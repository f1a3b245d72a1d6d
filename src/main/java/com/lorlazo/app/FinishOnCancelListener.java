/*
 * Dialog cancel listener that finishes the activity, so cancelling the dialog closes the screen.
 */
package com.lorlazo.app;

import android.content.DialogInterface;

class FinishOnCancelListener implements DialogInterface.OnCancelListener {
    final MainActivity activity;

    FinishOnCancelListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
