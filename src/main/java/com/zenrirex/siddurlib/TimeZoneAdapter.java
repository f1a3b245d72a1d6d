/*
 * Lists every time-zone ID but displays each as its long localized name. getTimeZoneId recovers
 * the raw ID from a spinner position.
 */
package com.zenrirex.siddurlib;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

class TimeZoneAdapter extends ArrayAdapter {

    final EditLocationFragment fragment;

    public TimeZoneAdapter(final EditLocationFragment fragment, final Context context, final int textViewResourceId, final String[] objects) {
        super(context, textViewResourceId, objects);
        this.fragment = fragment;
    }

    @Override
    public Object getItem(int position) {
        return getDisplayName(position);
    }

    public String getTimeZoneId(int position) {
        // super.getItem returns the stored ID, bypassing the display-name override above.
        return (String) super.getItem(position);
    }

    public String getDisplayName(int position) {
        TimeZone tz = TimeZone.getTimeZone((String) super.getItem(position));
        // The name follows whether that zone is in daylight time at this moment, so the same zone
        // may read "Eastern Daylight Time" in summer and "Eastern Standard Time" in winter.
        return tz.getDisplayName(tz.inDaylightTime(new Date()), TimeZone.LONG, Locale.getDefault());
    }

}
