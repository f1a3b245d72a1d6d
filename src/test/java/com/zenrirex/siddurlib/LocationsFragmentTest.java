/*
 * Exercises the saved-locations list, its place search and its edit screen under Robolectric, with
 * AppRun's servers started before each test and stopped after it. Most tests store rows straight
 * through ModelStore, show the list in a LocationHost made on first use, then drive taps, long
 * presses, menu items and raw touch events, polling with LocationHost.await until the asynchronous
 * loads settle. Outcomes are checked twice: against the names the adapter renders and against the
 * content provider's rows, read with the filter and order the list is expected to keep. The drag
 * test instead starts the full app and reaches the list from the zmanim screen.
 */
package com.zenrirex.siddurlib;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.lorlazo.app.AppRun;
import com.lorlazo.app.MainActivity;
import com.zenrirex.location.LocationStatus;
import com.zenrirex.location.SavedLocation;
import com.zenrirex.model.ModelStore;
import com.zenrirex.siddurlib.db.SiddurTable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class LocationsFragmentTest {
    /**
     * The Robolectric application, used here for the content resolver, string resources,
     * permissions and the location service.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A fresh AppRun per test; besides being stopped afterwards, its server log is read by the GPS
     * test.
     */
    private AppRun run;
    /**
     * Null until show first runs in a test, and add, search and pick all read it, so each of those
     * needs show to have been called earlier in the same test.
     */
    private LocationHost host;

    @Before
    public void startServers() throws Exception {
        run = new AppRun();
    }

    @After
    public void stopServers() {
        // Runs even when the test failed, so one test's servers are not left running into the
        // next.
        run.stop();
    }

    /**
     * Only name and sortOrder vary between rows, so the list order can come only from sortOrder;
     * the first test saves Beta with 2 before Alpha with 1 and still expects Alpha first. The
     * returned object is the one handed to save, which is where the delete test reads localId
     * from.
     */
    private SavedLocation save(String name, int sortOrder) {
        SavedLocation location = new SavedLocation();
        location.name = name;
        location.latitude = 40.0;
        location.longitude = -74.0;
        location.elevation = 0.0;
        location.timeZoneId = "America/New_York";
        location.sortOrder = sortOrder;
        // The chained assignment sets both isAuto and isDeleted to false, so the row passes the
        // stored() filter.
        location.isAuto = location.isDeleted = false;
        location.canEdit = true;
        new ModelStore(SiddurTable.rb_location.toUri()).save(app, location);
        return location;
    }

    /** Opens the list as the app does, from the zmanim screen's header, and waits for its rows. */
    static LocationsFragment fromZmanim(ZmanimFragment screen) throws InterruptedException {
        // The tap goes through the header the zmanim screen shows, and idle runs the posted
        // fragment change before getCurrentFragment is read.
        screen.findViewById(IdRes.siddurlib_layout_clickable).performClick();
        ZmanimFragmentTest.idle();
        LocationsFragment fragment = (LocationsFragment) screen.hostActivity.getCurrentFragment();
        // A VISIBLE listView is taken as the sign that the rows have loaded; until then the
        // adapter may be empty.
        LocationHost.await(() -> fragment.listView.getVisibility() == View.VISIBLE);
        return fragment;
    }

    /** Shows the list in a host of its own (the app's has the automatic row, no add or edit) and waits for its rows. */
    private LocationsFragment show(boolean includeAuto) throws InterruptedException {
        // Later calls in the same test reuse the host, so the helpers, the delegate and the menu
        // clicks all act on one activity.
        if (host == null) host = LocationHost.start();
        // With includeAuto the Automatic row comes first, so stored row n sits at list position n:
        // Alpha at 1, Beta at 2, as the long-press tests use.
        LocationsFragment fragment = LocationsFragment.newInstance(true, includeAuto);
        host.showFragment(LocationHost.CONTAINER, fragment, null);
        // listView is checked for null because the fragment's view exists only after the fragment
        // change has run, which happens inside await's idle.
        LocationHost.await(() -> fragment.listView != null && fragment.listView.getVisibility() == View.VISIBLE);
        return fragment;
    }

    /** The names as the list shows them. */
    static List<String> rows(LocationsFragment fragment) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < fragment.adapter.getCount(); i++) {
            // A null convertView makes the adapter build a fresh row for every position, so this
            // reads the adapter's content rather than depending on which rows the ListView has
            // laid out.
            View row = fragment.adapter.getView(i, null, fragment.listView);
            names.add(((TextView) row.findViewById(IdRes.siddurlib_textView1)).getText().toString());
        }
        return names;
    }

    /** The names not deleted, in their stored order. */
    private List<String> stored() {
        List<String> names = new ArrayList<>();
        // Same rows the list shows minus the Automatic row: deleted rows stay in the table with
        // isDeleted set, and both they and automatic rows are filtered out, ordered by sort_order.
        try (Cursor cursor = app.getContentResolver().query(SiddurTable.rb_location.toUri(), null,
                "isDeleted = 0 AND isAuto = 0", null, "sort_order")) {
            while (cursor.moveToNext()) names.add(cursor.getString(cursor.getColumnIndex("name")));
        }
        return names;
    }

    private static void click(ListView list, int position) {
        // getChildAt counts laid-out children, which match adapter positions only while the list
        // is scrolled to its top; the short lists used here keep that true.
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
    }

    private void longPressThenPick(LocationsFragment fragment, int position, int action) throws InterruptedException {
        ListView list = fragment.listView;
        // Calling the long-click listener directly starts the action mode whose menu is used next.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(position), position, list.getItemIdAtPosition(position));
        // performIdentifierAction returns false when nothing handled the id, so a missing menu
        // entry fails here rather than at the await.
        assertTrue(fragment.actionMode.getMenu().performIdentifierAction(action, 0));
        // The action mode going null confirms the picked action finished it.
        LocationHost.await(() -> fragment.actionMode == null);
    }

    /** Opens the search from the list's add item. */
    private FindLocationFragment add() throws InterruptedException {
        shadowOf(host).clickMenuItem(IdRes.menu_add);
        LocationHost.await(() -> host.getCurrentFragment() instanceof FindLocationFragment);
        return (FindLocationFragment) host.getCurrentFragment();
    }

    private FindLocationFragment search(String text) throws InterruptedException {
        FindLocationFragment find = add();
        find.locationEdit.setText(text);
        // Fires the keyboard's search action; the progress view going GONE marks the query as
        // finished whether or not it found places, which the no-results case relies on.
        find.locationEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        LocationHost.await(() -> find.resultsProgress.getVisibility() == View.GONE);
        return find;
    }

    private static List<String> results(FindLocationFragment find) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < find.resultsAdapter.getCount(); i++) names.add(find.resultsAdapter.getLocation(i).name);
        return names;
    }

    private EditLocationFragment pick(FindLocationFragment find, int position) throws InterruptedException {
        // A tapped result opens the edit screen filled from that place.
        click(find.resultsList, position);
        LocationHost.await(() -> host.getCurrentFragment() instanceof EditLocationFragment);
        return (EditLocationFragment) host.getCurrentFragment();
    }

    private static String text(EditLocationFragment edit, int id) {
        return ((TextView) edit.findViewById(id)).getText().toString();
    }

    /** The app's list, with the automatic row: the drag test below; a tap on it: ZmanimFragmentTest. */
    @Test
    public void withoutTheAutomaticRowTheListFollowsTheStoredOrder() throws Exception {
        save("Beta", 2);
        save("Alpha", 1);
        assertEquals(Arrays.asList("Alpha", "Beta"), rows(show(false)));
    }

    @Test
    public void editFromTheLongPressOpensThatLocation() throws Exception {
        save("Alpha", 1);
        save("Beta", 2);
        LocationsFragment fragment = show(true);

        // Position 2 is Beta: Automatic 0, Alpha 1, Beta 2.
        longPressThenPick(fragment, 2, IdRes.menu_edit);
        LocationHost.await(() -> host.getCurrentFragment() instanceof EditLocationFragment);
        assertEquals("Beta", text((EditLocationFragment) host.getCurrentFragment(), IdRes.siddurlib_editText_locName));
    }

    @Test
    public void deleteFromTheLongPressDropsTheRowAndTheCurrentLocationFallsBackToAutomatic() throws Exception {
        save("Alpha", 1);
        SavedLocation beta = save("Beta", 2);
        LocationsFragment fragment = show(true);
        // Beta is made current before it is deleted, so the delete must also move the delegate off
        // it, which the last assert checks.
        host.delegate.setLocationId(beta.localId);

        longPressThenPick(fragment, 2, IdRes.menu_delete);
        // Awaited, because the list reloads its rows after the delete rather than within the
        // click.
        LocationHost.await(() -> rows(fragment).equals(Arrays.asList("Automatic", "Alpha")));
        assertEquals(Arrays.asList("Alpha"), stored());
        // The row is still in the table with isDeleted set: stored() leaves it out while a lookup
        // by name still finds it.
        assertTrue(new ModelStore(SiddurTable.rb_location.toUri()).queryFirst(SavedLocation.class, app, "name", "Beta").isDeleted);
        assertTrue(host.delegate.isAutoLocation());
    }

    private static void touch(ListView list, int action, View row, View at) {
        // x comes from the centre of the view to press within the row, y from the centre of the
        // row given, so passing another row with the same view moves the finger straight up or
        // down onto that row.
        float x = at.getLeft() + at.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void draggingARowByItsHandleReordersAndStoresTheOrder() throws Exception {
        // The full app brings its own current location, listed as Sample Congregation right after
        // Automatic, ahead of Alpha (2) and Beta (3).
        MainActivity activity = run.start();
        save("Alpha", 2);
        save("Beta", 3);
        LocationsFragment fragment = fromZmanim(ZmanimFragmentTest.zmanim(activity));
        ListView list = fragment.listView;
        // Child 3 is Beta: Automatic 0, congregation 1, Alpha 2, Beta 3.
        View beta = list.getChildAt(3);

        // Pressed beside the handle, the list scrolls rather than drags.
        touch(list, MotionEvent.ACTION_DOWN, beta, beta.findViewById(IdRes.siddurlib_textView1));
        touch(list, MotionEvent.ACTION_MOVE, list.getChildAt(1), beta.findViewById(IdRes.siddurlib_textView1));
        touch(list, MotionEvent.ACTION_UP, list.getChildAt(1), beta.findViewById(IdRes.siddurlib_textView1));
        assertEquals(Arrays.asList("Automatic", "Sample Congregation", "Alpha", "Beta"), rows(fragment));

        View handle = beta.findViewById(IdRes.siddurlib_handle);
        touch(list, MotionEvent.ACTION_DOWN, beta, handle);
        // Dragging by the handle over row 2 swaps Beta and Alpha in the list at once, before any
        // release.
        touch(list, MotionEvent.ACTION_MOVE, list.getChildAt(2), handle);
        assertEquals(Arrays.asList("Automatic", "Sample Congregation", "Beta", "Alpha"), rows(fragment));
        // The finger lifts over row 1, above where the move left Beta, so the drop puts Beta
        // before the congregation; the stored order already holds it when the call returns, while
        // the shown rows catch up only after the reload awaited below.
        touch(list, MotionEvent.ACTION_UP, list.getChildAt(1), handle);
        assertEquals(Arrays.asList("Beta", "Sample Congregation", "Alpha"), stored());
        LocationHost.await(() -> rows(fragment).equals(Arrays.asList("Automatic", "Beta", "Sample Congregation", "Alpha")));
    }

    @Test
    public void searchByNameShowsTheMatchingPlacesOrNoResultsAndAPickFillsTheEditScreen() throws Exception {
        // show is called only to create the host and the list that the search is opened from.
        show(true);
        FindLocationFragment find = search("Springfield");
        assertEquals(Arrays.asList("Springfield MO US", "Springfield MA US", "Springfield IL US"), results(find));

        EditLocationFragment edit = pick(find, 0);
        assertEquals("Springfield MO US", text(edit, IdRes.siddurlib_editText_locName));
        assertEquals("37.21533", text(edit, IdRes.siddurlib_editText_latitude));
        assertEquals("18", text(edit, IdRes.siddurlib_editText_candleOffset));
        Spinner zones = (Spinner) edit.findViewById(IdRes.siddurlib_spinner_timeZone);
        // The spinner's positions follow TimeZone.getAvailableIDs(), so the selected id is read
        // back through that same array.
        assertEquals("America/Chicago", TimeZone.getAvailableIDs()[zones.getSelectedItemPosition()]);

        // Back leaves the edit screen before the second search is opened through the add item.
        host.onBackPressed();
        find = search("Atlantis");
        // An unmatched name leaves the adapter empty and shows the no-results text in its place.
        assertEquals(0, find.resultsAdapter.getCount());
        assertEquals(app.getString(StringRes.no_results), find.noResultsView.getText().toString());
        assertEquals(View.VISIBLE, find.noResultsView.getVisibility());
    }

    @Test
    @Config(shadows = LocationDelegateTest.DeviceGeocoder.class)
    public void theGpsButtonSearchesByTheDeviceAddresses() throws Exception {
        // Granted permissions plus an enabled network provider let the delegate take the simulated
        // fix; the shadow geocoder then answers with the one address set below.
        shadowOf(app).grantPermissions(ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Address address = new Address(Locale.US);
        address.setAddressLine(0, "Jerusalem, Israel");
        address.setLocality("Jerusalem");
        address.setCountryCode("IL");
        LocationDelegateTest.DeviceGeocoder.addresses = Arrays.asList(address);
        show(true);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(31.77);
        fix.setLongitude(35.21);
        fix.setAccuracy(20);
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(fix);
        // The GPS button searches by the device's addresses, so it is pressed only after the
        // delegate reports a successful fix.
        LocationHost.await(() -> host.delegate.getLastLocationFix() == LocationStatus.SUCCESS);

        FindLocationFragment find = add();
        find.findViewById(IdRes.siddurlib_btn_gps).performClick();
        LocationHost.await(() -> find.resultsAdapter.getCount() > 0);
        assertEquals(Arrays.asList("Jerusalem 06 IL", "Jerusalem 06 IL"), results(find));
        // The address's locality and country code reach the server as q=Jerusalem+IL in the last
        // logged request.
        assertTrue(run.server.log.get(run.server.log.size() - 1).contains("q=Jerusalem+IL"));
    }

    @Test
    public void anEditedPlaceIsStoredLastListedAndMadeCurrent() throws Exception {
        save("Alpha", 1);
        LocationsFragment fragment = show(true);
        EditLocationFragment edit = pick(search("London"), 0);
        ((TextView) edit.findViewById(IdRes.siddurlib_editText_locName)).setText("Grandmother");

        shadowOf(host).clickMenuItem(IdRes.menu_done);
        // Done returns to the very list fragment that was shown, not a new one.
        LocationHost.await(() -> host.getCurrentFragment() == fragment);
        LocationHost.await(() -> rows(fragment).equals(Arrays.asList("Automatic", "Alpha", "Grandmother")));
        assertEquals(Arrays.asList("Alpha", "Grandmother"), stored());
        // The current location carries the picked place's zone, showing the new row was made
        // current.
        assertEquals("Europe/London", host.delegate.getCurrentLocation().timeZoneId);
    }

    @Test
    public void aPlaceWithNeitherCountryNorTimeZoneIsShownAndOpens() throws Exception {
        show(true);
        EditLocationFragment edit = pick(search("Atlantic"), 0);
        assertEquals("North Atlantic Ocean", text(edit, IdRes.siddurlib_editText_locName));
        assertEquals("", text(edit, IdRes.siddurlib_editText_candleOffset));
        assertFalse(((CheckBox) edit.findViewById(IdRes.siddurlib_switch_inIsrael)).isChecked());
        // No wait follows Done, so the row must be stored by the time the menu click returns.
        shadowOf(host).clickMenuItem(IdRes.menu_done);
        assertEquals(Arrays.asList("North Atlantic Ocean"), stored());
    }
}
