/*
 * Handles the reply to an email-and-password login sent by SignInEditorListener, and reaches the
 * fragment through that listener. A null or error reply goes to the delegate activity. A success
 * stores the token, marks the user logged in, shows a confirmation alert and leaves sign-in. The
 * progress dialog is dismissed only after that work, on both branches, while the Facebook callback
 * dismisses it first.
 */
package com.zenrirex.siddurlib;

import android.app.ProgressDialog;
import com.zenrirex.app.FragmentOptions;
import com.zenrirex.network.legacy.ResponseCallback;
import com.zenrirex.siddurlib.api.ApiResponseParser;
import com.zenrirex.siddurlib.api.SyncApi;
import com.zenrirex.util.DialogUtils;
import com.zenrirex.util.Logger;

class SignInResponseCallback
    implements ResponseCallback<ApiResponseParser>
{
    final SignInEditorListener listener;
    final ProgressDialog progressDialog;

    SignInResponseCallback(SignInEditorListener signInEditorListener, ProgressDialog progressDialog)
    {
        this.listener = signInEditorListener;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onResult(ApiResponseParser result)
    {
        // A null result is also passed to setResultListener, so the host must accept null.
        if (result == null || result.hasError())
        {
            this.listener.fragment.getDelegateActivity().setResultListener(result);
        }
        else
        {
            // The token is saved before the logged-in flag is set; the Facebook path does these
            // two steps in the reverse order.
            final String token = result.getData().optString("token");
            SyncApi.saveToken(this.listener.fragment.hostActivity, token);
            SiddurSettings.setUserLoggedIn(this.listener.fragment.hostActivity, true);
            DialogUtils.showAlert(this.listener.fragment.hostActivity, this.listener.fragment.hostActivity.getString(StringIds.log_in), this.listener.fragment.hostActivity.getString(StringIds.log_in_successful), this.listener.fragment.hostActivity.getString(android.R.string.ok));

            if (this.listener.fragment.getArguments() != null && this.listener.fragment.getArguments().getString("ARG_KEY_BASE_FRAGMENT") != null)
            {
                // Sign in was opened from another fragment; return to it.
                try
                {
                    Class<?> baseClass = Class.forName(this.listener.fragment.getArguments().getString("ARG_KEY_BASE_FRAGMENT"));
                    // If popBackTo reports false, the base fragment is opened anew with its stored
                    // arguments and kept off the back stack.
                    if (this.listener.fragment.popBackTo(baseClass) == false)
                    {
                        this.listener.fragment.navigateTo(baseClass, this.listener.fragment.getArguments().getBundle("ARG_KEY_BASE_FRAGMENT_ARGS"), new FragmentOptions().setAddToBackStack(false));
                    }
                }
                catch (Exception e)
                {
                    // An unknown class name or any other failure is only logged, so no navigation
                    // follows.
                    Logger.log(e);
                }
            }
            else
            {
                this.listener.fragment.navigateBack();
            }

        }

        this.progressDialog.dismiss();
    }
}
