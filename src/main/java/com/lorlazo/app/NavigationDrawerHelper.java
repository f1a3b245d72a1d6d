package com.lorlazo.app;

import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;

import com.zenrirex.app.BaseFragmentActivity;
import com.zenrirex.drawer.DrawerHandler;

class NavigationDrawerHelper extends DrawerHandler {
    final MainActivity mainActivity;


    NavigationDrawerHelper(MainActivity mainActivity, BaseFragmentActivity baseFragmentActivity, Bundle bundle, DrawerLayout drawerLayout, Integer shaddowRes, String title) {
        super(baseFragmentActivity, bundle, drawerLayout, shaddowRes, title);
        this.mainActivity = mainActivity;
    }

    @Override
    protected boolean isDrawerEnabled(int click) {
            return !mainActivity.drawerLocked;
    }
}
