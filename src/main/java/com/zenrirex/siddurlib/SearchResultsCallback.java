/*
 * Receives GeoNamesSearch results for FindLocationFragment. onResult shows the list of locations
 * and hides the progress bar. onEmpty clears the list, hides both, and shows the no-results
 * message.
 */
package com.zenrirex.siddurlib;

import android.view.View;

import com.zenrirex.location.SavedLocation;
import com.zenrirex.siddurlib.api.ResultCallback;

import java.util.List;

class SearchResultsCallback implements ResultCallback<List<SavedLocation>> {

    final FindLocationFragment fragment;

    SearchResultsCallback(final FindLocationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(List<SavedLocation> data) {
        fragment.resultsAdapter.setLocations(data);
        fragment.resultsList.setVisibility(View.VISIBLE);
        fragment.resultsProgress.setVisibility(View.GONE);
    }

    @Override
    public void onEmpty() {
        fragment.resultsAdapter.setLocations(null);
        fragment.resultsList.setVisibility(View.GONE);
        fragment.resultsProgress.setVisibility(View.GONE);
        fragment.noResultsView.setText(StringRes.no_results);
        fragment.noResultsView.setVisibility(View.VISIBLE);
    }
}
