package com.zenrirex.app;

import android.support.v4.app.FragmentManager;

/**
 * Refreshes the action bar (title, up arrow) whenever the back stack changes.
 */
class MenuRefreshListener implements FragmentManager.OnBackStackChangedListener {
    private final BaseFragmentActivity activity;

    MenuRefreshListener(BaseFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBackStackChanged() {
        activity.supportInvalidateOptionsMenu();
    }
}
