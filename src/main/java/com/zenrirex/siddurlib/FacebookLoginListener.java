/*
 * Bridges a login callback to the sign-in screen: a successful login passes its token to the
 * fragment's signIn, and a cancelled login does nothing.
 */
package com.zenrirex.siddurlib;

import com.zenrirex.drawer.LoginCallback;

class FacebookLoginListener implements LoginCallback
{
    final SignInClickListener listener;

    FacebookLoginListener(SignInClickListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void onLoginSucceeded(String token)
    {
        this.listener.fragment.signIn(token);
    }

    @Override
    public void onLoginCancelled()
    {
    }
}
