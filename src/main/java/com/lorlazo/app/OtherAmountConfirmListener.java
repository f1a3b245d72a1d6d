/*
 * Completes an other-amount donation when the dialog's OK button is pressed: the typed text
 * replaces AMTTOPAY in the session's donate URL, which opens only if the activity reports a
 * connection.
 */
package com.lorlazo.app;

import android.content.DialogInterface;
import android.widget.EditText;

import com.zenrirex.util.IntentHelper;

class OtherAmountConfirmListener implements DialogInterface.OnClickListener {
    final DonateClickListener listener;

    final EditText amountField;

    OtherAmountConfirmListener(DonateClickListener listener, EditText field) {
        this.listener = listener;
        this.amountField = field;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The text is used exactly as typed: "25" puts 25 into the URL, and an empty field simply
        // removes the token.
        String amt = amountField.getText().toString();

        String url = listener.fragment.activity.session.donateUrl.replace("AMTTOPAY", amt);

        if (listener.fragment.activity.checkConnection()) {
            IntentHelper.openUrl(listener.fragment.activity, url);
        }
    }
}
