package com.zenrirex.siddurlib;

import com.zenrirex.facebook.TokenListener;

class FacebookLoginListener implements TokenListener
{
    final SignInClickListener listener;

    FacebookLoginListener(SignInClickListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void onToken(String token)
    {
        this.listener.fragment.signIn(token);
    }

    @Override
    public void onCancel()
    {
    }
}
