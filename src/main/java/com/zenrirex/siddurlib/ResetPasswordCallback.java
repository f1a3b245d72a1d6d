/*
 * Handles the reply to SyncApi.forgotPassword. A null or failed response goes to the host's
 * setResultListener. On success, the server's "msg" text is shown in an alert. The progress dialog
 * from resetPassword is always dismissed.
 */
package com.zenrirex.siddurlib;

import android.app.ProgressDialog;

import com.zenrirex.util.DialogUtils;
import com.zenrirex.network.legacy.ResponseCallback;
import com.zenrirex.siddurlib.api.ApiResponseParser;

import org.json.JSONObject;

class ResetPasswordCallback implements ResponseCallback<ApiResponseParser> {
    final ForgotPasswordFragment fragment;
    final ProgressDialog dialog;

    ResetPasswordCallback(ForgotPasswordFragment fragment, ProgressDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onResult(ApiResponseParser response) {
        if (response == null || response.hasError()) {
            fragment.getDelegateActivity().setResultListener(response);
        } else {
            // Response is good
            JSONObject json = response.getData();
            // optString gives an empty string if "msg" is absent, and the alert then has an empty
            // body.
            String msg = json.optString("msg");

            DialogUtils.showAlert(fragment.hostActivity,
                    fragment.hostActivity.getString(StringRes.success),
                    msg,
                    fragment.hostActivity.getString(android.R.string.ok)
            );
        }

        dialog.dismiss();
    }
}
