package com.zenrirex.siddurlib.api;

import android.os.AsyncTask;

import com.zenrirex.location.SavedLocation;

import java.util.List;

public class GeoNamesSearch {
    public static String SERVICE_NAME = "WebServiceOld";
    /** The GeoNames web service address, ending in "/". */
    static String baseUrl = "http://api.geonames.org/";

    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    /**
     * The queries are tried in order, and the first one with places wins.
     */
    public static AsyncTask<Void, Void, List<SavedLocation>> search(
            String[] queries, String countryBias, String lang,
            ResultCallback<List<SavedLocation>> callback) {
        GeoNamesTask task = new GeoNamesTask(queries, countryBias, lang, callback);
        return task.executeTask((Void)null);
    }
}
