/*
 * Hosts the app's one screen: a navigation drawer, a center container for content fragments, and a
 * loading overlay shared by web and API work. onCreate does setup only when Google Play services
 * are available, then restores the cached settings session from saved state or shows MainFragment
 * and handles the launch intent. The session, fetched through refreshSession and runWhenLoaded,
 * feeds login state, sponsor links and beacon monitoring. Drawer actions arrive as strings in
 * handleMenuAction, which maps keywords to screens and treats anything else as a URL. Top-level
 * content fragments are shown only while the network is up.
 */
package com.lorlazo.app;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.zenrirex.app.BaseFragment;
import com.zenrirex.app.BaseFragmentActivity;
import com.zenrirex.app.FragmentOptions;
import com.zenrirex.drawer.DrawerHandler;
import com.zenrirex.gcm.GcmRegistration;
import com.zenrirex.network.legacy.ApiResponse;
import com.zenrirex.siddurlib.LocationDelegate;
import com.zenrirex.siddurlib.LocationDelegateHost;
import com.zenrirex.siddurlib.ZmanimFactory;
import com.zenrirex.testing.RBAppTestService;
import com.zenrirex.util.CursorUtils;
import com.zenrirex.util.DialogUtils;
import com.zenrirex.util.IntentHelper;
import com.zenrirex.util.Logger;
import com.zenrirex.util.StringUtils;
import com.lorlazo.app.api.ApiClient;
import com.lorlazo.app.config.AppConfig;
import com.lorlazo.app.model.JsonBinder;
import com.lorlazo.app205.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.altbeacon.beacon.Region;
import org.apache.commons.io.IOUtils;

public class MainActivity extends BaseFragmentActivity implements LocationDelegateHost, org.altbeacon.beacon.BeaconConsumer {
    org.altbeacon.beacon.BeaconManager beaconManager = org.altbeacon.beacon.BeaconManager.getInstanceForApplication(this);
    /**
     * Cached settings and login state; isLoggedIn treats null as logged out, and
     * onSaveInstanceState stores it under "data" so onCreate can restore it.
     */
    public JsonBinder session;
    /**
     * Read by NavigationDrawerHelper: while true, the drawer is disabled on every side.
     */
    boolean drawerLocked;
    private RelativeLayout loadingOverlay;
    private TextView developmentOverlay;
    LocationDelegate locationDelegate;
    private DrawerLayout drawerLayout;
    public DrawerHandler navigation;
    public NavigationClickListener clickListener;

    /**
     * Must run after setContentView, because the lookups search the inflated layout; called
     * earlier, the fields would stay null and showLoading would throw.
     */
    private void initViews() {
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        loadingOverlay = (RelativeLayout) findViewById(R.id.loadingOverlay);
        developmentOverlay = (TextView) findViewById(R.id.tv_development_overlay);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Crash reporting and logging start before the Play services check, so they are running
        // even when setup stops there.
        io.fabric.sdk.android.Fabric.with(this, new com.crashlytics.android.Crashlytics());
        Logger.init(this, "shulcloudapp", 0, true);
        // Without Play services nothing else is set up, neither layout nor drawer nor session;
        // checkPlayServices has already shown a dialog about it.
        if (checkPlayServices()) {
            applyBrandColor();
            setContentView(R.layout.activity_main);
            initViews();
            initDefaults();
            clickListener = new NavigationClickListener(this);
            new GcmRegistration(this, savedInstanceState);
            navigation = new NavigationDrawerHelper(this, this, savedInstanceState, drawerLayout, R.drawable.drawer_shadow, "Sample Congregation");
            String initialPage = "0" != null && !"0".equals("0") ? "0" : null;
            locationDelegate = new LocationDelegate(this, savedInstanceState, null, true, false, false, 1, initialPage, null);
            org.altbeacon.beacon.BeaconManager beaconManager = org.altbeacon.beacon.BeaconManager.getInstanceForApplication(this);
            beaconManager.a(10000L);
            beaconManager.getBeaconParsers().add(new org.altbeacon.beacon.BeaconParser().setBeaconLayout("m:2-3=0215,i:4-19,i:20-21,i:22-23,p:24-24"));
            // Restores the session written by onSaveInstanceState; within onCreate, the beacon
            // service is bound only on this restore path.
            if (savedInstanceState != null && savedInstanceState.containsKey("data")) {
                Bundle data = savedInstanceState.getBundle("data");
                if (data != null) {
                    session = JsonBinder.fromBundle(JsonBinder.class, data);
                    // Only bind to the beacon service when a beacon UUID is configured
                    if (session != null && session.settings.beaconUuid != null) {
                        beaconManager.bind(this);
                    }
                }
            }
            // Fresh starts, and restores where no session came back, show MainFragment and process
            // the launch intent; a successful restore skips both and keeps the fragments the
            // system restores.
            if (savedInstanceState == null || session == null) {
                showFragment(R.id.container_center, MainFragment.class, null);
                if (getIntent() != null) {
                    handleIntent(getIntent());
                }
            }
        }
    }

    /**
     * Tints the action bar and, on API 21 and later, the task's recents entry with the configured
     * primary color; a null color leaves the theme defaults.
     */
    private void applyBrandColor() {
        AppConfig config = MyApplication.getAppConfig(this);
        Integer brandColor = config.branding.getPrimaryColor();
        if (brandColor != null) {
            if (getSupportActionBar() != null) {
                getSupportActionBar().setBackgroundDrawable(new ColorDrawable(brandColor));
            }

            if (Build.VERSION.SDK_INT >= 21){
                this.setTaskDescription(new ActivityManager.TaskDescription("Sample Congregation", null, brandColor));
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Ask for location permission once, unless one of the location permissions is already granted
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat
                .checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED && PreferenceManager
                .getDefaultSharedPreferences(this)
                .getBoolean("PREF_KEY_ASKED_FOR_LOCATION", false) == false) {
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
            }, 1);
            // The flag is written right after asking, whatever the user answers, so the prompt
            // appears at most once unless the preferences are cleared.
            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("PREF_KEY_ASKED_FOR_LOCATION", true).apply();
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            handleIntent(intent);
        }
    }

    private boolean handleIntent(Intent intent) {
        String url = intent.getData() != null ? intent.getData().toString() : null;
        String uuid = intent.getExtras() != null ? intent.getStringExtra("uuid") : null;

        if (uuid != null) {
            ApiClient.notificationOpened(this, uuid, url)
                    .executeAsync(null);
        }
        if (url != null) {
            if (url.startsWith("lorlazo://")) {
                showFragment(R.id.container_center, WebFragment.newInstance(url.replace("lorlazo://", "http://")), new FragmentOptions().setRecord(
                        MainFragment.class.getName(), null));
            } else {
                IntentHelper.openUrl(this, url);

            }
            return true;
        }
        return false;
    }


    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // With no session loaded nothing is saved, and onCreate then treats the restore like a
        // fresh start.
        if (session != null) {
            savedInstanceState.putBundle("data", session.toBundle());
        }

    }

    private void initDefaults() {
    }

    @Override
    protected void onDestroy() {
        // The test service is unregistered only when an instance exists; the beacon consumer is
        // unbound before the superclass tears down.
        if (RBAppTestService.getInstance() != null) {
            RBAppTestService.unregisterContext(this);
        }
        beaconManager.unbind(this);
        super.onDestroy();
    }

    @Override
    protected int getContainerId() {
        return R.id.container_center;
    }

    /**
     * A null session counts as logged out; otherwise the session's loggedIn value is unboxed.
     */
    public boolean isLoggedIn() {
        return session == null ? false : session.loggedIn.booleanValue();
    }

    @Override
    public void setResultListener(ApiResponse response) {
        showError(response, false);
    }

    /**
     * Picks the message in order: no network beats everything, then the response's own error text,
     * then a generic unknown-error string. Example: online with a null response gives the
     * unknown-error text. With finishOnOk the dialog cannot be cancelled and OK finishes the
     * activity; otherwise OK just closes it.
     */
    public void showError(final ApiResponse response, boolean finishOnOk) {

        String title = getString(R.string.error);
        String message = null;
        if (!StringUtils.isNetworkAvailable(this)) {
            message = getString(R.string.no_internet_connection_found);
        } else {
            if (response != null) {
                message = response.getErrorMessage(this);
            }
            if (message == null) {
                message = getString(R.string.unknown_error);
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        if (finishOnOk) {
            builder.setCancelable(false);
            builder.setPositiveButton(android.R.string.ok, new FinishOnClickListener(this));
        } else {
            builder.setPositiveButton(android.R.string.ok, null);
        }
        builder.create().show();
    }

    /**
     * loadingOverlay is assigned only in initViews, so showing and hiding assume onCreate got past
     * the Play services check.
     */
    public void showLoading() {
        loadingOverlay.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        loadingOverlay.setVisibility(View.GONE);
    }


    /**
     * Returns true only on SUCCESS. A user-resolvable problem shows the Play services error
     * dialog; any other shows an install message whose OK button cancels the dialog, and that
     * cancel, like back, finishes the activity through FinishOnCancelListener.
     */
    private boolean checkPlayServices() {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            OnCancelListener onCancelListener = new FinishOnCancelListener(this);
            if (apiAvailability.isUserResolvableError(resultCode)) {
                apiAvailability.getErrorDialog(this, resultCode, 0).show();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(getString(R.string.install_google_play));
                builder.setNegativeButton(android.R.string.ok, new CancelOnClickListener(this));
                builder.setOnCancelListener(onCancelListener);
                builder.create().show();
            }
            return false;
        }
        return true;
    }

    @Override
    public LocationDelegate getLocationDelegate() {
        return locationDelegate;
    }

    /**
     * Progress and empty states from the base activity both map onto this one overlay, so showing
     * the empty state also shows the loading overlay.
     */
    public void setLoadingVisible(boolean visible) {
        if (visible) {
            showLoading();
        } else {
            hideLoading();
        }
    }

    @Override
    public void setShowProgress(boolean show) {
        setLoadingVisible(show);
    }

    @Override
    public void setShowEmpty(boolean show) {
        setLoadingVisible(show);
    }

    /**
     * Runs now when the settings are loaded, else once they are: the first call starts the fetch.
     */
    public void runWhenLoaded(Runnable runnable) {
        if (session != null) {
            runnable.run();
        } else {
            refreshSession(runnable);
        }
    }

    /**
     * Always fetches settings anew, even when a session exists; SettingsCacheCallback receives
     * both this activity and the runnable.
     */
    public void refreshSession(Runnable runnable) {
        ApiClient.fetchSettings(this).executeAsync(new SettingsCacheCallback(this, runnable));
    }

    /**
     * Runs once the beacon service is bound, which this activity does only after restoring a
     * session with a beacon UUID. Builds a region from that UUID plus an optional major and minor
     * converted with Integer.valueOf, passing null for a missing one. Example: major 12 with no
     * minor gives a region matching that UUID, major 12 and any minor. Entry and exit events go to
     * BeaconMonitorListener; a RemoteException is only printed.
     */
    @Override
    public void onBeaconServiceConnect() {
        beaconManager.setMonitorNotifier(new BeaconMonitorListener(this));
        try {
            org.altbeacon.beacon.Identifier uuid = org.altbeacon.beacon.Identifier.parse(session.settings.beaconUuid);
            org.altbeacon.beacon.Identifier major = session.settings.beaconMajor != null ? org.altbeacon.beacon.Identifier.fromInt(Integer.valueOf(session.settings.beaconMajor).intValue()) : null;
            org.altbeacon.beacon.Identifier minor = session.settings.beaconMinor != null ? org.altbeacon.beacon.Identifier.fromInt(Integer.valueOf(session.settings.beaconMinor).intValue()) : null;
            Region region = new Region("com.lorlazo.app205", uuid, major, minor);
            beaconManager.startMonitoringBeaconsInRegion(region);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // While the loading overlay is on screen every menu tap is consumed and ignored, so no
        // action starts mid-load.
        if (loadingOverlay.isShown()){
            return true;
        }
        // The current fragment gets first refusal before the superclass handles the item.
        if(getCurrentFragment()!= null && getCurrentFragment().onOptionsItemSelected(item)){
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showFragment(int containerId, BaseFragment fragment, FragmentOptions options) {
        // Only top-level content fragments are gated on connectivity; offline, checkConnection
        // shows an alert and the fragment is dropped, not queued.
        if (fragment instanceof BaseContentFragment && ((BaseContentFragment) fragment).isTopLevel()) {
            if (!checkConnection()) {
                return;
            }
        }
        super.showFragment(containerId, fragment, options);
    }

    public boolean checkConnection() {
        if (!StringUtils.isNetworkAvailable(this)) {
            DialogUtils.showAlert(this, "There has been an error", "Please check your internet connection and try again.", getString(
                    android.R.string.ok));
            return false;
        }
        return true;
    }

    // Copies the bundled PDF to external storage on first use and opens it in a viewer
    private void openShacharitPdf() {
        AssetManager assetManager = getAssets();

        InputStream in = null;
        OutputStream out = null;

        File file = new File(getExternalFilesDir("Docs"), "Shacharit.pdf");
        // The copy happens only when the file is missing, so a changed asset will not replace an
        // earlier copy.
        if (!file.exists()) {
            try {
                in = assetManager.open("Shacharit.pdf");
                out = new FileOutputStream(file);
                IOUtils.copy(in, out);
            } catch (Exception e) {
                // A partial copy would stop every later call from copying again.
                file.delete();
                Log.e("tag", e.getMessage());
            } finally {
                CursorUtils.close(in);
                CursorUtils.close(out);
            }
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // A viewer in another app reads the file through the app's FileProvider.
        intent.setDataAndType(FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file), "application/pdf");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        IntentHelper.startActivitySafely(this, intent, "No applications found to open PDF");
    }

    /**
     * Fixed keywords are matched first, in order, then the value is treated as a URL. "website"
     * and "seemore" both just open the drawer. The siddur URL opens the bundled PDF only while
     * offline; online it reaches the last branch and opens as a web page like any other URL.
     */
    public void handleMenuAction(String menuAction) {

        if (StringUtils.areEqual(menuAction, "contact")) {
            openContact();
        } else if (StringUtils.areEqual(menuAction, "donate")) {
            openDonate();
        } else if (StringUtils.areEqual(menuAction, "website") || StringUtils.areEqual(menuAction, "seemore")) {
            showDefaultTab();
        } else if (StringUtils.areEqual(menuAction, "myaccount")) {
            openMyAccount();
        } else if (StringUtils.areEqual(menuAction, "share")) {
            share();
        } else if (StringUtils.areEqual(menuAction, "zmanim")) {
            openZmanim();
        } else if (StringUtils.areEqual(menuAction, "calendar")) {
            openCalendar();
        } else if (StringUtils.areEqual(menuAction, "sponsor")) {
            openSponsor();
        } else if (StringUtils.areEqual(menuAction, "otherapps")) {
            openOtherApps();
        } else if (StringUtils.areEqual(menuAction, "chat")) {
            openChat();
        } else if (!StringUtils.isNetworkAvailable(this) && "http://www.sample-congregation.example/siddur.html".equals(menuAction)) {
            // Offline, the siddur page falls back to the bundled PDF
            openShacharitPdf();
        } else if (menuAction != null) {
            showFragment(WebFragment.newInstance(menuAction));
        }
    }

    private void showFragment(BaseFragment fragment) {
        showFragment(R.id.container_center, fragment, null);
    }

    private void showFragmentClass(Class<? extends BaseFragment> clazz, Bundle args) {
        showFragment(R.id.container_center, clazz, args);
    }

    public void openChat() {
    }

    /**
     * Prefers sponsorUrl, falls back to sponsorFallbackUrl, and does nothing when both are empty;
     * needs a loaded session, since session is dereferenced directly.
     */
    final void openSponsor() {
        String url;
        if (!android.text.TextUtils.isEmpty(session.settings.sponsorUrl)) {
            url = session.settings.sponsorUrl;
        } else {
            url = session.settings.sponsorFallbackUrl;
        }
        if (!android.text.TextUtils.isEmpty(url)) {
            showFragment(WebFragment.newInstance(url));
        }
    }

    /**
     * The URL is built by appending to site.baseUrl, so the base needs its trailing slash: a base
     * ending in "/org/" gives ".../org/cal.php?view=week".
     */
    private void openCalendar() {
        AppConfig config = MyApplication.getAppConfig(this);
        showFragment(WebFragment.newInstance(config.site.baseUrl + "cal.php?view=week"));
    }

    final void openOtherApps() {
        showFragment(WebFragment.newInstance("http://www.app-developer.example/" + "android.php#jewish"));
    }

    final void share() {
        // The text joins the congregation name with the base URL followed by "getapp", which again
        // relies on the base ending in a slash.
        IntentHelper.shareText(this, null, String.format("Check out %s's mobile app! %sgetapp", "Sample Congregation", MyApplication.getAppConfig(this).site.baseUrl));
    }

    private  void openContact() {
        showFragmentClass(ContactFragment.class, null);
    }

    /**
     * Opening this page makes ContentWebViewClient run its login check when the session says
     * logged out.
     */
    private void openMyAccount() {
        AppConfig config = MyApplication.getAppConfig(this);
        showFragment(WebFragment.newInstance(config.site.baseUrl + "members/my-account.php"));
    }

    private void openZmanim() {
        showFragment(ZmanimFactory.newFragment(false));
    }

    private void openDonate() {
        showFragmentClass(DonateFragment.class, null);
    }

    /**
     * No page loads here; the action only opens the left drawer.
     */
    private void showDefaultTab() {
        navigation.openDrawer(Gravity.LEFT);
    }
}
