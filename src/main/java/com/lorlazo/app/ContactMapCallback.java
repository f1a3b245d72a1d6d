/*
 * Configures the contact map once it is ready. It enables the my-location button, shows the user's
 * position when location permission is held, and centres the camera on the session's coordinates
 * with a marker titled by the session name. The coordinates arrive as strings and are parsed here.
 */
package com.lorlazo.app;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.zenrirex.util.NumberUtils;

class ContactMapCallback implements OnMapReadyCallback {
    final ContactFragment fragment;

    ContactMapCallback(ContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Set regardless of permission; the button only appears once the my-location layer is
        // enabled below.
        googleMap.getUiSettings().setMyLocationButtonEnabled(true);

        // Either permission is enough; setMyLocationEnabled throws a SecurityException without
        // location permission.
        if (ActivityCompat.checkSelfPermission(fragment.activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(fragment.activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            googleMap.setMyLocationEnabled(true);
        }

        // Without numeric coordinates there is nothing to centre on or mark.
        Double lat = NumberUtils.parseDouble(fragment.activity.session.info.latitude);
        Double lng = NumberUtils.parseDouble(fragment.activity.session.info.longitude);
        if (lat == null || lng == null) {
            return;
        }

        LatLng latLng = new LatLng(lat, lng);

        // The camera animates to zoom level 12 on the parsed point, and the marker is placed on
        // the same point.
        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 12));
        googleMap.addMarker(new MarkerOptions().position(latLng).title(fragment.activity.session.info.name));
    }
}
