package com.zenrirex.siddurlib;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zenrirex.location.SavedLocation;

class LocationItemClickListener2 implements AdapterView.OnItemClickListener {

    final FindLocationFragment fragment;

    LocationItemClickListener2(final FindLocationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The results adapter returns a SavedLocation from getItem. It is passed under "loc", the
        // key EditLocationFragment reads.
        SavedLocation loc = (SavedLocation) adapterView.getItemAtPosition(position);
        Bundle p = new Bundle();
        p.putBundle("loc", loc.toBundle());
        fragment.navigateTo(EditLocationFragment.class, p);
    }
}
