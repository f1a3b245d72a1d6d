/*
 * Shows a form for editing one saved location and writes the edited values back to the location
 * table. onFragmentReady reads the location from the "loc" argument bundle and fills the fields.
 * The Done menu item parses the fields back into that same object, stamps it, and saves it. A
 * location with no sort order is then placed after all others. Finally the location delegate is
 * told about the location and the back stack returns to LocationsFragment.
 */
package com.zenrirex.siddurlib;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.zenrirex.app.FragmentLaunchState;
import com.zenrirex.location.SavedLocation;
import com.zenrirex.model.ModelStore;
import com.zenrirex.siddurlib.db.DBProvider_SiddurLib;
import com.zenrirex.siddurlib.db.SiddurTable;
import com.zenrirex.util.DateFormatHolder;

import java.util.Date;
import java.util.TimeZone;

public class EditLocationFragment extends SiddurFragment {
    private EditText nameEdit;
    private CheckBox inIsraelCheck;

    private EditText latitudeEdit;
    private EditText longitudeEdit;
    private EditText elevationEdit;
    private EditText candleOffsetEdit;
    private Spinner timeZoneSpinner;
    private TimeZoneAdapter timeZoneAdapter;
    private SavedLocation location;

    @Override
    public String getFragmentClassName() {
        return "SiddurLib - Edit Location";
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(StringRes.edit_location);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        return inflater.inflate(LayoutRes.fragment_location_edit, container, false);
    }

    @Override
    protected void onFragmentReady(Bundle state, FragmentLaunchState launchState) {
        super.onFragmentReady(state, launchState);

        nameEdit = (EditText) rootView.findViewById(IdRes.siddurlib_editText_locName);
        inIsraelCheck = (CheckBox) rootView.findViewById(IdRes.siddurlib_switch_inIsrael);
        latitudeEdit = (EditText) rootView.findViewById(IdRes.siddurlib_editText_latitude);
        longitudeEdit = (EditText) rootView.findViewById(IdRes.siddurlib_editText_longitude);
        elevationEdit = (EditText) rootView.findViewById(IdRes.siddurlib_editText_elevation);
        candleOffsetEdit = (EditText) rootView.findViewById(IdRes.siddurlib_editText_candleOffset);
        timeZoneSpinner = (Spinner) rootView.findViewById(IdRes.siddurlib_spinner_timeZone);

        // The fragment must be started with arguments that hold a location bundle under "loc", as
        // SearchResultClickListener and the edit action of LocationActionModeCallback supply;
        // every later step reads and writes this one object.
        this.location = SavedLocation.fromBundle(SavedLocation.class, getArguments().getBundle("loc"));
        nameEdit.setText(location.name);
        latitudeEdit.setText(Double.toString(location.latitude));
        longitudeEdit.setText(Double.toString(location.longitude));
        elevationEdit.setText(Double.toString(location.elevation));
        // A missing candle-lighting offset is shown as an empty field, which on save fails to
        // parse and is stored as 0.
        candleOffsetEdit.setText(location.candleLightingOffset != null ? Integer.toString(location.candleLightingOffset) : "");
        // Comparing against Boolean.TRUE treats a null inIsrael the same as false, leaving the box
        // unchecked.
        inIsraelCheck.setChecked(Boolean.TRUE.equals(location.inIsrael));

        // The adapter holds every time-zone ID but displays zone names; getPosition below searches
        // the backing IDs, so the stored timeZoneId selects the matching row.
        timeZoneAdapter = new TimeZoneAdapter(this, hostActivity, android.R.layout.simple_spinner_dropdown_item, TimeZone.getAvailableIDs());
        timeZoneSpinner.setAdapter(timeZoneAdapter);
        timeZoneSpinner.setSelection(timeZoneAdapter.getPosition(location.timeZoneId));
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(MenuRes.menu_with_done, menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == IdRes.menu_done) {

            // The edited values are written into the same object that was loaded from the
            // arguments, so fields not on this form, such as localId and sortOrder, carry through
            // to the save.
            location.name = nameEdit.getText().toString();
            // Each number is parsed in its own try so one bad field does not stop the rest; empty
            // or non-numeric text such as "" or "abc" falls back to 0.
            try {
                location.latitude = Double.valueOf(latitudeEdit.getText().toString());
            }
            catch (Exception ex) {
                location.latitude = 0.0d;
            }
            try {
                location.longitude = Double.valueOf(longitudeEdit.getText().toString());
            }
            catch (Exception ex) {
                location.longitude = 0.0d;
            }
            try {
                location.elevation = Double.valueOf(elevationEdit.getText().toString());
            }
            catch (Exception ex) {
                location.elevation = 0.0d;
            }
            try {
                location.candleLightingOffset = Integer.valueOf(candleOffsetEdit.getText().toString());
            }
            catch (Exception ex) {
                location.candleLightingOffset = 0;
            }

            location.inIsrael = inIsraelCheck.isChecked();
            // The spinner position is turned back into a zone ID such as "America/New_York",
            // because the spinner itself shows display names.
            location.timeZoneId = timeZoneAdapter.getTimeZoneId(timeZoneSpinner.getSelectedItemPosition());
            location.dateModified = DateFormatHolder.timestampFormat.format(new Date());
            new ModelStore(SiddurTable.rb_location.toUri()).save(hostActivity, location);
            // A location with no sort order gets one after the save, targeting the row whose _id
            // equals localId; if the highest sort_order in the table is 4, this row becomes 5.
            if (location.sortOrder == null) {
                String sql =
                        "UPDATE " + SiddurTable.rb_location.name() + " set sort_order = ((SELECT max(sort_order) FROM " + SiddurTable.rb_location.name()
                                + ")+1) WHERE _id = " + Integer.toString(location.localId);
                // The update goes through the raw-SQL URI rather than the table URI, so observers
                // of the location table are notified explicitly on the next line.
                hostActivity.getContentResolver().query(DBProvider_SiddurLib.getRawSqlUri(), null, sql, null, null);
                hostActivity.getContentResolver().notifyChange(SiddurTable.rb_location.toUri(), null);
            }
            // The delegate receives the saved location before the back stack is popped to the
            // locations list.
            getLocationDelegate().onLocationSelected(location);
            popBackTo(LocationsFragment.class);
        }
        return super.onOptionsItemSelected(item);
    }
}
