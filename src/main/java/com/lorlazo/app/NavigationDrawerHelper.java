/*
 * Drawer handler that ties the drawer's availability to MainActivity's drawerLocked flag: while it
 * is true, isDrawerEnabled returns false for every side. It keeps the MainActivity apart from the
 * base-activity argument passed to the superclass.
 */
package com.lorlazo.app;

import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;

import com.zenrirex.app.BaseFragmentActivity;
import com.zenrirex.drawer.DrawerHandler;

class NavigationDrawerHelper extends DrawerHandler {
    final MainActivity mainActivity;


    NavigationDrawerHelper(MainActivity mainActivity, BaseFragmentActivity baseFragmentActivity, Bundle bundle, DrawerLayout drawerLayout, Integer shadowRes, String title) {
        super(baseFragmentActivity, bundle, drawerLayout, shadowRes, title);
        this.mainActivity = mainActivity;
    }

    @Override
    protected boolean isDrawerEnabled(int side) {
            return !mainActivity.drawerLocked;
    }
}
