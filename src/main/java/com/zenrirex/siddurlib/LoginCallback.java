/*
 * Handles the login reply for CreateAccountFragment. A null or failed response goes to the host's
 * setResultListener. On success, the token is saved, the user is marked as logged in, an alert is
 * shown, and the back stack is popped to the fragment class named in the ARG_KEY_BASE_FRAGMENT
 * argument. The progress dialog is dismissed on both paths.
 */
package com.zenrirex.siddurlib;

import android.app.ProgressDialog;

import com.zenrirex.util.DialogUtils;
import com.zenrirex.util.Logger;
import com.zenrirex.network.legacy.ResponseCallback;
import com.zenrirex.siddurlib.api.ApiResponseParser;
import com.zenrirex.siddurlib.api.SyncApi;

import org.json.JSONObject;

class LoginCallback implements ResponseCallback<ApiResponseParser> {
    final CreateAccountFragment fragment;
    final ProgressDialog dialog;

    LoginCallback(CreateAccountFragment fragment, ProgressDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onResult(ApiResponseParser response) {
        if (response == null || response.hasError()) {
            fragment.getDelegateActivity().setResultListener(response);
        } else {
            // Response is good
            final JSONObject json = response.getData();
            // optString returns an empty string when "token" is missing, so an empty token would
            // be saved.
            final String token = json.optString("token");
            SyncApi.saveToken(fragment.hostActivity, token);
            SiddurSettings.setUserLoggedIn(fragment.hostActivity, true);

            DialogUtils.showAlert(fragment.hostActivity,
                    fragment.hostActivity.getString(StringRes.log_in),
                    fragment.hostActivity.getString(StringRes.log_in_successful),
                    fragment.hostActivity.getString(android.R.string.ok));

            // Any failure is caught and logged, and no navigation happens. Examples are a missing
            // argument, an unknown class name, or an error in popBackTo.
            try {
                final Class clazz = Class.forName(
                        fragment.getArguments().getString("ARG_KEY_BASE_FRAGMENT"));

                fragment.popBackTo(clazz);

            } catch (Exception e) {
                Logger.log(e);
                e.printStackTrace();
            }
        }

        // Outside the if, so the dialog closes whether the call failed or succeeded.
        dialog.dismiss();
    }
}
