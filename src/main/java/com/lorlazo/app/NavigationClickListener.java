/*
 * Routes taps on a fixed set of views, keyed by view id, to MainActivity actions or an external
 * page. handleClick takes the id alone, so callers without a View can trigger the same actions;
 * ids it does not list are ignored.
 */
package com.lorlazo.app;

import android.view.View;

import com.zenrirex.util.IntentHelper;
import com.lorlazo.app205.R;

public class NavigationClickListener implements View.OnClickListener {
    final MainActivity activity;

    public NavigationClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        handleClick(v.getId());
    }

    public void handleClick(int vId) {
        switch (vId) {
            case R.id.ivPoweredByLorlaZo:
                IntentHelper.openUrl(activity, "https://www.congregationhub.example/");
                break;
            case R.id.tvSponsor:
                activity.openSponsor();
                break;
            case R.id.tvShareAlt:
                activity.share();
                break;
            case R.id.tvOtherJewishApps:
                activity.openOtherApps();
                break;
        }
    }
}
