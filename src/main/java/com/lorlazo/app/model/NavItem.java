package com.lorlazo.app.model;

import android.content.Context;

import com.lorlazo.app.ColorResourceCache;

/**
 * A page of the home grid and the drawer. url is a menu action ("contact", "donate"...) or a web
 * address; icon names a drawable ("donate.png").
 */
public class NavItem {
    public String title;
    public String url;
    String icon;

    /**
     * @return the drawable's id, 0 when there is none
     */
    public int getIconResId(Context context) {
        Integer id = ColorResourceCache.getDrawableId(context, icon);
        return id != null ? id : 0;
    }
}
