/*
 * Handles the server's reply to a Facebook-token sign-in started by SignInFragment.signIn. The
 * progress dialog is dismissed first. A null or error reply goes to the delegate activity. A
 * success marks the user logged in, stores the returned token, shows a confirmation alert and then
 * leaves sign-in, either for a base fragment named in the arguments or through the fragment's own
 * back navigation.
 */
package com.zenrirex.siddurlib;

import android.app.ProgressDialog;
import com.zenrirex.app.FragmentOptions;
import com.zenrirex.network.legacy.ResponseCallback;
import com.zenrirex.siddurlib.api.ApiResponseParser;
import com.zenrirex.siddurlib.api.SyncApi;
import com.zenrirex.util.DialogUtils;
import com.zenrirex.util.Logger;

class FacebookSignInCallback
    implements ResponseCallback<ApiResponseParser>
{
    final SignInFragment fragment;
    final ProgressDialog progressDialog;

    FacebookSignInCallback(SignInFragment fragment, ProgressDialog progressDialog)
    {
        this.fragment = fragment;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onResult(ApiResponseParser result)
    {
        progressDialog.dismiss();

        if (result == null || result.hasError())
        {
            // Null is passed here as well as an error reply, so the result listener must accept a
            // null argument.
            this.fragment.getDelegateActivity().setResultListener(result);
        }
        else
        {
            SiddurSettings.setUserLoggedIn(this.fragment.hostActivity, true);
            final String token = result.getData().optString("token");
            SyncApi.saveToken(this.fragment.hostActivity, token);

            DialogUtils.showAlert(this.fragment.hostActivity, this.fragment.hostActivity.getString(StringIds.log_in), this.fragment.hostActivity.getString(StringIds.log_in_successful), this.fragment.hostActivity.getString(android.R.string.ok));

            if (this.fragment.getArguments() != null && this.fragment.getArguments().getString("ARG_KEY_BASE_FRAGMENT") != null)
            {
                // Sign in was opened from another fragment; return to it.
                try
                {
                    Class<?> baseClass = Class.forName(this.fragment.getArguments().getString("ARG_KEY_BASE_FRAGMENT"));

                    // When popBackTo reports false, a new instance of the base fragment is opened
                    // with its stored arguments and is not added to the back stack.
                    if (this.fragment.popBackTo(baseClass) == false)
                    {
                        this.fragment.navigateTo(baseClass, this.fragment.getArguments().getBundle("ARG_KEY_BASE_FRAGMENT_ARGS"), new FragmentOptions().setAddToBackStack(false));
                    }
                }
                catch (Exception e)
                {
                    // Any failure here, such as an unknown class name, is only logged and no
                    // navigation follows, so the user stays on sign-in after the success alert.
                    Logger.log(e);
                }
            }
            else
            {
                this.fragment.navigateBack();
            }


        }
    }
}
