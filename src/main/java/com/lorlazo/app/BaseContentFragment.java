/*
 * Gives content fragments a typed MainActivity reference on attach and turns on their options menu
 * and setRetainView; isTopLevel, false here, decides whether MainActivity checks connectivity
 * first.
 */
package com.lorlazo.app;

import android.app.Activity;

import com.zenrirex.app.BaseFragment;

public abstract class BaseContentFragment extends BaseFragment {
    protected MainActivity activity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (MainActivity) getActivity();
        setHasOptionsMenu(true);
        setRetainView(true);
    }

    public boolean isTopLevel(){
        return false;
    }
}
