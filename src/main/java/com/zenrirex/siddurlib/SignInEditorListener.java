/*
 * Starts an email-and-password sign-in when Enter is pressed in the password field and both fields
 * are filled. It shows a wait dialog that cannot be cancelled; SignInResponseCallback dismisses it
 * later.
 */
package com.zenrirex.siddurlib;

import android.app.ProgressDialog;
import android.view.KeyEvent;
import android.widget.TextView;
import com.zenrirex.siddurlib.api.SyncApi;

class SignInEditorListener
        implements TextView.OnEditorActionListener
{
    final SignInFragment fragment;

    SignInEditorListener(SignInFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
    {
        // A null event, which editor actions from a soft keyboard may supply, fails this test. So
        // only an Enter key-down starts sign-in, and returning false otherwise lets the view
        // handle the action itself.
        if (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                && this.fragment.emailField.getText().toString().length() != 0
                && this.fragment.passwordField.getText().toString().length() != 0)
        {
            ProgressDialog progressDialog = ProgressDialog.show(this.fragment.hostActivity, null, this.fragment.hostActivity.getString(StringIds.please_wait));
            progressDialog.setCancelable(false);
            SyncApi.login(this.fragment.hostActivity, this.fragment.emailField.getText().toString(), this.fragment.passwordField.getText().toString(), new SignInResponseCallback(this, progressDialog));
            return true;
        }

        return false;
    }
}
