/*
 * Shows the zmanim for the current location in a date pager, one list page per day, and builds
 * those rows. onFragmentReady binds the views, reads the add/edit argument and calls
 * refreshZmanim, which location updates also call. refreshZmanim sets the GPS icon and the
 * location name, then shows either the no-results card or the kept date through showDate. showDate
 * creates the ZmanimPagerAdapter once and afterwards only moves it. Each page gets its rows from
 * getZmanimItems and so from the static buildZmanimList, and the pager, adapter and flag are
 * package-private for the listener classes here.
 */
package com.zenrirex.siddurlib;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kosherjava.zmanim.ComplexZmanimCalendar;
import com.kosherjava.zmanim.util.GeoLocation;
import com.zenrirex.app.BaseFragmentActivity;
import com.zenrirex.app.AppInfo;
import com.zenrirex.app.FragmentLaunchState;
import com.zenrirex.jewishutil.JewishCalendarInfo;
import com.zenrirex.jewishutil.PickerCalendars;
import com.zenrirex.location.SavedLocation;
import com.zenrirex.widget.DatePagerAdapter;
import com.viewpagerindicator.TitlePageIndicator;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class ZmanimFragment extends SiddurFragment {
    /**
     * Package-private so ZmanimPagerAdapter can use it as the parent when inflating each page.
     */
    ViewPager viewPager;
    /**
     * Null until showDate builds it, and cleared whenever onFragmentReady binds a fresh view, so a
     * new pager gets a new adapter. DatePickedListener moves it, and the options menu checks it to
     * decide which items exist.
     */
    DatePagerAdapter pagerAdapter;
    private TitlePageIndicator pageIndicator;
    /**
     * Day to show. Before each rebuild, refreshZmanim replaces it with the date of the page on
     * screen, so a location change keeps the day the user paged to.
     */
    private Date date;

    /**
     * Set when refreshZmanim first requests a location while no fix is under way; cleared on every
     * onStart.
     */
    private boolean searchStarted;

    private TextView locationText;

    private ImageView gpsIcon;

    private CardView noResultsCard;
    private LinearLayout clickableLayout;

    /**
     * Read from the arguments in onFragmentReady, and true when none are given;
     * LocationClickListener passes it on to LocationsFragment.
     */
    boolean allowAddEditLocation;

    /**
     * The flag travels in the arguments bundle, so it is still there if the system recreates the
     * fragment; onFragmentReady reads it back under the same key.
     */
    public static ZmanimFragment newInstance(boolean allowAddEditLocation) {
        Bundle args = new Bundle();
        args.putBoolean("ARG_KEY_ALLOW_ADD_EDIT_LOCATION", allowAddEditLocation);
        ZmanimFragment frag = new ZmanimFragment();
        frag.setArguments(args);
        return frag;
    }

    @Override
    public String getFragmentClassName() {
        return "SiddurLib - Zmanim";
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(StringRes.zmanim);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutRes.fragment_zmanim, container, false);
    }

    @Override
    protected void onFragmentReady(Bundle savedInstanceState, FragmentLaunchState status) {
        super.onFragmentReady(savedInstanceState, status);
        // On a reused view, the bound widgets, listeners and shown date are kept. Only a fresh
        // view needs them found again, and the old adapter, tied to the old pager, is dropped.
        if (!status.viewReused) {
            pagerAdapter = null;
            clickableLayout = (LinearLayout) findViewById(IdRes.siddurlib_layout_clickable);
            locationText = (TextView) findViewById(IdRes.siddurlib_tv_location);
            gpsIcon = (ImageView) findViewById(IdRes.siddurlib_iv_icon);
            noResultsCard = (CardView) findViewById(IdRes.cardNoResults);

            clickableLayout.setOnClickListener(new LocationClickListener(this));
            viewPager = (ViewPager) rootView.findViewById(IdRes.siddurlib_pager);
            pageIndicator = (TitlePageIndicator) rootView.findViewById(IdRes.siddurlib_titles);
            // Starts on today from PickerCalendars; later refreshes take the date from the pager
            // instead.
            date = PickerCalendars.currentCalendar().getTime();
        }
        // Missing arguments, or a bundle without the key, allow adding and editing locations.
        if (getArguments() != null && getArguments().containsKey("ARG_KEY_ALLOW_ADD_EDIT_LOCATION")) {
            allowAddEditLocation = getArguments().getBoolean("ARG_KEY_ALLOW_ADD_EDIT_LOCATION");
        } else {
            allowAddEditLocation = true;
        }
        // Runs on both paths, so the icon, name and pages match the current location each time the
        // fragment becomes ready.
        refreshZmanim();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each start begins with no search recorded; the first STOPPED or FAILED refresh after it
        // sets the flag again.
        searchStarted = false;
    }

    /**
     * LocationDelegate calls this on every fragment when a location fix arrives.
     */
    @Override
    public void onLocationUpdated() {
        refreshZmanim();
    }

    public void refreshZmanim() {
        // Does nothing until a location delegate exists and the views are bound; checking
        // locationText covers a call from onLocationUpdated before onFragmentReady has run.
        if (getLocationDelegate() != null && locationText != null) {
            SavedLocation location = getLocationDelegate().getCurrentLocation();
            // An automatic location shows the state of its last fix, while a saved location always
            // shows the place icon.
            if (location.isAuto) {
                switch (getLocationDelegate().getLastLocationFix()) {
                    case STOPPED:
                    // With no fix under way, a visible fragment makes a new location request on
                    // either branch; a hidden one only changes the icon.
                    case FAILED:

                        gpsIcon.setImageResource(DrawableRes.ic_action_gps_off);
                        if (isVisible()) {
                            if (!searchStarted) {
                                searchStarted = true;
                                getLocationDelegate().requestLocation();
                            } else {
                                getLocationDelegate().requestLocation();
                            }
                        }
                        break;
                    case SEARCHING:
                        gpsIcon.setImageResource(DrawableRes.ic_action_gps_not_fixed);
                        break;
                    case SUCCESS:
                        gpsIcon.setImageResource(DrawableRes.ic_action_gps_fixed);
                        break;
                }
            } else {
                gpsIcon.setImageResource(DrawableRes.ic_action_place);
            }
            locationText.setText(location.name);

            // Without coordinates there are no pages, only the no-results card; buildZmanimList
            // returns no rows when latitude or longitude is null.
            if (!location.hasCoordinates()) {
                viewPager.setVisibility(View.GONE);
                pageIndicator.setVisibility(View.GONE);
                noResultsCard.setVisibility(View.VISIBLE);
            } else {
                noResultsCard.setVisibility(View.GONE);
                viewPager.setVisibility(View.VISIBLE);
                pageIndicator.setVisibility(View.VISIBLE);
                // Keeps the day of the page now on screen, so a refresh after a location change
                // stays on it instead of returning to the first date.
                if (pagerAdapter != null) {
                    date = pagerAdapter.getDate(viewPager.getCurrentItem());
                }
                showDate(date);
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The date and reminder items exist only while a pager adapter exists. The reminders item
        // is removed unless the package name starts with "com.zenrirex.siddur".
        if (pagerAdapter != null) {
            inflater.inflate(MenuRes.menu_fragment_zmanim, menu);
            if (!AppInfo.packageName.startsWith("com.zenrirex.siddur")) {
                menu.removeItem(IdRes.menu_push_reminders);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Opens the adapter's date picker for the page on screen. The date item is inflated only
        // once an adapter exists, and the null check guards the call anyway.
        if (item.getItemId() == IdRes.menu_date) {
            if (pagerAdapter != null) {
                pagerAdapter.showDatePicker(viewPager.getCurrentItem());
            }
        } else if (item.getItemId() == IdRes.menu_push_reminders) {
            // Reminders need SiddurLibActivity as host: an unlocked feature opens the reminders
            // list, and otherwise the host is asked to unlock it.
            if (hostActivity instanceof SiddurLibActivity) {
                if (((SiddurLibActivity) hostActivity).isFeatureUnlocked("com.zenrirex.siddur.pushzmanimflat")) {
                    navigateTo(ZmanimPushListFragment.class, null);
                } else {
                    ((SiddurLibActivity) hostActivity).unlockFeature("com.zenrirex.siddur.pushzmanimflat");
                }
            }
        }
        // Every item, handled here or not, is passed on to the superclass, and its result is
        // returned.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds the pager adapter once, then moves it to theDate. This resets the pager to theDate.
     * It does nothing before the host and root view exist.
     */
    private void showDate(Date selectedDate) {
        if (hostActivity != null && rootView != null) {
            Date theDate = null;
            // Read before the branch, so a null date can fall back to the page now on screen.
            int position = viewPager.getCurrentItem();
            if (pagerAdapter != null) {
                if (selectedDate == null) {
                    selectedDate = pagerAdapter.getDate(position);
                }
                theDate = selectedDate;
                // The adapter there rebuilds its pages around the date. A new one would build a
                // page of a laid-out pager before its own fragment is set.
                pagerAdapter.selectDate(theDate, true, false);
                return;
            } else {
                // onCreateOptionsMenu adds the date and reminder items only when pagerAdapter is
                // set, so the menu is rebuilt as the first adapter is created.
                hostActivity.supportInvalidateOptionsMenu();
                theDate = selectedDate;
            }

            SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, MMM d, yyyy", Locale.getDefault());
            // The new adapter gets the pager and indicator and starts at theDate; each of its
            // pages calls back into this fragment for its rows.
            pagerAdapter = new ZmanimPagerAdapter(this, Calendar.DATE, 1, dateFormat, viewPager, pageIndicator, theDate);
            // The listener opens the Hebrew date picker, and its result comes back through
            // DatePickedListener to selectDate.
            pagerAdapter.setListener(new DatePickListener(this));
        }
    }

    /**
     * Rows for one pager page at the current location. The about row is always requested, so a
     * non-empty list ends with it, and ZmanimListAdapter relies on that.
     */
    ArrayList<ZmanimTime> getZmanimItems(Date date) {
        SavedLocation location = getLocationDelegate().getCurrentLocation();
        return buildZmanimList(hostActivity, date, location, true);
    }

    /**
     * Depends only on its arguments and the stored settings, so it needs no fragment instance. The
     * list is empty when the location is null, lacks latitude or longitude, or gives no
     * GeoLocation. Rows are added in display order, not in index order.
     */
    public static ArrayList<ZmanimTime> buildZmanimList(BaseFragmentActivity hostActivity, Date date, SavedLocation location, boolean showAboutTheseTimesLink) {
        ArrayList<ZmanimTime> items = new ArrayList<ZmanimTime>();
        if (location != null && location.latitude != null && location.longitude != null) {
            // posek 2 leaves out the MGA rows and posek 1 the GRA rows, while any other value
            // shows both. zmanimFormula 1 picks the degree-based dawn and MGA times, and any other
            // value the 72-minute ones.
            int posek = SiddurSettings.getPosek(hostActivity);
            int zmanimFormula = SiddurSettings.getZmanimFormula(hostActivity);
            TimeZone timeZone;
            // A location without a zone id uses the device zone; TimeZone.getTimeZone turns an
            // unknown id into GMT.
            if (location.timeZoneId != null) {
                timeZone = TimeZone.getTimeZone(location.timeZoneId);
            } else {
                timeZone = TimeZone.getDefault();
            }
            GeoLocation geoLocation = location.toGeoLocation();
            if (geoLocation != null) {
                // Null or negative elevation counts as sea level: -5.0 becomes 0.0, while 120.0
                // stays 120.0.
                geoLocation.setElevation((location.elevation != null && !(location.elevation < 0.0)) ? location.elevation : 0.0);
                ComplexZmanimCalendar times = new ComplexZmanimCalendar(geoLocation);

                Calendar zmanimCalendar = PickerCalendars.currentCalendar(Locale.US);
                zmanimCalendar.setTimeZone(timeZone);
                // Each getTime() makes the Calendar recompute its fields after the zone or time
                // change, so the field writes below are read in the location's zone.
                zmanimCalendar.getTime();
                zmanimCalendar.setTime(date);
                zmanimCalendar.getTime();
                // The selected day is the one the device shows, whatever the location's zone.
                Calendar selectedDay = Calendar.getInstance(Locale.US);
                selectedDay.setTime(date);
                // Only the date fields and the hour are overwritten, so minutes and seconds carry
                // over from date. atTwoAm is therefore 2 AM plus those minutes, on the device's
                // day, in the location's zone.
                zmanimCalendar.set(selectedDay.get(Calendar.YEAR), selectedDay.get(Calendar.MONTH), selectedDay.get(Calendar.DAY_OF_MONTH));
                zmanimCalendar.set(Calendar.HOUR_OF_DAY, 2); // 2 AM on the selected day
                Date atTwoAm = zmanimCalendar.getTime();

                // This first calendar, with elevation applied, gives sunrise, sunset and candle
                // lighting. Every other row uses the second calendar built below.
                times.setCalendar(zmanimCalendar);

                // elevation is printed twice: with two decimals here (12.5 gives "12.50"), and cast
                // to int for the sunrise and sunset texts, which truncates toward zero (12.9 gives
                // 12, -3.7 gives -3).
                double elevation = geoLocation.getElevation();
                Date sunriseTime = times.getSunrise();
                Date sunsetTime = times.getSunset();

                DecimalFormat nf = new DecimalFormat("0.00");
                SimpleDateFormat sdf = new SimpleDateFormat("EEE, MMM d, yyyy", Locale.getDefault());
                sdf.setTimeZone(timeZone);
                // The about text fills in, in order: the location name, the day of atTwoAm in the
                // location's zone, the zone's short name with daylight time as at atTwoAm, the
                // coordinates, and the elevation.
                String aboutDescription = String.format(hostActivity.getString(StringRes.zmanim_about_description), location.name,
                        sdf.format(atTwoAm),
                        zmanimCalendar.getTimeZone().getDisplayName(timeZone.inDaylightTime(atTwoAm), TimeZone.SHORT),
                        CoordinateFormatter.formatCoordinates(geoLocation.getLatitude(), geoLocation.getLongitude()),
                        nf.format(elevation));

                int candleLightingOffset;
                boolean candleLightingFromPrefs;
                // A saved location's own offset takes precedence. Automatic locations, and saved
                // ones without an offset, use the setting; candleLightingFromPrefs records which
                // source was used, for the description.
                if (!location.isAuto && location.candleLightingOffset != null) {
                    candleLightingOffset = location.candleLightingOffset;
                    candleLightingFromPrefs = false;
                } else {
                    candleLightingOffset = SiddurSettings.getCandleLightingOffset(hostActivity);
                    candleLightingFromPrefs = true;
                }
                // Zero or negative falls back to 18 minutes: an offset of 0 or -5 gives 18, while
                // 20 stays 20.
                if (candleLightingOffset <= 0) {
                    candleLightingOffset = 18;
                }

                times.setCandleLightingOffset(candleLightingOffset);
                // Read before times is replaced below, so it comes from the elevation-adjusted
                // calendar.
                Date candleLightingTime = times.getCandleLighting();

                // A second GeoLocation and calendar serve every row from here on; only
                // sunriseTime, sunsetTime and candleLightingTime came from the first.
                geoLocation = location.toGeoLocation();
                if (geoLocation != null) {
                    times = new ComplexZmanimCalendar(geoLocation);
                    JewishCalendarInfo jewishCalendar = new JewishCalendarInfo();
                    jewishCalendar.setInIsrael(SiddurSettings.isInIsrael(hostActivity));
                    jewishCalendar.setInJerusalem(SiddurSettings.isInJerusalem(hostActivity));
                    jewishCalendar.setAlternatePronunciation(SiddurSettings.usesAlternatePronunciation(hostActivity));
                    jewishCalendar.setHebrew(SiddurSettings.isHebrewLanguage(hostActivity));

                    // This calendar holds the same instant as atTwoAm; times.setCalendar moves it into the
                    // location's zone, so the rows and the Jewish calendar, which decides whether
                    // candle lighting and Havdalah rows appear, read the location's day.
                    Calendar cal = Calendar.getInstance(Locale.US);
                    cal.setTime(atTwoAm);

                    times.setCalendar(cal);
                    jewishCalendar.setCalendar(cal);

                    boolean showCandleLighting = jewishCalendar.isCandleLightingDay();
                    boolean showHavdalah = jewishCalendar.isHavdalahDay();

                    // One ZmanimTime is refilled for every row and a copy is added each time, so
                    // timeZone is set once and stays on all rows. Each row keeps English,
                    // transliterated and Hebrew names for the list adapter to choose from.
                    ZmanimTime item = new ZmanimTime(SiddurSettings.usesAlternatePronunciation(hostActivity), SiddurSettings.isHebrewLanguage(hostActivity));
                    item.timeZone = timeZone;
                    item.index = 1;
                    item.nameEnglish = "Alos Hashachar";
                    item.nameTransliterated = "Alot Hashachar";
                    item.nameHebrew = "עלות השחר";
                    item.time = (zmanimFormula == 1) ? times.getAlosHashachar() : times.getAlos72();
                    item.description = hostActivity.getString(StringRes.this_is_dawn_and_the_time_most_fasts_begin);
                    items.add(item.copy());

                    Date tallis;
                    // Setting 2 uses 11.5 degrees and 3 uses 11 degrees. Setting 4 puts the sun 10
                    // degrees below the geometric horizon, and 5 takes a fixed number of minutes
                    // before sea-level sunrise. Anything else uses 10.2 degrees.
                    switch (SiddurSettings.getTallisFormula(hostActivity)) {
                        case 2:
                            tallis = times.getMisheyakir11Point5Degrees();
                            break;
                        case 3:
                            tallis = times.getMisheyakir11Degrees();
                            break;
                        case 4:
                            tallis = times.getSunriseOffsetByDegrees(ComplexZmanimCalendar.GEOMETRIC_ZENITH + 10);
                            break;
                        case 5:
                            // Minutes become milliseconds and are subtracted: 40 minutes gives an
                            // offset of -2,400,000 ms from sea-level sunrise.
                            tallis = ComplexZmanimCalendar.getTimeOffset(times.getSeaLevelSunrise(), -SiddurSettings.getTallisMins(hostActivity) * 60000L);
                            break;
                        default:
                            tallis = times.getMisheyakir10Point2Degrees();
                            break;
                    }

                    item.index = 2;
                    item.nameEnglish = "Earliest Tallis/Tefillin";
                    item.nameTransliterated = "Earliest Tallit/Tefillin";
                    item.nameHebrew = "זמן ציצית ותפילין";
                    item.time = tallis;
                    item.description = hostActivity.getString(StringRes.earliest_tallis_description);
                    items.add(item.copy());

                    // Sunrise shows the time from the first calendar, which used the non-negative
                    // elevation printed in this text.
                    String sunriseDescription = String.format(hostActivity.getString(StringRes.sunrise_desc), (int) elevation);
                    item.index = 3;
                    item.nameEnglish = "Sunrise";
                    item.nameTransliterated = "Sunrise";
                    item.nameHebrew = "הנץ החמה";
                    item.time = sunriseTime;
                    item.description = sunriseDescription;
                    items.add(item.copy());

                    // Both MGA rows share index 4 with the GRA Shema row below, so index alone
                    // does not tell rows apart.
                    if (posek != 2) {
                        item.index = 4;
                        item.nameEnglish = item.nameTransliterated = "Latest Shema MGA";
                        item.nameHebrew = "סוף זמן קריאת שמע מגן אברהם";
                        item.time = (zmanimFormula == 1) ? times.getSofZmanShmaMGA16Point1Degrees() : times.getSofZmanShmaMGA();
                        item.description = hostActivity.getString(StringRes.latest_shema_mga_desc);
                        items.add(item.copy());
                        item.index = 4;
                        item.nameEnglish = item.nameTransliterated = "Latest Tefilla MGA";
                        item.nameHebrew = "סוף זמן תפילה מגן אברהם";
                        item.time = (zmanimFormula == 1) ? times.getSofZmanTfilaMGA16Point1Degrees() : times.getSofZmanTfilaMGA();
                        item.description = hostActivity.getString(StringRes.latest_tefilla_mga_desc);
                        items.add(item.copy());
                    }

                    if (posek != 1) {
                        item.index = 4;
                        item.nameEnglish = item.nameTransliterated = "Latest Shema GRA";
                        item.nameHebrew = "סוף זמן קריאת שמע";
                        item.time = times.getSofZmanShmaGRA();
                        item.description = hostActivity.getString(StringRes.latest_shema_gra_desc);
                        items.add(item.copy());
                        item.index = 5;
                        item.nameEnglish = item.nameTransliterated = "Latest Tefilla GRA";
                        item.nameHebrew = "סוף זמן תפילה";
                        item.time = times.getSofZmanTfilaGRA();
                        item.description = hostActivity.getString(StringRes.latest_tefilla_gra_desc);
                        items.add(item.copy());
                    }

                    item.index = 6;
                    item.nameEnglish = "Chatzos";
                    item.nameTransliterated = "Chatzot";
                    item.nameHebrew = "חצות";
                    item.time = times.getChatzos();
                    item.description = hostActivity.getString(StringRes.catzos_desc);
                    items.add(item.copy());

                    item.index = 7;
                    item.nameEnglish = item.nameTransliterated = "Earliest Mincha";
                    item.nameHebrew = "מנחה גדולה";
                    item.time = times.getMinchaGedola();
                    item.description = hostActivity.getString(StringRes.earliest_micha_desc);
                    items.add(item.copy());

                    item.index = 8;
                    item.nameEnglish = item.nameTransliterated = "Mincha Ketana";
                    item.nameHebrew = "מנחה קטנה";
                    item.time = times.getMinchaKetana();
                    item.description = hostActivity.getString(StringRes.mincha_ketana_desc);
                    items.add(item.copy());

                    item.index = 9;
                    item.nameEnglish = item.nameTransliterated = "Plag HaMincha";
                    item.nameHebrew = "פלג המנחה";
                    item.time = times.getPlagHamincha();
                    item.description = hostActivity.getString(StringRes.plag_hamincha_desc);
                    items.add(item.copy());


                    // When the Jewish calendar marks the day, candle lighting goes after Plag and
                    // before the sunsets, with index 14. Its description gives the minutes and
                    // whether they came from the settings or from the location.
                    if (showCandleLighting) {
                        String candleLightingDescription = String.format(hostActivity.getString(StringRes.candle_lighting_desc), candleLightingOffset);
                        if (candleLightingFromPrefs) {
                            candleLightingDescription += hostActivity.getString(StringRes.candle_lighting_auto_desc);
                        } else {
                            candleLightingDescription += hostActivity.getString(StringRes.candle_lighting_loc_desc);
                        }
                        item.index = 14;
                        item.nameEnglish = "Candle Lighting";
                        item.nameTransliterated = "Candle Lighting";
                        item.nameHebrew = "הדלקת נרות";
                        item.time = candleLightingTime;
                        item.description = candleLightingDescription;
                        items.add(item.copy());
                    }

                    // Both sunset rows have index 10: the sea-level one comes from the second
                    // calendar, then the elevation-adjusted one from the first.
                    String sunsetSeaLevelDescription = hostActivity.getString(StringRes.sunset_sealevel_desc);
                    item.index = 10;
                    item.nameEnglish = item.nameTransliterated = "Sunset (sea-level)";
                    item.nameHebrew = "שקיעת החמה (פני הים)";
                    item.time = times.getSeaLevelSunset();
                    item.description = sunsetSeaLevelDescription;
                    items.add(item.copy());

                    String sunsetDescription = String.format(hostActivity.getString(StringRes.sunset_desc), (int) elevation);
                    item.index = 10;
                    item.nameEnglish = item.nameTransliterated = "Sunset";
                    item.nameHebrew = "שקיעת החמה";
                    item.time = sunsetTime;
                    item.description = sunsetDescription;
                    items.add(item.copy());

                    // Zero or negative falls back to 42 minutes. The offset is read even on days
                    // that get no Havdalah row.
                    int havdalahOffset = SiddurSettings.getHavdalahOffset(hostActivity);
                    if (havdalahOffset <= 0) {
                        havdalahOffset = 42;
                    }

                    if (showHavdalah) {
                        // The description shows the minutes; with the default 42, the time is
                        // sea-level sunset plus 2,520,000 ms.
                        String havdalahDescription = String.format(hostActivity.getString(StringRes.havdalah_desc), havdalahOffset);

                        item.index = 14;
                        item.nameEnglish = item.nameTransliterated = "Havdalah";
                        item.nameHebrew = "הבדלה";
                        // The offset counts from sea-level sunset, like the fixed-minute Tzais
                        // formulas below.
                        item.time = ComplexZmanimCalendar.getTimeOffset(times.getSeaLevelSunset(), havdalahOffset * 60000L);
                        item.description = havdalahDescription;
                        items.add(item.copy());
                    }

                    Date tzais;
                    // Settings 1 to 4 and 8 add 36, 42, 45, 50 or 72 minutes to sea-level sunset.
                    // Setting 5 uses the 7.083-degree Geonim time, and 6 and 7 put the sun 9.5 or
                    // 6 degrees below the geometric horizon. Anything else uses the library's
                    // default tzais.
                    switch (SiddurSettings.getTzaisFormula(hostActivity)) {
                        case 1:
                            tzais = ComplexZmanimCalendar.getTimeOffset(times.getSeaLevelSunset(), 36 * 60000L);
                            break;
                        case 2:
                            tzais = ComplexZmanimCalendar.getTimeOffset(times.getSeaLevelSunset(), 42 * 60000L);
                            break;
                        case 3:
                            tzais = ComplexZmanimCalendar.getTimeOffset(times.getSeaLevelSunset(), 45 * 60000L);
                            break;
                        case 4:
                            tzais = ComplexZmanimCalendar.getTimeOffset(times.getSeaLevelSunset(), 50 * 60000L);
                            break;
                        case 5:
                            tzais = times.getTzaisGeonim7Point083Degrees();
                            break;
                        case 6:
                            tzais = times.getSunsetOffsetByDegrees(ComplexZmanimCalendar.GEOMETRIC_ZENITH + 9.5);
                            break;
                        case 7:
                            tzais = times.getSunsetOffsetByDegrees(ComplexZmanimCalendar.GEOMETRIC_ZENITH + 6);
                            break;
                        case 8:
                            tzais = ComplexZmanimCalendar.getTimeOffset(times.getSeaLevelSunset(), 72 * 60000L);
                            break;
                        default:
                            tzais = times.getTzais();
                            break;
                    }

                    item.index = 11;
                    item.nameEnglish = "Tzais";
                    item.nameTransliterated = "Tzait";
                    item.nameHebrew = "צאת הכוכבים";
                    item.time = tzais;
                    item.description = hostActivity.getString(StringRes.tzais_desc);
                    items.add(item.copy());

                    int tTamPref = SiddurSettings.getRTamFormula(hostActivity);

                    // Formula 3 hides the row. Formula 1 falls back to 2 when times.getTzais72() is
                    // null. The labels and time both follow the adjusted value, so after the fallback
                    // the row reads "16.1". Any value other than 2 is labelled "72" and uses
                    // times.getTzais72().
                    if (tTamPref != 3) {
                        if (tTamPref == 1 && times.getTzais72() == null) {
                            tTamPref = 2;
                        }

                        item.index = 12;
                        item.nameEnglish = (tTamPref == 2) ? "Tzais R' Tam 16.1" : "Tzais R' Tam 72";
                        item.nameTransliterated = (tTamPref == 2) ? "Tzait R' Tam 16.1" : "Tzait R' Tam 72";
                        item.nameHebrew = "צאת הכוכבים - ר\"ת";
                        item.time = (tTamPref == 2) ? times.getTzais16Point1Degrees() : times.getTzais72();
                        item.description = hostActivity.getString(StringRes.tzais_r_tam_desc);
                        items.add(item.copy());
                    }

                    // The about row has no time and carries aboutDescription; ZmanimListAdapter
                    // blanks the time of the last row, which this row is whenever the flag is set.
                    if (showAboutTheseTimesLink) {
                        item.index = 13;
                        item.nameEnglish = item.nameTransliterated = hostActivity.getString(StringRes.about_these_times);
                        item.nameHebrew = hostActivity.getString(StringRes.about_these_times);
                        item.time = null;
                        item.description = aboutDescription;
                        items.add(item.copy());
                    }
                }
            }
        }
        // Empty when any of the checks above fails, so callers get no rows rather than an error.
        return items;
    }
}
