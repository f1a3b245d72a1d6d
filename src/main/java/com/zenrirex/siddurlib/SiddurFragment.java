/*
 * Base class for the library's screens. It caches the host activity and forwards lifecycle and
 * menu events to the LocationDelegate, which it gets by casting the host to LocationDelegateHost.
 * Host activities must therefore extend BaseFragmentActivity and implement LocationDelegateHost.
 * Each forwarding step checks for a null delegate first.
 */
package com.zenrirex.siddurlib;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.zenrirex.app.BaseFragment;
import com.zenrirex.app.BaseFragmentActivity;
import com.zenrirex.app.FragmentLaunchState;
import com.zenrirex.util.DialogUtils;
import com.zenrirex.util.Logger;

public abstract class SiddurFragment extends BaseFragment {

    protected BaseFragmentActivity hostActivity;

    protected LocationDelegate getLocationDelegate() {
        // Fills the cache on demand, so the getters work even before onAttach has set it. With no
        // activity attached they return null.
        if (hostActivity == null) {
            hostActivity = (BaseFragmentActivity) getActivity();
        }

        // A host that does not implement LocationDelegateHost causes a ClassCastException here.
        return hostActivity != null ? ((LocationDelegateHost) hostActivity).getLocationDelegate() : null;
    }

    protected LocationDelegateHost getDelegateActivity() {
        if (hostActivity == null) {
            hostActivity = (BaseFragmentActivity) getActivity();
        }

        return hostActivity != null ? (LocationDelegateHost) hostActivity : null;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        hostActivity = (BaseFragmentActivity) getActivity();
        setHasOptionsMenu(true);
        setRetainView(true);
    }

    @Override
    protected void onFragmentReady(Bundle savedInstanceState, FragmentLaunchState launchState) {
        super.onFragmentReady(savedInstanceState, launchState);

        if (getLocationDelegate() != null)
            getLocationDelegate().onFragmentCreate(this, savedInstanceState, launchState);
    }

    @Override
    public void onStart() {
        // An exception from super.onStart is logged and swallowed, so the delegate hook and the
        // dialogs below still run.
        try {
            super.onStart();
        } catch (Exception e) {
            Logger.log(e);
        }

        if (getLocationDelegate() != null)
            getLocationDelegate().onFragmentStart(this);

        if (hostActivity != null) {
            DialogUtils.showDialogs(hostActivity);
        }
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if (getLocationDelegate() != null)
            getLocationDelegate().onFragmentCreateOptionsMenu(this, menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The delegate gets the first chance to handle the item. LocationDelegate always returns
        // false, so items fall through to super.
        boolean handled = getLocationDelegate() != null
                && getLocationDelegate().onFragmentOptionsItemSelected(this, item);

        return handled ? handled : super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        // The delegate hook runs while the fragment is still intact, before super.onDestroy.
        if (getLocationDelegate() != null)
            getLocationDelegate().onFragmentDestroy(this);
        super.onDestroy();
    }
}
