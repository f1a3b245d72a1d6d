package com.lorlazo.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.zenrirex.siddurlib.api.GeoNamesSearch;

import replacement.CongregationRoute;
import replacement.GeoNamesRoute;
import replacement.ReplacementServer;

/**
 * Runs the app as its users do: the replacement servers on loopback, the app's base URL
 * (config.json's site.baseUrl) and the GeoNames search pointed at them, and MainActivity from the
 * launcher intent.
 */
public class AppRun {
    final Application app = RuntimeEnvironment.getApplication();
    final CongregationRoute site;
    public final ReplacementServer server;

    public AppRun() throws Exception {
        site = new CongregationRoute();
        server = new ReplacementServer().route("/site", site).route("/geonames", new GeoNamesRoute()).start();
        MyApplication.getAppConfig(app).site.baseUrl = server.url("/site");
        GeoNamesSearch.setBaseUrl(server.url("/geonames"));
    }

    Intent launcher() {
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    ActivityController<MainActivity> controller(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    /** Starts the app and waits until its settings are loaded and its menu is built. */
    public MainActivity start() throws InterruptedException {
        MainActivity activity = controller(launcher()).get();
        await(() -> activity.session != null && activity.getFragmentById(com.lorlazo.app205.R.id.container_leftDrawer) != null);
        return activity;
    }

    /** Runs posted work and waits for background tasks until done holds, at most 10 s. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    public void stop() {
        server.stop();
    }
}
