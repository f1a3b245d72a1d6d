package com.lorlazo.app;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.zenrirex.util.Logger;

import java.util.HashMap;

/**
 * Static memo tables held in plain HashMaps, which are not synchronized for use across threads.
 */
public class ColorResourceCache {
    private static HashMap<String, Integer> colorCache = new HashMap<>();
    private static HashMap<String, Integer> drawableCache = new HashMap<>();

    public static Integer parseColor(String content) {
        Integer cV;

        // Null or empty input returns null.
        if (TextUtils.isEmpty(content)) {
            cV = null;
        } else {
            cV = colorCache.get(content);

            if (cV == null) {
                try {
                    // Unparseable colours are not cached, so every call retries and logs again.
                    cV = Color.parseColor(content);

                    colorCache.put(content, cV);
                } catch (Exception ex) {
                    Logger.error(ex);
                }
            }
        }

        return cV;
    }

    public static Integer getDrawableId(Context context, String content) {
        Integer cV;

        if (TextUtils.isEmpty(content)) {
            cV = null;
        } else {
            // "logo.png" becomes "logo", which is used both as the cache key and as the resource
            // name.
            if (content.endsWith(".png")) {
                content = content.substring(0, content.indexOf(".png"));
            }

            cV = drawableCache.get(content);

            if (cV == null) {
                try {
                    // getIdentifier returns 0 when no such drawable exists. That 0 is cached, so
                    // callers must check for 0 as well as null.
                    cV = context.getResources().getIdentifier(content, "drawable", context.getPackageName());

                    drawableCache.put(content, cV);
                } catch (Exception ex) {
                    Logger.error(ex);
                }
            }
        }

        return cV;
    }
}
