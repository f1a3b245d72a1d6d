/*
 * Drives the zmanim push-reminder screens of a ZmanimHost end to end against a local
 * ReplacementServer that answers the sync routes. Before each test a new server is started,
 * LocationHost.baseUrl is pointed at it, the host is given its location as
 * ZmanimFragmentTest.jerusalem sets it, and a ZmanimFragment is shown as the first screen. Taps go
 * through the Robolectric activity shadow and are followed by draining the main looper, so each
 * fragment transaction has run before the next check. Results that need the network are polled
 * with LocationHost.await, and what the screens sent is read back from the server with
 * SyncApi.postSync.
 */
package com.zenrirex.siddurlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenrirex.network.legacy.RequestParams;
import com.zenrirex.siddurlib.api.SyncApi;

import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import replacement.ReplacementServer;
import replacement.SyncRoute;

/**
 * The reminders in a library host that sells them. This app's package takes the item off the
 * menu, so the tests tap it as a siddur app's menu would deliver it.
 */
@RunWith(RobolectricTestRunner.class)
public class ZmanimPushTest {
    /**
     * A new server per test, stopped in stop, so reminders added in one test never show in
     * another.
     */
    private ReplacementServer server;
    private ZmanimHost host;
    /**
     * Kept so signIn can wait until this very instance is current again after the sign-in round
     * trip.
     */
    private ZmanimFragment zmanim;

    @Before
    public void start() throws Exception {
        // The route is registered before start, and baseUrl is set before the host is built so the
        // host's requests reach this server.
        server = new ReplacementServer().route("/sync", new SyncRoute()).start();
        LocationHost.baseUrl = server.url("/sync");
        host = ZmanimHost.begin();
        // Needs the built host, so it follows begin and comes before the first screen is shown.
        ZmanimFragmentTest.jerusalem(host);
        zmanim = host.show(ZmanimFragment.newInstance(true));
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * clickMenuItem delivers the item to the activity even when no menu holds it, which the first
     * test shows is the case for the reminders item; idling then runs whatever transaction the tap
     * posted.
     */
    private void tap(int menuItem) {
        shadowOf(host).clickMenuItem(menuItem);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the message of the most recent alert dialog, or null when none has been shown;
     * String.valueOf turns the CharSequence into a String so assertEquals can compare it with a
     * resource string.
     */
    private static String alert() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog != null ? String.valueOf(shadowOf(dialog).getMessage()) : null;
    }

    /** Through the sign-in screen the list opens, which returns to the zmanim once synced. */
    private void signIn() throws Exception {
        // Without this the tap below only records an unlock request and never reaches sign-in.
        host.unlocked = true;
        tap(IdRes.menu_push_reminders);
        ((EditText) host.getCurrentFragment().findViewById(ViewIds.editTextEmail)).setText("reader@example.com");
        EditText password = (EditText) host.getCurrentFragment().findViewById(ViewIds.editTextPassword);
        password.setText("siddur123");
        // Pressing Enter in the password field submits the form, so no button is looked up.
        password.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // Both must hold: the screen back on the same zmanim instance and the short token stored.
        // Checking only the screen could pass before the sync has saved the token.
        LocationHost.await(() -> host.getCurrentFragment() == zmanim
                && PreferenceManager.getDefaultSharedPreferences(host).getString("PREF_KEY_SHORT_TOKEN", null) != null);
    }

    /** The list once loaded again after the given one, with the given number of rows. */
    private ZmanimPushListFragment listed(ZmanimPushAdapter before, int count) throws Exception {
        // The list reloads by replacing its adapter, so comparing identity against the adapter
        // seen before the change tells the fresh load from the stale one; null accepts the first
        // load. The row count must also match, e.g. 2 right after an add.
        LocationHost.await(() -> host.getCurrentFragment() instanceof ZmanimPushListFragment
                && ((ZmanimPushListFragment) host.getCurrentFragment()).adapter != before
                && ((ZmanimPushListFragment) host.getCurrentFragment()).adapter.getCount() == count);
        return (ZmanimPushListFragment) host.getCurrentFragment();
    }

    private static String row(ZmanimPushListFragment list, int position) {
        // A null convertView makes the adapter build a fresh row, so the text reflects the current
        // data.
        View row = list.adapter.getView(position, null, list.listView);
        return ((TextView) row.findViewById(R.id.text1)).getText().toString();
    }

    private ZmanimPushEditFragment open(ZmanimPushListFragment list, int position) {
        // The same number serves as position and id; no row view is needed to trigger the click
        // listener.
        list.listView.performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
        return (ZmanimPushEditFragment) host.getCurrentFragment();
    }

    private JSONObject onServer(String name) throws Exception {
        // Reads every reminder on the server with the signed-in token and scans by englishName;
        // null means none, which the delete check relies on.
        JSONArray pushes = SyncApi.postSync(host, "get_zmanim_pushes", new RequestParams()).getDataArray();
        for (int i = 0; i < pushes.length(); i++) {
            if (pushes.getJSONObject(i).optString("englishName").equals(name)) return pushes.getJSONObject(i);
        }
        return null;
    }

    @Test
    public void theItemIsOffThisAppsMenuAsksALockedHostToUnlockThenSignsInAndListsTheServersReminders() throws Exception {
        // A throwaway PopupMenu gives a real Menu so the fragment's own onCreateOptionsMenu can be
        // inspected: it inflates menu_date but not the reminders item.
        Menu menu = new PopupMenu(host, new View(host)).getMenu();
        zmanim.onCreateOptionsMenu(menu, host.getMenuInflater());
        assertNotNull(menu.findItem(IdRes.menu_date));
        assertNull(menu.findItem(IdRes.menu_push_reminders));

        // Locked host: the tap only records the feature id and the zmanim screen stays current.
        tap(IdRes.menu_push_reminders);
        assertEquals(Collections.singletonList("com.zenrirex.siddur.pushzmanimflat"), host.unlockRequests);
        assertSame(zmanim, host.getCurrentFragment());

        host.unlocked = true;
        // Unlocked but with no token yet, the tap opens SignInFragment and shows the
        // need-to-register alert.
        tap(IdRes.menu_push_reminders);
        assertEquals(SignInFragment.class, host.getCurrentFragment().getClass());
        assertEquals(host.getString(R.string.need_to_register_message), alert());

        signIn();
        tap(IdRes.menu_push_reminders);
        // One row, seeded by the sync route, once the signed-in tap lists the server's reminders.
        assertEquals("Latest Shema GRA - Jerusalem", row(listed(null, 1), 0));
    }

    @Test
    public void aReminderIsAddedEditedAndDeletedOnTheServerButNotSavedWithoutALocation() throws Exception {
        signIn();
        tap(IdRes.menu_push_reminders);
        ZmanimPushListFragment list = listed(null, 1);

        // A new one: another saved place, Plag HaMincha, Monday and Wednesday, 5 minutes after.
        tap(IdRes.menu_add);
        ZmanimPushEditFragment edit = (ZmanimPushEditFragment) host.getCurrentFragment();
        edit.findViewById(R.id.siddurlib_tv_location).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        LocationsFragment places = (LocationsFragment) host.getCurrentFragment();
        // The saved places load asynchronously; the place is then picked by name, not by position,
        // and the pick returns to the same edit screen.
        LocationHost.await(() -> places.adapter != null && places.adapter.getCount() == 4);
        for (int i = 0; i < 4; i++) {
            if ("Summer house".equals(places.adapter.getLocation(i).name)) places.listView.performItemClick(null, i, i);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(edit, host.getCurrentFragment());
        assertEquals("Summer house", ((TextView) edit.findViewById(R.id.siddurlib_tv_location)).getText().toString());
        Spinner zmanim = (Spinner) edit.findViewById(R.id.siddurlib_spinner_zmanim);
        // The zman is chosen by its English name, so the test does not depend on the spinner's
        // order.
        for (int i = 0; i < zmanim.getCount(); i++) {
            if (((ZmanimTime) zmanim.getItemAtPosition(i)).nameEnglish.equals("Plag HaMincha")) zmanim.setSelection(i);
        }
        edit.findViewById(R.id.siddurlib_tv_days).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog days = ShadowAlertDialog.getLatestAlertDialog();
        // The five clicks toggle positions 0, 2, 4, 5 and 6; the server check below expects only
        // positions 1 and 3 to remain, sent as "1,3".
        for (int day : new int[]{0, 2, 4, 5, 6}) days.getListView().performItemClick(null, day, day);
        days.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((Spinner) edit.findViewById(R.id.siddurlib_spinner_mins_before)).setSelection(4);
        // The adapter before saving, so listed waits for the reload the save causes.
        ZmanimPushAdapter shown = list.adapter;
        tap(IdRes.menu_done);
        list = listed(shown, 2);
        assertEquals("Plag HaMincha - Summer house", row(list, 1));
        JSONObject added = onServer("Plag HaMincha");
        assertEquals("1,3", added.getString("days"));
        assertEquals("5", added.getString("time_offset"));
        // The latitude comes from the chosen Summer house place, not from the host's own location.
        assertEquals("41.3", added.getString("lat"));
        TimeZone newYork = TimeZone.getTimeZone("America/New_York");
        // The zone is compared as its short US display name for the current date, so the expected
        // value follows daylight saving the same way the sent value does.
        assertEquals(newYork.getDisplayName(newYork.inDaylightTime(new Date()), TimeZone.SHORT, Locale.US), added.getString("time_zone"));

        // Edited to 15 minutes before, then deleted.
        edit = open(list, 1);
        Spinner minutes = (Spinner) edit.findViewById(R.id.siddurlib_spinner_mins_before);
        // Reopening restores the spinner from the stored offset: 5 maps back to position 4.
        assertEquals(4, minutes.getSelectedItemPosition());
        minutes.setSelection(1);
        shown = list.adapter;
        tap(IdRes.menu_done);
        list = listed(shown, 2);
        assertEquals("-15", onServer("Plag HaMincha").getString("time_offset"));
        // The id is unchanged, so the edit updated the same reminder rather than adding a second
        // one.
        assertEquals(added.getString("id"), onServer("Plag HaMincha").getString("id"));

        open(list, 1);
        shown = list.adapter;
        // Delete returns to the list, which reloads with one row and shows the deleted alert.
        tap(IdRes.menu_delete);
        listed(shown, 1);
        assertEquals(host.getString(R.string.zmanim_push_deleted), alert());
        assertNull(onServer("Plag HaMincha"));

        // Without a place that has coordinates nothing is sent.
        host.delegate.setLocationId(0);
        tap(IdRes.menu_add);
        edit = (ZmanimPushEditFragment) host.getCurrentFragment();
        // The needs-location panel stays hidden, yet Done is refused with the select-location
        // alert, the edit screen stays, and the server still holds only the seeded reminder.
        assertEquals(View.GONE, edit.findViewById(R.id.layNeedsLocation).getVisibility());
        tap(IdRes.menu_done);
        assertEquals(host.getString(R.string.please_select_location), alert());
        assertSame(edit, host.getCurrentFragment());
        assertEquals(1, SyncApi.postSync(host, "get_zmanim_pushes", new RequestParams()).getDataArray().length());
    }
}
