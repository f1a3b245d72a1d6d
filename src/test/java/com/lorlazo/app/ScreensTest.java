/*
 * Robolectric tests of the screens MainActivity opens once started against the loopback
 * replacement servers. @Before starts the app, keeps the site base URL and drains the
 * started-activity queue. Each test then calls handleMenuAction, clicks views or calls web client
 * methods, and checks the resulting fragment, its ARG_KEY_URL argument or the intents queued on
 * the application. The tests cover menu actions, offline handling, the web screen's loading, link
 * routing, back and share, login and logout through shared cookies, the contact and donate
 * screens, the offline siddur PDF, and deep links.
 */
package com.lorlazo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v4.widget.DrawerLayout;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.lorlazo.app205.R;
import com.zenrirex.siddurlib.ZmanimFragment;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private AppRun run;
    private MainActivity activity;
    /**
     * The server's /site address; the expected page addresses are built by appending paths
     * straight onto it.
     */
    private String base;

    @Before
    public void start() throws Exception {
        run = new AppRun();
        activity = run.start();
        base = run.server.url("/site");
        // The start asks for the location permission: that request is not what these tests look at.
        while (nextStarted() != null) ;
    }

    @After
    public void stopServer() {
        run.stop();
    }

    /**
     * await(() -> true) does no polling; it idles the main looper once, so any screen change the
     * action posted has run before the test checks.
     */
    private void open(String action) throws InterruptedException {
        activity.handleMenuAction(action);
        AppRun.await(() -> true);
    }

    private Intent nextStarted() {
        // Each call removes one queued intent, and it gives null once the queue is empty.
        return shadowOf(run.app).getNextStartedActivity();
    }

    private String currentUrl() {
        // Reads the URL argument of the current fragment, which must be a fragment created with
        // arguments.
        return activity.getCurrentFragment().getArguments().getString("ARG_KEY_URL");
    }

    private WebView webView() {
        return (WebView) activity.findViewById(R.id.webView);
    }

    @Test
    public void eachActionOpensItsScreen() throws Exception {
        open("contact");
        assertTrue(activity.getCurrentFragment() instanceof ContactFragment);
        open("donate");
        assertTrue(activity.getCurrentFragment() instanceof DonateFragment);
        open("myaccount");
        // Actions such as myaccount and calendar open pages under the site base, while sponsor and
        // otherapps open fixed absolute addresses.
        assertEquals(base + "members/my-account.php", currentUrl());
        open("calendar");
        assertEquals(base + "cal.php?view=week", currentUrl());
        open("sponsor");
        assertEquals("http://www.sample-congregation.example/sponsor.php", currentUrl());
        open("otherapps");
        assertEquals("http://www.app-developer.example/android.php#jewish", currentUrl());
        open("http://www.sample-congregation.example/about.html");
        assertEquals("http://www.sample-congregation.example/about.html", currentUrl());
        open("zmanim");
        assertTrue(activity.getCurrentFragment() instanceof ZmanimFragment);

        open("share");
        Intent share = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // share starts a chooser whose wrapped intent carries the sentence, the congregation name
        // and base + "getapp" as its text.
        assertEquals("Check out Sample Congregation's mobile app! " + base + "getapp",
                ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawerLayout);
        java.util.List<Integer> states = new java.util.ArrayList<>();
        drawer.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerStateChanged(int state) {
                states.add(state);
            }
        });
        // seemore sets the drawer moving, which the listener records as STATE_SETTLING.
        open("seemore");
        assertTrue(states.contains(DrawerLayout.STATE_SETTLING));
    }

    @Test
    public void withoutAConnectionATopLevelScreenShowsTheAlert() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) run.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        // Offline, a top-level screen is not switched to a WebFragment; the connection alert is
        // shown instead.
        open("calendar");
        assertFalse(activity.getCurrentFragment() instanceof WebFragment);
        assertEquals("Please check your internet connection and try again.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void theWebScreenLoadsWithTheHeaderAndSendsOtherLinksOut() throws Exception {
        open("http://www.sample-congregation.example/about.html");
        ShadowWebView web = shadowOf(webView());
        // The web screen loads with an X-SC-APP-ID header and a user agent ending in " SCAPP".
        assertEquals("http://www.sample-congregation.example/about.html", web.getLastLoadedUrl());
        assertEquals("YOUR_APP_ID", web.getLastAdditionalHttpHeaders().get("X-SC-APP-ID"));
        assertTrue(webView().getSettings().getUserAgentString().endsWith(" SCAPP"));

        // Runs the client's page-load callbacks, as a finished load would, before links are tried.
        web.performSuccessfulPageLoadClientCallbacks();

        for (String link : new String[]{"tel:5550100", "mailto:office@sample-congregation.example",
                "http://www.sample-congregation.example/bulletin.pdf", "http://www.sample-congregation.example/payment.php?a=1",
                "https://play.google.com/store/apps/details?id=x"}) {
            // Each of these links is claimed by the client (true) and started as an outside intent
            // carrying exactly that URI.
            assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(webView(), link));
            Intent out = nextStarted();
            assertEquals(link, out.getDataString());
        }
        // A link that no installed app opens is left alone.
        shadowOf(run.app).checkActivities(true);
        // With checkActivities on, an intent that no registered activity resolves is not started,
        // yet the client still claims the URL.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(webView(), "zoommtg://zoom.us/join?confno=1"));
        shadowOf(run.app).checkActivities(false);

        // An ordinary page of the congregation site loads in the same WebView, and no intent is
        // started.
        web.getWebViewClient().shouldOverrideUrlLoading(webView(), "http://www.sample-congregation.example/events.html");
        assertEquals("http://www.sample-congregation.example/events.html", web.getLastLoadedUrl());
        assertNull(nextStarted());
        // The page's title (Robolectric's WebView gives its address) becomes the screen's.
        AppRun.await(() -> "http://www.sample-congregation.example/events.html".equals(activity.getSupportActionBar().getTitle()));

        // Sharing from the action bar puts the current page's URL at the end of the shared text.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_share));
        Intent share = (Intent) nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("http://www.sample-congregation.example/events.html"));

        web.setCanGoBack(true);
        // While the WebView can go back, back goes back within it; once it cannot, back leaves for
        // MainFragment.
        activity.onBackPressed();
        assertEquals(1, web.getGoBackInvocations());
        web.setCanGoBack(false);
        activity.onBackPressed();
        AppRun.await(() -> activity.getCurrentFragment() instanceof MainFragment);
    }

    /** Loads a page as the web screen would: with the cookies the app shares with it. */
    private void page(okhttp3.Request.Builder request) throws Exception {
        // OkHttpClient has no cookie jar by default, so cookies the server sets are not stored.
        // Only the server-side effect of the request, tied to the app's cookies sent here,
        // matters, and the response is closed unread.
        request.header("Cookie", android.webkit.CookieManager.getInstance().getCookie(base));
        new okhttp3.OkHttpClient().newCall(request.build()).execute().close();
    }

    @Test
    public void aLoginOnTheAccountPageShowsAndLogoutRefreshesTheSession() throws Exception {
        open("myaccount");
        // The account page opens logged out.
        assertFalse(activity.isLoggedIn());
        ShadowWebView web = shadowOf(webView());
        web.performSuccessfulPageLoadClientCallbacks();
        // The member logs in on the page, which then shows the account page again.
        page(new okhttp3.Request.Builder().url(base + "members/login.php").post(new okhttp3.FormBody.Builder()
                .add("email", "member@sample-congregation.example").add("password", "shalom").build()));
        // Navigating back to the account page after the login is what lets the app notice the
        // logged-in state, which it does asynchronously.
        web.getWebViewClient().shouldOverrideUrlLoading(webView(), base + "members/my-account.php");
        AppRun.await(activity::isLoggedIn);

        page(new okhttp3.Request.Builder().url(base + "logout.php"));
        // The session is ended on the server first. The logout action then refreshes the app's
        // state and reloads the account page, both awaited together.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_logout));
        AppRun.await(() -> !activity.isLoggedIn() && (base + "members/my-account.php").equals(web.getLastLoadedUrl()));
    }

    @Test
    public void contactShowsTheCongregationAndItsTapsGoToOtherApps() throws Exception {
        open("contact");
        assertEquals("Sample Congregation", ((TextView) activity.findViewById(R.id.tvName)).getText().toString());
        // The address is shown on three lines: street, suite, then city, state, zip and country.
        assertEquals("12 Main Street\nSuite 3\nSpringfield, NJ 07081 USA", ((TextView) activity.findViewById(R.id.tvAddress)).getText().toString());
        MapView mapView = (MapView) activity.findViewById(R.id.mapView);
        // Idles the looper so work the map setup posted has run before the map is read.
        AppRun.await(() -> true);
        // The GoogleMap is read from MapView's field named map by reflection.
        Field mapField = MapView.class.getDeclaredField("map");
        mapField.setAccessible(true);
        GoogleMap map = (GoogleMap) mapField.get(mapView);
        // The camera must target latitude 40.7 (within 1e-9) at zoom 12, with a marker titled with
        // the congregation name.
        assertEquals(40.7, map.getCameraTarget().latitude, 1e-9);
        assertEquals(12f, map.getCameraZoom(), 0f);
        assertEquals("Sample Congregation", map.getMarkers().get(0).getTitle());

        // Each tap starts exactly one intent: dial, mailto, the web site, then a geo: URI starting
        // with the coordinates.
        activity.findViewById(R.id.tvPhone).performClick();
        assertEquals(Intent.ACTION_DIAL, nextStarted().getAction());
        activity.findViewById(R.id.tvEmail).performClick();
        assertTrue(nextStarted().getDataString().startsWith("mailto:"));
        activity.findViewById(R.id.tvWebSite).performClick();
        assertEquals("http://www.sample-congregation.example/", nextStarted().getDataString());
        activity.findViewById(R.id.tvDirections).performClick();
        assertTrue(nextStarted().getDataString().startsWith("geo:40.7,-74.32"));
    }

    @Test
    public void contactOpensWhenTheCongregationHasNoCoordinates() throws Exception {
        // The latitude is set to an empty string and the longitude removed, then the app is
        // started again. The field is reassigned so open() acts on the new activity.
        run.site.site.getJSONObject("info").put("latitude", "").remove("longitude");
        activity = run.start();
        open("contact");
        assertEquals("Sample Congregation", ((TextView) activity.findViewById(R.id.tvName)).getText().toString());
    }

    @Test
    public void donateOpensTheDonateUrlWithTheAmount() throws Exception {
        open("donate");
        // The first child of the 36 row is its label; tapping the row opens the payment page with
        // amount=36.
        assertEquals("$36", ((TextView) ((android.view.ViewGroup) activity.findViewById(R.id.layout36)).getChildAt(0)).getText().toString());
        activity.findViewById(R.id.layout36).performClick();
        assertEquals("http://www.sample-congregation.example/payment.php?amount=36", nextStarted().getDataString());

        activity.findViewById(R.id.layoutOtherAmount).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.etAmt)).setText("72");
        // The amount typed in the dialog, 72, goes into the same URL pattern after the positive
        // button's posted work runs.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.await(() -> true);
        assertEquals("http://www.sample-congregation.example/payment.php?amount=72", nextStarted().getDataString());
    }

    @Test
    public void offlineTheSiddurPageOpensTheBundledPdf() throws Exception {
        // FileProvider keeps its roots in a static cache, which outlives each test's own files dir
        Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static field, so it is read with a null instance. Clearing it makes
        // the provider build its roots again for this test's context.
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        ConnectivityManager cm = (ConnectivityManager) run.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        // Offline, the siddur page starts a view intent for the bundled PDF instead of loading the
        // web page.
        open("http://www.sample-congregation.example/siddur.html");
        Intent view = nextStarted();
        assertEquals("application/pdf", view.getType());
        assertEquals("content", view.getData().getScheme());
        // The content URI comes with a read grant, and the app's own resolver can open it.
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertNotNull(run.app.getContentResolver().openInputStream(view.getData()));
    }

    @Test
    public void linksOpenInTheAppOrOutsideAndANotificationIsReported() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("lorlazo://www.sample-congregation.example/kiddush.html")).putExtra("uuid", "u-9");
        MainActivity linked = run.controller(link).get();
        AppRun.await(() -> linked.getCurrentFragment() instanceof WebFragment && run.site.opened.contains("u-9"));
        assertEquals(MainFragment.class.getName(), linked.getCurrentFragment().getBackFragmentName());

        // A plain http link arriving at the running activity is started outside the app with the
        // same address.
        activity.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.sample-congregation.example/")));
        assertEquals("http://www.sample-congregation.example/", nextStarted().getDataString());
    }
}
