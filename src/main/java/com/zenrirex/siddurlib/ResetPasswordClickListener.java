/*
 * Calls resetPassword on its fragment when the reset button is clicked; clicks from any other view
 * id are ignored.
 */
package com.zenrirex.siddurlib;

import android.view.View;

class ResetPasswordClickListener implements View.OnClickListener {
    final ForgotPasswordFragment fragment;

    ResetPasswordClickListener(ForgotPasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == IdRes.btn_resetMyPassword) {
            fragment.resetPassword();
        }
    }
}
