package com.zenrirex.app;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

/**
 * A part of an activity that hears its lifecycle. It registers itself with the activity, which
 * forwards each event to its handlers in the order they were created.
 */
public class ActivityHandler {
    protected BaseFragmentActivity activity;

    public ActivityHandler(BaseFragmentActivity activity, Bundle savedInstanceState) {
        this.activity = activity;
        activity.addHandler(this);
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onPostCreate(Bundle savedInstanceState) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onCreateOptionsMenu(Menu menu) {
    }

    /**
     * @return true when the item was handled; later handlers and the activity then do not see it.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }

    /**
     * @return true when back was used up here.
     */
    public boolean onBackPressed() {
        return false;
    }
}
