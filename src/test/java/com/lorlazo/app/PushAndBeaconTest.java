/*
 * Robolectric tests for push messages and beacons, each on a fresh AppRun whose server records
 * pushTokens, read and opened message uuids and beacon states. A test drives the app through a
 * launcher start or a broadcast push intent, then waits until the server's records reach the
 * expected size. The checks cover that a push token is sent once, that each message gets a
 * notification reported as read and a tap reported as opened, and that beacon monitoring happens
 * only when the settings carry a beacon uuid.
 */
package com.lorlazo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.lorlazo.app205.R;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPendingIntent;

@RunWith(RobolectricTestRunner.class)
public class PushAndBeaconTest {
    private AppRun run;

    @Before
    public void startServer() throws Exception {
        run = new AppRun();
    }

    @After
    public void stopServer() {
        run.stop();
    }

    @Test
    public void theTokenReachesTheServerOnceForTheSameToken() throws Exception {
        run.start();
        // The token is sent from background work, so the test polls the server's list.
        AppRun.await(() -> run.site.pushTokens.size() == 1);
        run.start();
        // await with an always-true condition only idles the main looper once. The sleep gives
        // background threads from the second start time to send a duplicate token, if one were
        // sent.
        Thread.sleep(300);
        AppRun.await(() -> true);
        assertEquals(1, run.site.pushTokens.size());
    }

    private void deliver(String title, String url, String uuid, String id) {
        // Uses the push receive action and sends title, text (title + " text"), url, uuid and id
        // as extras.
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("title", title).putExtra("text", title + " text").putExtra("url", url).putExtra("uuid", uuid).putExtra("id", id);
        // setPackage limits the broadcast to this app's receivers.
        message.setPackage(run.app.getPackageName());
        run.app.sendBroadcast(message);
    }

    @Test
    public void aMessageShowsANotificationWhoseTapOpensItsPageAndReportsIt() throws Exception {
        // Two messages on the same page: each notification still reports its own uuid.
        deliver("Kiddush", "lorlazo://www.sample-congregation.example/kiddush.html", "u-1", "1");
        // Same url but a different uuid and id, so the two messages stay apart.
        deliver("Kiddush moved", "lorlazo://www.sample-congregation.example/kiddush.html", "u-2", "2");
        // The server's read list fills as the app reports each received message.
        AppRun.await(() -> run.site.read.size() == 2);
        assertTrue(run.site.read.containsAll(List.of("u-1", "u-2")));

        NotificationManager nm = (NotificationManager) run.app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        assertEquals(2, shown.size());
        // The shadow's notification order is not relied on; the first message's notification is
        // picked by title.
        Notification first = shown.get(0).extras.getString(Notification.EXTRA_TITLE).equals("Kiddush") ? shown.get(0) : shown.get(1);

        ShadowPendingIntent tap = shadowOf(first.contentIntent);
        // The intent saved in the notification's PendingIntent is launched as an activity, as a
        // tap would.
        Intent opened = tap.getSavedIntent();
        MainActivity activity = run.controller(opened).get();
        AppRun.await(() -> run.site.opened.contains("u-1"));
        // Only the tapped message's uuid is reported as opened.
        assertFalse(run.site.opened.contains("u-2"));
        AppRun.await(() -> activity.getCurrentFragment() instanceof WebFragment);
        assertEquals("http://www.sample-congregation.example/kiddush.html", activity.getCurrentFragment().getArguments().getString("ARG_KEY_URL"));
    }

    @Test
    public void withABeaconUuidTheRegionIsMonitoredAndItsStatesReported() throws Exception {
        // JSONObject.put returns the same object, so uuid, major and minor are chained in, as
        // strings, before the app starts.
        run.site.site.getJSONObject("settings").put("beaconUuid", "2f234454-cf6d-4a0f-adf2-f4911ba9ffa6").put("beaconMajor", "7").put("beaconMinor", "3");
        MainActivity activity = run.start();
        org.altbeacon.beacon.BeaconManager beacons = org.altbeacon.beacon.BeaconManager.getInstanceForApplication(activity);
        AppRun.await(() -> !beacons.getMonitoredRegions().isEmpty());
        // The scan period expected while monitoring is 10000 ms.
        assertEquals(10000L, beacons.getScanPeriod());
        // The last monitored region is taken as the app's; its second identifier is the major
        // value "7".
        org.altbeacon.beacon.Region region = beacons.getMonitoredRegions().get(beacons.getMonitoredRegions().size() - 1);
        assertEquals("7", region.getId2().toString());

        // Reports one enter state and one exit state for that region; the server records each as
        // uuid, major, minor and Y or N.
        beacons.reportState(region, 1);
        beacons.reportState(region, 0);
        AppRun.await(() -> run.site.beaconStates.size() == 2);
        // The two reports go out on their own threads, so either may arrive first.
        assertTrue(run.site.beaconStates.containsAll(List.of("2f234454-cf6d-4a0f-adf2-f4911ba9ffa6 7 3 Y",
                "2f234454-cf6d-4a0f-adf2-f4911ba9ffa6 7 3 N")));
    }

    @Test
    public void withoutABeaconUuidNothingIsBound() throws Exception {
        MainActivity activity = run.start();
        AppRun.await(() -> true);
        // With no beacon uuid in the settings, the app has not bound this activity to the beacon
        // manager.
        assertFalse(org.altbeacon.beacon.BeaconManager.getInstanceForApplication(activity).isBound(activity));
    }
}
