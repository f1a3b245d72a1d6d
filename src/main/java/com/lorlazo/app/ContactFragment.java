/*
 * Displays the contact details from the activity's session info as text rows with an embedded map.
 * createView inflates the layout and starts the MapView. onFragmentReady binds the rows, hides
 * each row whose value is empty, hands clicks to ContactClickListener, then requests the map,
 * which ContactMapCallback centres and marks. The lifecycle overrides relay each fragment
 * lifecycle step to the MapView.
 */
package com.lorlazo.app;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.zenrirex.app.FragmentLaunchState;
import com.zenrirex.util.StringUtils;
import com.lorlazo.app205.R;

public class ContactFragment extends BaseContentFragment {
    private TextView nameView;

    private TextView addressView;

    private TextView phoneView;

    private TextView emailView;

    private TextView websiteView;

    private TextView directionsView;

    private MapView mapView;

    /**
     * Called only from onFragmentReady, after createView has produced the layout these ids belong
     * to.
     */
    private void bindViews() {
        nameView = (TextView) findViewById(R.id.tvName);
        addressView = (TextView) findViewById(R.id.tvAddress);
        phoneView = (TextView) findViewById(R.id.tvPhone);
        emailView = (TextView) findViewById(R.id.tvEmail);
        websiteView = (TextView) findViewById(R.id.tvWebSite);
        directionsView = (TextView) findViewById(R.id.tvDirections);
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.contact_us);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        View view = inflater.inflate(R.layout.fragment_contact_us, container, false);

        mapView = (MapView) view.findViewById(R.id.mapView);
        // MapView needs onCreate before any other lifecycle call reaches it; null passes no saved
        // map state.
        mapView.onCreate(null);

        // Initializes the Maps API so the camera and marker factories used in ContactMapCallback
        // can be used once the map is ready.
        MapsInitializer.initialize(getActivity());

        return view;
    }

    @Override
    protected void onFragmentReady(Bundle savedInstance, FragmentLaunchState state) {
        super.onFragmentReady(savedInstance, state);

        // A reused view already has its bindings, listeners and text from the first pass, so only
        // a fresh view is set up; the fields keep the earlier bindings.
        if (state.viewReused == false) {
            bindViews();

            ContactClickListener clickListener = new ContactClickListener(this);

            phoneView.setOnClickListener(clickListener);
            emailView.setOnClickListener(clickListener);
            websiteView.setOnClickListener(clickListener);
            directionsView.setOnClickListener(clickListener);

            if (TextUtils.isEmpty(activity.session.info.name)) {
                nameView.setVisibility(View.GONE);
            } else {
                nameView.setText(activity.session.info.name);
            }

            // Example: street "1 High St", no address2, city "Leeds", state "WY", postal code
            // "LS1" and country "GBR" give "1 High St\nLeeds, WY LS1 UK". With an empty street but
            // an address2, the text starts with a line break.
            String address = "";

            if (!TextUtils.isEmpty(activity.session.info.street)) {
                address += activity.session.info.street;
            }

            if (!TextUtils.isEmpty(activity.session.info.address2)) {
                address += "\n" + activity.session.info.address2;
            }

            // City, state and postal code are checked only for null, so empty strings still add a
            // line made of the comma and spaces. With no country code the shorter form is used,
            // and if any of the three is null no city line is added.
            if (activity.session.info.city != null && activity.session.info.state != null && activity.session.info.postalCode != null && activity.session.info.countryCode != null) {
                // "GBR" in any letter case is shown as "UK"; other codes appear as stored.
                String country = StringUtils.equals(activity.session.info.countryCode, "GBR", true) ? "UK" : activity.session.info.countryCode;

                address += "\n" + String.format("%s, %s %s %s", activity.session.info.city, activity.session.info.state, activity.session.info.postalCode, country);
            } else if (activity.session.info.city != null && activity.session.info.state != null && activity.session.info.postalCode != null) {
                address += "\n" + activity.session.info.city + ", " + activity.session.info.state + " " + activity.session.info.postalCode;
            }

            if (TextUtils.isEmpty(address)) {
                addressView.setVisibility(View.GONE);
            } else {
                addressView.setText(address);
            }

            if (TextUtils.isEmpty(activity.session.info.phone)) {
                phoneView.setVisibility(View.GONE);
            } else {
                phoneView.setText(activity.session.info.phone);
            }

            if (TextUtils.isEmpty(activity.session.info.email)) {
                emailView.setVisibility(View.GONE);
            } else {
                emailView.setText(activity.session.info.email);
            }

            if (TextUtils.isEmpty(activity.session.info.website)) {
                websiteView.setVisibility(View.GONE);
            } else {
                websiteView.setText(activity.session.info.website);
            }
        }

        // Runs on every ready pass, reused view or not, so the callback applies the camera and
        // marker again each time.
        mapView.getMapAsync(new ContactMapCallback(this));
    }

    @Override
    public void onStart() {
        super.onStart();
        mapView.onStart();
    }

    @Override
    public void onResume() {
        // The map view must receive onStart, onResume, onPause, onStop, onDestroy and onLowMemory
        // alongside the fragment.
        mapView.onResume();
        super.onResume();
    }

    @Override
    public void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onStop() {
        mapView.onStop();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }
}
