/*
 * Robolectric tests that start MainActivity from the launcher intent against the loopback
 * replacement servers that AppRun sets up. Each test gets a fresh AppRun and preferences in
 * @Before and stops the server in @After. They check that the congregation settings are loaded,
 * cached and copied into preferences, that the home screen and drawer are filled from them, that
 * drawer rows open their pages, and how a start behaves with a missing offset, with no connection,
 * and when the location permission was already asked for.
 */
package com.lorlazo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlazo.app205.R;
import com.zenrirex.jewishutil.JewishCalendar;
import com.zenrirex.jewishutil.ParshaInfo;
import com.zenrirex.util.DateFormatHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityStartTest {
    /**
     * A new one for each test, so each test has its own server and site data. Changes to
     * run.site.site must be made before run.start() to be served.
     */
    private AppRun run;
    private SharedPreferences prefs;

    @Before
    public void startServer() throws Exception {
        run = new AppRun();
        // The default preferences of the same application the app writes to, so the test reads
        // what the app stored.
        prefs = PreferenceManager.getDefaultSharedPreferences(run.app);
    }

    @After
    public void stopServer() {
        run.stop();
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void startLoadsTheSettingsAndShowsTheHomeScreenAndMenu() throws Exception {
        MainActivity activity = run.start();

        assertEquals("Sample Congregation", activity.session.info.name);
        // The loaded settings are kept as text under this key, the same key the offline test fills
        // by hand.
        assertTrue(prefs.getString("PREF_KEY_DATA_CACHE", "").contains("Cohen family"));
        assertEquals(Integer.valueOf(1), activity.getLocationDelegate().getCurrentLocation().localId);
        assertEquals("America/New_York", activity.getLocationDelegate().getCurrentLocation().timeZoneId);
        // These four values are written by the app from the loaded settings; the expected strings
        // are what the replacement site data leads to.
        assertEquals("8", prefs.getString("pref_tzaisFormula", null));
        assertEquals("2", prefs.getString("pref_zmanim_formula", null));
        assertEquals("2", prefs.getString("tallis_formula", null));
        assertEquals("50", prefs.getString("pref_havdalahOffset", null));

        // Today's dates and parsha are computed again with the same calendar classes, and the
        // screen must show the same text.
        JewishCalendar today = new JewishCalendar();
        ParshaInfo parsha = new ParshaInfo();
        parsha.setDate(today);
        assertEquals(DateFormatHolder.longDateFormat.format(new Date()), text(activity, R.id.tvEnglishDate));
        assertEquals(today.getHebrewDate(), text(activity, R.id.tvHebrewDateEng));
        assertEquals(today.getHebrewDateHebrew(), text(activity, R.id.tvHebrewDateHeb));
        assertEquals(parsha.getParsha(), text(activity, R.id.tvParsha));
        assertEquals(activity.getString(R.string.sponsored_by_, "the Cohen family"), text(activity, R.id.tvSponsor));

        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.navGrid);
        // One grid item for each configured page.
        assertEquals(MyApplication.getAppConfig(activity).pages.length, grid.getAdapter().getItemCount());

        ListView menu = (ListView) activity.findViewById(R.id.listView1);
        List<String> titles = new ArrayList<>();
        // Stops before the last row, which is the footer. Passing a null convertView inflates a
        // fresh row for each index.
        for (int i = 0; i < menu.getAdapter().getCount() - 1; i++) {
            titles.add(((TextView) menu.getAdapter().getView(i, null, menu).findViewById(R.id.tvTitle)).getText().toString());
        }
        assertEquals(MyApplication.getAppConfig(activity).pages[0].title, titles.get(0));
        // containsAll checks membership only, not order or position.
        assertTrue(titles.containsAll(Arrays.asList("MORE PAGES", "About Us", "Our Rabbi", "Siddur")));
    }

    @Test
    public void theDrawersRowsShowTheDonateLabelAndOpenTheirPages() throws Exception {
        MainActivity activity = run.start();
        ListView menu = (ListView) activity.findViewById(R.id.listView1);
        // -1 stays as the "not found" value if no row matches.
        int donate = -1, about = -1;
        for (int i = 0; i < menu.getAdapter().getCount() - 1; i++) {
            android.view.View row = menu.getAdapter().getView(i, null, menu);
            String title = ((TextView) row.findViewById(R.id.tvTitle)).getText().toString();
            TextView overlay = (TextView) row.findViewById(R.id.tvIconOverlay);
            if (overlay == null) continue; // a section header
            if (title.equals("Donate")) {
                donate = i;
                assertEquals(android.view.View.VISIBLE, overlay.getVisibility());
                assertEquals("Give", overlay.getText().toString());
            } else {
                assertTrue(overlay.getVisibility() != android.view.View.VISIBLE);
            }
            if (title.equals("About Us")) about = i;
        }
        // Fails if no row is titled Donate.
        assertTrue(donate >= 0);

        // The footer row holds no page: tapping it opens nothing.
        menu.performItemClick(null, menu.getAdapter().getCount() - 1, 0);
        menu.performItemClick(null, about, 0);
        // The page switch happens in posted work, so the test waits for it rather than checking at
        // once.
        AppRun.await(() -> activity.getCurrentFragment() instanceof WebFragment);
        assertEquals("http://www.sample-congregation.example/about.html", activity.getCurrentFragment().getArguments().getString("ARG_KEY_URL"));
    }

    @Test
    public void aSessionWithoutACandleLightingOffsetStillStarts() throws Exception {
        // Removes the key from the JSON the server will serve, before the app starts, so the
        // loaded location ends up with a null candleLightingOffset.
        run.site.site.getJSONObject("info").remove("candleLightingOffset");
        MainActivity activity = run.start();
        assertEquals(Integer.valueOf(1), activity.getLocationDelegate().getCurrentLocation().localId);
        assertNull(activity.getLocationDelegate().getCurrentLocation().candleLightingOffset);
    }

    @Test
    public void offlineTheCachedSettingsAreUsedAndWithNoneTheAppCloses() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) run.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection, and it stays so for the rest of
        // this test.
        shadowOf(cm).setActiveNetworkInfo(null);
        // Built with controller rather than start(), because start() asserts a loaded session,
        // which never comes here.
        MainActivity first = run.controller(run.launcher()).get();
        AppRun.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertNull(first.session);
        // The positive button of that alert finishes the activity, which await then sees.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.await(first::isFinishing);

        // Seeds the cache with exactly the JSON the server serves. apply() updates the in-memory
        // preferences at once, so the second start sees it while still offline.
        prefs.edit().putString("PREF_KEY_DATA_CACHE", run.site.site.toString()).apply();
        MainActivity second = run.start();
        assertEquals("Sample Congregation", second.session.info.name);
        assertFalse(second.isFinishing());
    }

    @Test
    public void theLocationPermissionIsAskedOnce() throws Exception {
        MainActivity first = run.start();
        assertNotNull(shadowOf(first).getLastRequestedPermission());
        assertTrue(Arrays.asList(shadowOf(first).getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.ACCESS_FINE_LOCATION));

        // A second activity in the same application requests nothing, so the record of the first
        // request outlives the first activity.
        MainActivity second = run.start();
        assertNull(shadowOf(second).getLastRequestedPermission());
    }
}
