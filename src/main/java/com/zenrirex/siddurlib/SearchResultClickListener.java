/*
 * Opens EditLocationFragment for the tapped search result, passing it as a bundle under the "loc"
 * key that fragment reads.
 */
package com.zenrirex.siddurlib;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zenrirex.location.SavedLocation;

class SearchResultClickListener implements AdapterView.OnItemClickListener {

    final FindLocationFragment fragment;

    SearchResultClickListener(final FindLocationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        SavedLocation loc = (SavedLocation) adapterView.getItemAtPosition(position);
        Bundle args = new Bundle();
        args.putBundle("loc", loc.toBundle());
        fragment.navigateTo(EditLocationFragment.class, args);
    }
}
