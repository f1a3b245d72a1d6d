/*
 * Returns to the previous screen when the continue-to-login button is clicked; clicks on any other
 * view are ignored.
 */
package com.zenrirex.siddurlib;

import android.view.View;

class WhyCreateAccountClickListener
        implements View.OnClickListener
{

    final WhyCreateAccountFragment fragment;

    WhyCreateAccountClickListener(WhyCreateAccountFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        final int id = v.getId();
        if (id == ViewIds.btnContinueToLogin)
        {
            this.fragment.navigateBack();
        }
    }
}
