/*
 * Memoizes two lookups in static maps shared by every caller in the process: parsing color strings
 * into ARGB integers, and resolving drawable resource names to ids. Empty or null input returns
 * null without touching either map.
 */
package com.lorlazo.app;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.zenrirex.util.Logger;

import java.util.HashMap;

public class ColorResourceCache {
    private static HashMap<String, Integer> colorCache = new HashMap<>();
    private static HashMap<String, Integer> drawableCache = new HashMap<>();

    public static Integer parseColor(String content) {
        Integer color;

        if (TextUtils.isEmpty(content)) {
            color = null;
        } else {
            // Only successful parses are stored, so a string that fails to parse is parsed again,
            // and logged again, on every call and returns null.
            color = colorCache.get(content);

            if (color == null) {
                try {
                    color = Color.parseColor(content);

                    colorCache.put(content, color);
                } catch (Exception ex) {
                    Logger.error(ex);
                }
            }
        }

        return color;
    }

    public static Integer getDrawableId(Context context, String content) {
        Integer drawableId;

        if (TextUtils.isEmpty(content)) {
            drawableId = null;
        } else {
            // A trailing ".png" is cut at its first occurrence, so "logo.png" and "logo" share one
            // cache entry.
            if (content.endsWith(".png")) {
                content = content.substring(0, content.indexOf(".png"));
            }

            drawableId = drawableCache.get(content);

            if (drawableId == null) {
                try {
                    // getIdentifier returns 0 when no drawable has that name; that 0 is cached and
                    // returned like a real id.
                    drawableId = context.getResources().getIdentifier(content, "drawable", context.getPackageName());

                    drawableCache.put(content, drawableId);
                } catch (Exception ex) {
                    Logger.error(ex);
                }
            }
        }

        return drawableId;
    }
}
