/*
 * Turns taps on the contact screen's phone, email, website and directions rows into IntentHelper
 * actions. Each action reads its value from the owning fragment's activity session info at tap
 * time, so it uses whatever session is current. Directions pass the latitude and longitude strings
 * unparsed, and any other view id does nothing.
 */
package com.lorlazo.app;

import android.view.View;

import com.zenrirex.util.IntentHelper;
import com.lorlazo.app205.R;

class ContactClickListener implements View.OnClickListener {
    final ContactFragment fragment;

    ContactClickListener(ContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvPhone:
                IntentHelper.dial(fragment.activity, fragment.activity.session.info.phone);
                break;
            case R.id.tvEmail:
                IntentHelper.sendEmail(fragment.activity, new String[]{ fragment.activity.session.info.email }, fragment.activity.session.info.name , "");
                break;
            case R.id.tvWebSite:
                IntentHelper.openUrl(fragment.activity, fragment.activity.session.info.website);
                break;
            case R.id.tvDirections:
                IntentHelper.openMap(fragment.activity, fragment.activity.session.info.latitude, fragment.activity.session.info.longitude, fragment.activity.session.info.name, null);
                break;
        }
    }
}
