/*
 * Runs GeoNames place searches in the background, trying each query in order and turning the
 * "geonames" array of the first query with kept places into SavedLocation items. onPostExecute
 * then hands a non-empty list to the callback's onResult and otherwise calls onEmpty. Any
 * exception abandons the remaining queries and ends as onEmpty. For example, with queries "a" and
 * "b", if "a" yields no places the list from "b" is returned.
 */
package com.zenrirex.siddurlib.api;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import com.zenrirex.location.SavedLocation;
import com.zenrirex.util.BackgroundTask;

final class GeoNamesTask extends BackgroundTask<Void, Void, List<SavedLocation>> {
    final String[] queries;
    final String countryBias, language;
    final ResultCallback<List<SavedLocation>> callback;

    GeoNamesTask(String[] queries, String countryBias, String language,
                        ResultCallback<List<SavedLocation>> callback) {
        this.queries = queries;
        this.countryBias = countryBias;
        this.language = language;
        this.callback = callback;
    }

    @Override
    protected List<SavedLocation> doInBackground(Void... params) {
        try {
            for (String query : queries) {

                // Only the query text is URL-encoded as UTF-8; the other parameters are inserted
                // as given, and maxRows=20 caps each list at twenty places.
                String url = GeoNamesSearch.baseUrl + "search?" +
                        "q=" + URLEncoder.encode(query, "UTF-8") +
                        "&countryBias=" + countryBias +
                        "&maxRows=20&style=FULL&lang=" + language +  // style=FULL - return all descriptors
                        "&username=YOUR_GEONAMES_USERNAME&type=json";

                // This execution is done synchronously, so need to be in doInBackground.
                Request request = new Request.Builder().url(url).build();
                OkHttpClient client = new OkHttpClient();
                Response response = client.newCall(request).execute();
                // The whole body is read as one string; a reply without a "geonames" array makes
                // getJSONArray throw, which ends the search.
                JSONObject json = new JSONObject(response.body().string());
                JSONArray srcResultsJson = json.getJSONArray("geonames");
                List<SavedLocation> srcResults = new ArrayList<SavedLocation>();

                for (int i = 0; i < srcResultsJson.length(); i++) {
                    JSONObject result = srcResultsJson.getJSONObject(i);

                    // skip the East Jerusalem entry
                    if (result.optString("countryCode").equals("PS") && result.getString("toponymName").equals("East Jerusalem")) {
                        // Only an entry with both country code PS and exactly that toponym name is
                        // dropped.
                        continue;
                    }
                    SavedLocation item = new SavedLocation();
                    item.parseJson(result);

                    srcResults.add(item);
                }

                // if there are no results, try the next query
                if (srcResults.size() > 0) {
                    return srcResults;
                }
            }
        } catch (Exception ex) {
            // A failure on any query stops the loop, and the method falls through to return null.
            ex.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(List<SavedLocation> cities) {
        if (cities != null && cities.size() > 0) {
            callback.onResult(cities);
        } else {
            callback.onEmpty();
        }
    }
}
