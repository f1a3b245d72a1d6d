/*
 * Dispatches clicks on the sign-in screen by view id, either to a navigation step or to Facebook
 * login. Ids that match none of the four branches are ignored.
 */
package com.zenrirex.siddurlib;

import android.os.Bundle;
import android.view.View;

class SignInClickListener
        implements View.OnClickListener
{

    final SignInFragment fragment;

    SignInClickListener(SignInFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        final int id = v.getId();
        if (id == ViewIds.btn_forgot)
        {
            this.fragment.navigateTo(ForgotPasswordFragment.class, null);
        }
        else if (id == ViewIds.btn_createAccount)
        {
            // The account screen is told where to return after success. It uses the base fragment
            // already given to sign-in if there is one, otherwise the screen that sign-in itself
            // would go back to.
            Bundle args = new Bundle();
            if (this.fragment.getArguments() != null && this.fragment.getArguments().getString("ARG_KEY_BASE_FRAGMENT") != null)
            {
                args.putString("ARG_KEY_BASE_FRAGMENT", this.fragment.getArguments().getString("ARG_KEY_BASE_FRAGMENT"));
                args.putBundle("ARG_KEY_BASE_FRAGMENT_ARGS", this.fragment.getArguments().getBundle("ARG_KEY_BASE_FRAGMENT_ARGS"));
            }
            else
            {
                args.putString("ARG_KEY_BASE_FRAGMENT", this.fragment.getBackFragmentName());
                args.putBundle("ARG_KEY_BASE_FRAGMENT_ARGS", this.fragment.getBackArguments());
            }
            this.fragment.navigateTo(CreateAccountFragment.class, args);
        }
        else if (id == ViewIds.btn_loginWIthFacebook)
        {
            // A successful login arrives later through FacebookLoginListener, which hands the
            // token to the fragment's signIn.
            this.fragment.getLocationDelegate().locationProvider.startLogin(false, false, false, true, new FacebookLoginListener(this));
        }
        else if (id == ViewIds.btn_whyCreateAccount)
        {
            this.fragment.navigateTo(WhyCreateAccountFragment.class, null);
        }
    }
}
