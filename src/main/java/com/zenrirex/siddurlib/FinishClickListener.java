/*
 * Passes a click on the finish button to CreateAccountFragment.submit; clicks from any other view
 * id are ignored.
 */
package com.zenrirex.siddurlib;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final CreateAccountFragment fragment;

    FinishClickListener(CreateAccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == IdRes.btn_finish) {
            fragment.submit();
        }
    }
}
