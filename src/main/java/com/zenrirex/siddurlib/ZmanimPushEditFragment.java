/*
 * Edits one zmanim reminder, new or existing, and saves it to or deletes it from the server
 * through SyncApi. onFragmentReady builds the state (day names, minute labels, the record and its
 * location) only when the launch is not a resume. It binds views only when the view is not reused,
 * so a rebuilt view is filled from state that already exists. The package-level fields dayNames,
 * pushItem and daysView are read and written directly by the listener classes. Save and delete
 * outcomes return through SaveResultCallback and DeleteResultCallback, and onLocationSelected
 * swaps the location and redraws.
 */
package com.zenrirex.siddurlib;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenrirex.app.FragmentLaunchState;
import com.zenrirex.model.ModelStore;
import com.zenrirex.location.SavedLocation;
import com.zenrirex.siddurlib.api.SyncApi;
import com.zenrirex.siddurlib.db.SiddurTable;
import com.zenrirex.siddurlib.model.LocationRecord;
import com.zenrirex.util.DialogUtils;
import com.zenrirex.util.Logger;
import com.zenrirex.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class ZmanimPushEditFragment extends SiddurFragment implements LocationSelectionListener
{
	/**
	 * Short weekday names with index 0 for Sunday; set only by initDayNames.
	 */
	String[] dayNames;
	/**
	 * The record being edited. Its days field is a comma-separated list of indexes 0 to 6 into
	 * dayNames, and a non-null remoteId makes save call update and enables delete.
	 */
	LocationRecord pushItem;
	private TextView locationView;
	TextView daysView;
	private LinearLayout needsLocationLayout;
	private Spinner zmanimSpinner;
	private Spinner minsBeforeSpinner;
	/**
	 * Used to build the zmanim list and sent with a save; it may lack coordinates, in which case
	 * saving is refused.
	 */
	private SavedLocation location;
	/**
	 * Index i here, minuteLabels[i] and spinner position i all refer to the same offset; negative
	 * values fall before the zman and positive ones after.
	 */
	private static final Integer[] MINUTES_OFFSETS = new Integer[] { -30, -15, -5, 0, 5, 15, 30 };
	private String[] minuteLabels;

	public static ZmanimPushEditFragment newInstance()
	{
		return new ZmanimPushEditFragment();
	}

	@Override
	public String getFragmentClassName()
	{
		return "SiddurLib - Edit ZmanimPush";
	}

	@Override
	public String getTitle( Context context )
	{
		return context.getString( R.string.edit_reminder );
	}

	@Override
	public View createView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
	{
		return inflater.inflate( R.layout.fragment_zmanim_push_edit, container, false );
	}

	@Override
	protected void onFragmentReady( Bundle savedInstanceState, FragmentLaunchState launchState )
	{
		super.onFragmentReady( savedInstanceState, launchState );

		if ( !launchState.resumed )
		{
			initDayNames();

			minuteLabels = new String[ MINUTES_OFFSETS.length ];
			for ( int i = 0; i < MINUTES_OFFSETS.length; i++ )
			{
				int offsetVal = MINUTES_OFFSETS[ i ];
				// Zero counts as before. Examples: -30 uses x_minutes_before with 30, 0 uses it
				// with 0, and 15 uses x_minutes_after with 15.
				int formatResId = offsetVal <= 0 ? R.string.x_minutes_before : R.string.x_minutes_after;
				minuteLabels[ i ] = String.format( hostActivity.getString( formatResId ), Math.abs( offsetVal ) );
			}

			// An existing pushItem takes precedence, so the "item" argument is read only while
			// none is held.
			if ( pushItem == null && getArguments() != null && getArguments().containsKey( "item" ) )
			{
				pushItem = LocationRecord.fromBundle( LocationRecord.class, getArguments().getBundle( "item" ) );
				location = buildLocation( pushItem );
			}

			// A new reminder defaults to all seven days and an offset of 0.
			if ( pushItem == null )
			{
				pushItem = new LocationRecord();
				pushItem.days = "0,1,2,3,4,5,6";
				pushItem.timeOffset = 0;
			}

			// Falls back to the delegate's current location when the record supplied none.
			if ( location == null )
				location = getLocationDelegate().getCurrentLocation();
		}

		// Views are bound after the state is built so refreshLocationViews can read pushItem and
		// location.
		if ( !launchState.viewReused )
		{
			findViews();
			EditClickListener clickListener = new EditClickListener( this );
			locationView.setOnClickListener( clickListener );
			daysView.setOnClickListener( clickListener );

			minsBeforeSpinner.setAdapter( new ArrayAdapter<String>( hostActivity, R.layout.item_simple_spinner, minuteLabels ) );

			if ( pushItem != null )
			{
				for ( int i = 0; i < MINUTES_OFFSETS.length; i++ )
				{
					// When no offset matches, the spinner keeps its first entry, -30.
					if ( StringUtils.areEqual( MINUTES_OFFSETS[ i ], pushItem.timeOffset ) )
					{
						minsBeforeSpinner.setSelection( i );
						break;
					}
				}
			}

			refreshLocationViews();
		}
	}

	private SavedLocation buildLocation( LocationRecord pushItem )
	{
		SavedLocation result = null;
		// The local lookup by GUID runs only for a non-empty locationId.
		if ( pushItem.locationId != null && pushItem.locationId.length() > 0 )
			result = new ModelStore( SiddurTable.rb_location.toUri() ).queryFirst(
					SavedLocation.class, hostActivity, "GUID", pushItem.locationId );

		// not stored locally, so rebuild it from the reminder's own fields
		if ( result == null )
		{
			result = new SavedLocation();
			result.guid = pushItem.locationId;
			result.name = pushItem.locationName;
			result.longitude = pushItem.longitude;
			result.latitude = pushItem.latitude;
			result.isAuto = false;
			result.elevation = pushItem.altitude;
		}
		return result;
	}

	private void findViews()
	{
		locationView = (TextView) findViewById( R.id.siddurlib_tv_location );
		needsLocationLayout = (LinearLayout) findViewById( R.id.layNeedsLocation );
		zmanimSpinner = (Spinner) findViewById( R.id.siddurlib_spinner_zmanim );
		daysView = (TextView) findViewById( R.id.siddurlib_tv_days );
		minsBeforeSpinner = (Spinner) findViewById( R.id.siddurlib_spinner_mins_before );
	}

	private void refreshLocationViews()
	{
		// Without coordinates the zmanim and days block is hidden and the location row asks for a
		// tap.
		if ( location != null && location.hasCoordinates() )
		{
			needsLocationLayout.setVisibility( View.VISIBLE );
			locationView.setText( location.name );
			daysView.setText( formatDayNames( pushItem.days ) );

			// Zmanim are computed for the current date at this location, so the spinner lists
			// today's times.
			ArrayList<ZmanimTime> times = ZmanimFragment.buildZmanimList(
					hostActivity, new Date(), location, false );

			zmanimSpinner.setAdapter(
					new ArrayAdapter<ZmanimTime>( hostActivity, R.layout.item_simple_spinner, times ) );

			// The selection matches on nameEnglish because saveItem sends nameEnglish as the
			// zmanim id.
			if ( pushItem.zmanimId != null )
			{
				for ( int i = 0; i < times.size(); i++ )
				{
					ZmanimTime zmanimTime = times.get( i );
					if ( StringUtils.areEqual( zmanimTime.nameEnglish, pushItem.zmanimId ) )
					{
						zmanimSpinner.setSelection( i );
						break;
					}
				}
			}
		}
		else
		{
			needsLocationLayout.setVisibility( View.GONE );
			locationView.setText( R.string.tap_to_select );
		}
	}

	@Override
	public void onCreateOptionsMenu( Menu menu, MenuInflater inflater )
	{
		super.onCreateOptionsMenu( menu, inflater );
		// Delete is offered only for a record with a remoteId, the same test saveItem uses to
		// choose update over create.
		if ( pushItem != null && pushItem.remoteId != null )
			inflater.inflate( R.menu.menu_with_done_delete, menu );
		else
			inflater.inflate( R.menu.menu_with_done, menu );
	}

	@Override
	public boolean onOptionsItemSelected( MenuItem item )
	{
		if ( item.getItemId() == R.id.menu_done )
			saveItem();
		else if ( item.getItemId() == R.id.menu_delete )
			deleteItem();

		// super runs even after done or delete has been handled, and its result is returned.
		return super.onOptionsItemSelected( item );
	}

	final void showDayPicker()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder( hostActivity );
		builder.setTitle( R.string.days );
		// Check marks start from pushItem.days. DayChoiceListener keeps at least one day checked,
		// OK commits through DaysConfirmListener, and Cancel discards any changes.
		builder.setMultiChoiceItems( dayNames, getSelectedDays(), new DayChoiceListener( this ) );
		builder.setNegativeButton( android.R.string.cancel, null );
		builder.setPositiveButton( android.R.string.ok, new DaysConfirmListener( this ) );
		builder.create().show();
	}

	public boolean[] getSelectedDays()
	{
		boolean selectedDays[] = new boolean[ dayNames.length ];
		// A substring search is enough because each index is a single digit. Example: days "1,3"
		// checks only positions 1 and 3.
		for ( int i = 0; i < dayNames.length; i++ )
			selectedDays[ i ] = pushItem.days.contains( Integer.toString( i ) );
		return selectedDays;
	}

	private void saveItem()
	{
		// Saving needs a location with coordinates; otherwise an alert asks for one and nothing is
		// sent.
		if ( location == null || !location.hasCoordinates() )
		{
			DialogUtils.showAlert(
					hostActivity, -1, R.string.please_select_location, R.string.dialog_ok );
			return;
		}

		// getSelectedItem returns null when the zmanim spinner has no items, which the alert below
		// covers.
		ZmanimTime zmanimTime = (ZmanimTime) zmanimSpinner.getSelectedItem();
		Integer minutes = MINUTES_OFFSETS[ minsBeforeSpinner.getSelectedItemPosition() ];

		if ( zmanimTime == null || minutes == null )
		{
			DialogUtils.showAlert(
					hostActivity, -1, R.string.unknown_error, R.string.dialog_ok );
			return;
		}

		// Progress is switched on before the request, and SaveResultCallback switches it off on
		// every outcome.
		getDelegateActivity().setShowProgress( true );
		SaveResultCallback resultCallback = new SaveResultCallback( this );

		TimeZone timeZone = null;
		String timeZoneName = null;
		// Sends the short zone name in US English, daylight or standard as of now. It stays null
		// when the location has no zone id or the lookup throws, and the request still goes out.
		if ( location.timeZoneId != null )
			try
			{
				timeZone = TimeZone.getTimeZone( location.timeZoneId );
				timeZoneName = timeZone.getDisplayName( timeZone.inDaylightTime( new Date() ), TimeZone.SHORT, Locale.US );
			}
			catch (Exception ignored)
			{
				Logger.log( ignored );
			}

		if ( pushItem.remoteId != null )
		{
			// nameEnglish is sent both as the zmanim id and as the English name, along with the
			// spinner offset and the days string as stored.
			SyncApi.updateZmanimPush(
					hostActivity, pushItem.remoteId, zmanimTime.nameEnglish, location.guid,
					location.latitude, location.longitude, location.elevation, location.name,
					zmanimTime.nameEnglish, zmanimTime.nameHebrew,
					minutes, timeZoneName,  pushItem.days, false, resultCallback );
		}
		else
		{
			SyncApi.createZmanimPush(
					hostActivity, zmanimTime.nameEnglish, location.guid,
					location.latitude, location.longitude, location.elevation,
					location.name, zmanimTime.nameEnglish, zmanimTime.nameHebrew,
					minutes, timeZoneName, pushItem.days, resultCallback );
		}
	}

	/**
	 * Reached only from the delete menu item, which requires a non-null remoteId;
	 * DeleteResultCallback switches progress off.
	 */
	private void deleteItem()
	{
		getDelegateActivity().setShowProgress( true );
		SyncApi.deleteZmanimPush( hostActivity, pushItem.remoteId, new DeleteResultCallback( this ) );
	}

	@Override
	public void onLocationSelected( SavedLocation location )
	{
		// The location is kept even without coordinates. refreshLocationViews then hides the
		// zmanim block, and save is refused until another location is picked.
		this.location = location;
		if ( !location.hasCoordinates() )
			DialogUtils.showAlert( hostActivity,
					-1, R.string.no_location_found, R.string.dialog_ok );
		refreshLocationViews();
	}

	@SuppressWarnings( "SpellCheckingInspection" )
	private void initDayNames()
	{
		ArrayList<String> dayNamesList = new ArrayList<>( 7 );
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat( "EEE", Locale.getDefault() );
		Calendar c = Calendar.getInstance();
		// Calendar.DAY_OF_WEEK values 1 to 7 run from Sunday to Saturday, so dayNames[i] is the
		// name for day i+1. Names use the device locale, for example "Sun".
		for ( int i = 1; i <= 7; i++ )
		{
			c.set( Calendar.DAY_OF_WEEK, i );
			dayNamesList.add( simpleDateFormat.format( c.getTime() ) );
		}
		dayNames = new String[ 7 ];
		// toArray fills the given 7-slot array because the list holds exactly seven names.
		dayNames = dayNamesList.toArray( dayNames );
	}

	public String formatDayNames( String selectedDays )
	{
		ArrayList<String> list = new ArrayList<>();
		// Example in an English locale: "0,2" gives "Sun, Tue".
		for ( int i = 0; i < dayNames.length; i++ )
			if ( selectedDays.contains( Integer.toString( i ) ) )
				list.add( dayNames[ i ] );
		return StringUtils.join( list, ", " );
	}
}
