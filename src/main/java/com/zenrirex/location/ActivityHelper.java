/*
 * Ties a LocationHelper to the activity lifecycle through ActivityHandler. The search starts after
 * the base onStart and stops before the base onStop. Activity and permission results are passed on
 * to the helper, which getResultHelper exposes to callers.
 */
package com.zenrirex.location;

import android.content.Intent;
import android.os.Bundle;

import com.zenrirex.app.ActivityHandler;
import com.zenrirex.app.BaseFragmentActivity;

public class ActivityHelper extends ActivityHandler {

    private final LocationHelper resultHelper;

    public ActivityHelper(BaseFragmentActivity baseFragmentActivity, Bundle savedInstanceState) {
        super(baseFragmentActivity, savedInstanceState);
        // The helper is built once per handler and kept for its lifetime, so every lifecycle call
        // reaches the same instance.
        resultHelper = new LocationHelper(baseFragmentActivity);
    }

    @Override
    public void onStart() {
        super.onStart();
        resultHelper.startSearch();
    }

    @Override
    public void onStop() {
        resultHelper.stopSearch();
        super.onStop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        resultHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results go only to the LocationHelper; the base class is not called here.
        resultHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public LocationHelper getResultHelper() {
        return resultHelper;
    }
}
