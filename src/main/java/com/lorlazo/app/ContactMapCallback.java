package com.lorlazo.app;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Centres the map on the session's coordinates and adds a marker titled with its name.
 */
class ContactMapCallback implements OnMapReadyCallback {
    final ContactFragment fragment;

    ContactMapCallback(ContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        googleMap.getUiSettings().setMyLocationButtonEnabled(true);

        // Both permissions are checked because setMyLocationEnabled throws a SecurityException
        // without location permission.
        if (ActivityCompat.checkSelfPermission(fragment.activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(fragment.activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            googleMap.setMyLocationEnabled(true);
        }

        // Double.valueOf throws if the stored coordinates are not numeric.
        double lat = Double.valueOf(fragment.activity.session.info.latitude);
        double lng = Double.valueOf(fragment.activity.session.info.longitude);

        LatLng ll = new LatLng(lat, lng);

        // Zoom level 12 shows roughly a city-wide area.
        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(ll, 12));
        googleMap.addMarker(new MarkerOptions().position(ll).title(fragment.activity.session.info.name));
    }
}
