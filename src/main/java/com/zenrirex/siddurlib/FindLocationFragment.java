/*
 * Lets the user find places by typed text or by the device's known addresses and lists matches
 * from GeoNamesSearch. Helper listeners, a posted runnable and a result callback each hold this
 * fragment and work through its package-private fields. Typing and pressing search, or tapping the
 * GPS button, both lead to searchAddresses. That method shows the progress bar and starts the
 * search. SearchResultsCallback then fills the list or shows a no-results message. Tapping a
 * result opens EditLocationFragment with that location.
 */
package com.zenrirex.siddurlib;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenrirex.app.FragmentLaunchState;
import com.zenrirex.location.LocationHelper;
import com.zenrirex.siddurlib.api.GeoNamesSearch;
import com.zenrirex.util.DialogUtils;

import java.util.Locale;

public class FindLocationFragment extends SiddurFragment {
    EditText locationEdit;
    ListView resultsList;
    ProgressBar resultsProgress;
    TextView noResultsView;
    LocationListAdapter resultsAdapter;
    private ProgressBar gpsProgress;
    private ImageView gpsButton;

    @Override
    public String getFragmentClassName() {
        return "SiddurLib - Find Location";
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(StringRes.find_location);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        return inflater.inflate(LayoutRes.fragment_location_search, container, false);
    }

    @Override
    protected void onFragmentReady(Bundle state, FragmentLaunchState launchState) {
        super.onFragmentReady(state, launchState);

        // find objects
        gpsButton = (ImageView) findViewById(IdRes.siddurlib_btn_gps);
        gpsProgress = (ProgressBar) findViewById(IdRes.siddurlib_progress_gps);
        locationEdit = (EditText) findViewById(IdRes.siddurlib_editText_location);
        resultsList = (ListView) findViewById(IdRes.siddurlib_listView1);
        resultsProgress = (ProgressBar) findViewById(IdRes.siddurlib_progress_list);
        noResultsView = (TextView) findViewById(IdRes.siddurlib_tv_noResults);

        // Adapter, listeners and instructions are set up only when the view is new; a reused view
        // keeps its existing list contents and handlers.
        if (!launchState.viewReused) {
            noResultsView.setVisibility(View.VISIBLE);
            noResultsView.setText(StringRes.location_search_instructions);

            resultsAdapter = new LocationListAdapter(this);
            resultsList.setAdapter(resultsAdapter);
            resultsList.setOnItemClickListener(new SearchResultClickListener(this));
            gpsButton.setOnClickListener(new GpsButtonClickListener(this));
            locationEdit.setOnEditorActionListener(new SearchEditorActionListener(this));
            // Focusing and showing the keyboard is posted to run later on the UI thread rather
            // than immediately inside setup.
            locationEdit.post(new FocusSearchRunnable(this));
        }

        // Called once at startup as well as on updates, so the GPS icon matches the current fix
        // state as soon as the screen appears.
        onLocationUpdated();
    }

    @Override
    public void onLocationUpdated() {
        super.onLocationUpdated();
        if (getLocationDelegate() != null) {
            // Maps the last fix state to an icon: failed or stopped shows GPS off, success shows
            // fixed, searching shows not fixed.
            switch (getLocationDelegate().getLastLocationFix()) {
            case FAILED:
            case STOPPED:
                gpsButton.setImageResource(DrawableRes.ic_action_gps_off);
                break;
            case SUCCESS:
                gpsButton.setImageResource(DrawableRes.ic_action_gps_fixed);
                break;
            case SEARCHING:
                gpsButton.setImageResource(DrawableRes.ic_action_gps_not_fixed);
                break;
            }
        }
    }

    /**
     * Each entry of locations is one query string; typed searches pass a single entry, GPS
     * searches pass one per known address.
     */
    void searchAddresses(String[] locations) {
        // hide keyboard
        DialogUtils.hideKeyboard(hostActivity);

        resultsList.setVisibility(View.GONE);
        resultsProgress.setVisibility(View.VISIBLE);
        noResultsView.setVisibility(View.INVISIBLE);
        // The device locale's country and language are sent with the query, so results depend on
        // the phone's region and language settings.
        String country = Locale.getDefault().getCountry();
        String language = Locale.getDefault().getLanguage();
        resultsProgress.setVisibility(View.VISIBLE);
        noResultsView.setVisibility(View.GONE);
        GeoNamesSearch.search(locations, country, language, new SearchResultsCallback(this));
    }

    /**
     * Runs when the GPS button is clicked and turns the delegate's known addresses into search
     * queries.
     */
    final void updateLocationResults() {
        String addr;

        if (getLocationDelegate().getAddresses() != null && !getLocationDelegate().getAddresses().isEmpty()) {
            gpsButton.setImageResource(DrawableRes.ic_action_gps_fixed);
            // The first address, formatted, replaces the search box text so the user sees what is
            // being searched.
            addr = LocationHelper.formatAddress(getLocationDelegate().getAddresses().get(0));
            locationEdit.setText(addr);
            String[] locations = new String[getLocationDelegate().getAddresses().size()];
            for (int i = 0; i < locations.length; i++) {
                String locality = getLocationDelegate().getAddresses().get(i).getLocality();
                String subLocality = getLocationDelegate().getAddresses().get(i).getSubLocality();
                String postalCode = getLocationDelegate().getAddresses().get(i).getPostalCode();
                String country = getLocationDelegate().getAddresses().get(i).getCountryCode();
                String state = getLocationDelegate().getAddresses().get(i).getAdminArea();
                // Each query joins the parts that are present, most specific first; with no
                // sub-locality, locality "Springfield", state "IL", postal code "62701" and
                // country "US", the text " Springfield IL 62701 US" is trimmed to "Springfield IL
                // 62701 US".
                locations[i] = "";
                if (subLocality != null) {
                    locations[i] += " " + subLocality;
                }
                if (locality != null) {
                    locations[i] += " " + locality;
                }
                if (state != null) {
                    locations[i] += " " + state;
                }
                if (postalCode != null) {
                    locations[i] += " " + postalCode;
                }
                if (country != null) {
                    locations[i] += " " + country;
                }
                locations[i] = locations[i].trim();
            }

            searchAddresses(locations);
        }
        else {
            // With no addresses yet, the icon shows GPS off and a new fix is requested, but only
            // while the screen is visible.
            gpsButton.setImageResource(DrawableRes.ic_action_gps_off);
            if (isVisible()) {
                getLocationDelegate().requestLocation();
            }
        }
    }

}
