/*
 * Handles taps on the donation amount rows. A preset row opens the session's donate URL with its
 * amount in place of the AMTTOPAY token. The other-amount row opens a dialog instead, whose OK
 * button does the same with the typed text through OtherAmountConfirmListener.
 */
package com.lorlazo.app;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.zenrirex.util.IntentHelper;
import com.lorlazo.app205.R;

class DonateClickListener implements View.OnClickListener {
    final DonateFragment fragment;

    DonateClickListener(DonateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layoutOtherAmount:
                showOtherAmountDialog();
                break;
            default:
                // Every view but the other-amount row must carry a String tag, which
                // DonateFragment sets from "18" to "360". Example: tag "36" turns each AMTTOPAY in
                // the URL into 36.
                String url = fragment.activity.session.donateUrl.replace("AMTTOPAY", (String) v.getTag());

                // The URL is built first but opened only when checkConnection returns true.
                if (fragment.activity.checkConnection()) {
                    IntentHelper.openUrl(fragment.activity, url);
                }
                break;
        }
    }

    private void showOtherAmountDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.activity);
        builder.setTitle("Other Amount");

        View dialogView = LayoutInflater.from(fragment.activity).inflate(R.layout.dialog_other_amount, null, false);
        builder.setView(dialogView);

        EditText etAmt = (EditText) dialogView.findViewById(R.id.etAmt);

        builder.setPositiveButton(android.R.string.ok, new OtherAmountConfirmListener(this, etAmt));

        builder.setNegativeButton(android.R.string.cancel, null);

        builder.create().show();

        // Posting defers the keyboard task to the field's message queue, so it runs after the
        // dialog shown just above has attached the field.
        etAmt.post(new ShowKeyboardTask(this, etAmt));
    }
}
