/*
 * Shows a password-reset form with an email field and a confirmation field. onFragmentReady binds
 * the views and attaches a ResetPasswordClickListener to the reset button, which calls
 * resetPassword. resetPassword checks the two entries, then opens a progress dialog and sends the
 * request through SyncApi.forgotPassword. ResetPasswordCallback receives the reply and closes the
 * dialog. resetPassword reads fields set in onFragmentReady, so it only works after that has run.
 */
package com.zenrirex.siddurlib;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.zenrirex.app.FragmentLaunchState;
import com.zenrirex.siddurlib.api.SyncApi;

public class ForgotPasswordFragment extends SiddurFragment {
    private EditText emailEditText;
    private EditText confirmEmailEditText;
    private Button resetButton;

    @Override
    public String getFragmentClassName() {
        return "SiddurLib - Forgot Password";
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(StringRes.forgot_password);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutRes.fragment_forgot_password, container, false);
    }

    @Override
    protected void onFragmentReady(Bundle savedInstanceState, FragmentLaunchState launchState) {
        super.onFragmentReady(savedInstanceState, launchState);

        emailEditText = (EditText) findViewById(IdRes.editTextEmail);
        confirmEmailEditText = (EditText) findViewById(IdRes.editTextConfirmEmail);

        resetButton = (Button) findViewById(IdRes.btn_resetMyPassword);

        final ResetPasswordClickListener listener = new ResetPasswordClickListener(this);

        resetButton.setOnClickListener(listener);
    }

    /**
     * Overrides the parent without calling super, so this screen adds no menu items and the
     * location delegate's menu hook is not called.
     */
    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
    }

    public void resetPassword() {
        final String email = emailEditText.getText().toString();
        final String confirm = confirmEmailEditText.getText().toString();

        if (email.length() == 0 || confirm.length() == 0 || !email.equals(confirm)) {
            return;
        }

        // The dialog cannot be cancelled and stays up until ResetPasswordCallback dismisses it,
        // which blocks the form while the request runs.
        final ProgressDialog dialog = ProgressDialog
                .show(hostActivity, null, hostActivity.getString(StringRes.please_wait));
        dialog.setCancelable(false);

        SyncApi.forgotPassword(hostActivity, email, new ResetPasswordCallback(this, dialog));
    }

}
