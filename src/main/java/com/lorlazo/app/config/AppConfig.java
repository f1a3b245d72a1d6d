package com.lorlazo.app.config;

import com.lorlazo.app.ColorResourceCache;
import com.lorlazo.app.model.NavItem;

/**
 * The congregation's settings, read with Gson from the asset config.json; the JSON keys are the
 * field names.
 */
public class AppConfig {
    public Branding branding;
    public Site site;
    public Theme theme;
    public NavItem[] pages;

    public static class Branding {
        String primaryColor;

        public Integer getPrimaryColor() {
            return ColorResourceCache.parseColor(primaryColor);
        }
    }

    public static class Site {
        /** Ends with "/". */
        public String baseUrl;
        public Boolean inIsrael;
    }

    public static class Theme {
        /** "default" or "light_imageHeader". */
        public String headerStyle;
        public String headerImage;
        public String logoImage;
        String accentColor;
        String headerColor;

        public Integer getAccentColor() {
            return ColorResourceCache.parseColor(accentColor);
        }

        public Integer getHeaderColor() {
            return ColorResourceCache.parseColor(headerColor);
        }
    }
}
