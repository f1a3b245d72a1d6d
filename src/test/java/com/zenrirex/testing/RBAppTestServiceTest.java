/*
 * Tests RBAppTestService, a foreground service driven by an action-code extra, under Robolectric.
 * Action code 1 posts an ongoing notification with id 818 and installs a CrashReporter as the
 * default uncaught-exception handler. Tapping the notification runs a report task that writes a
 * diagnostic text file, adds screenshots of the registered screen and offers them in an e-mail
 * chooser; an uncaught exception sends a crash report and then reaches the handler that was there
 * before. start clears FileProvider's static cache and saves the previous handler, and restore
 * puts that handler back and destroys the service, so no test leaks into the next.
 */
package com.zenrirex.testing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.content.FileProvider;

import com.zenrirex.app.BaseFragmentActivityTest;

import org.apache.commons.io.IOUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class RBAppTestServiceTest {

    /** A screen that adds its own lines to a report. */
    public static class NotesFragment extends BaseFragmentActivityTest.First implements ReportAdder {
        @Override
        public void onFinished() {
        }

        @Override
        public void addToReport(StringBuilder sb, String line, ArrayList<Uri> extraFiles) {
            // line is the separator the caller passes, appended after the text like every other
            // report line.
            sb.append("Notes: 3 unsent").append(line);
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The handler before the service started; restored after each test and compared with the
     * reporter's defaultHandler.
     */
    private Thread.UncaughtExceptionHandler previous;
    private ServiceController<RBAppTestService> service;

    @Before
    public void start() throws Exception {
        // FileProvider keeps its roots in a static cache, which outlives each test's own files dir
        java.lang.reflect.Field roots = FileProvider.class.getDeclaredField("sCache");
        // sCache is private, so access must be opened before the map can be cleared.
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        previous = Thread.getDefaultUncaughtExceptionHandler();
        // Starts with action code 1 and start id 1, so every test begins with the notification and
        // reporter in place.
        service = Robolectric.buildService(RBAppTestService.class, code(1)).create().startCommand(0, 1);
    }

    @After
    public void restore() {
        Thread.setDefaultUncaughtExceptionHandler(previous);
        // The handler is restored first, then the service is destroyed.
        service.destroy();
    }

    private static Intent code(int actionCode) {
        return new Intent(RuntimeEnvironment.getApplication(), RBAppTestService.class).putExtra("EXTRA_ACTION_CODE", actionCode);
    }

    private Notification notification() {
        // Reads the notification by the fixed id 818 the service posts under.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(818);
    }

    /** Waits for the report task to start its chooser; returns the e-mail inside it. */
    private Intent awaitEmail() throws InterruptedException {
        // Up to 200 passes 25 ms apart, about five seconds, because the report is built off the
        // main thread; each pass drains the main looper so a chooser it posts gets started.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent chooser = shadowOf(app).getNextStartedActivity();
            if (chooser != null) {
                // The chooser must wrap a multiple-attachment send to the one fixed recipient.
                assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
                Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
                assertEquals(Intent.ACTION_SEND_MULTIPLE, email.getAction());
                assertArrayEquals(new String[]{"qa-reports@mail.example"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
                return email;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("no report offered");
    }

    @Test
    public void actionOneShowsTheTestingNotificationAndInstallsTheCrashReporter() {
        Notification n = notification();
        // 818 is also the id the service was put in the foreground with.
        assertEquals(818, shadowOf(service.get()).getLastForegroundNotificationId());
        assertEquals("Testing Sample Congregation", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("v205(2.0.5) - Click to report issue", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertTrue((n.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertNotNull(((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotificationChannel(n.getChannelId()));
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashReporter);

        // a second start keeps the one reporter, which hands on to the handler from before
        service.startCommand(0, 2);
        assertSame(previous, ((CrashReporter) Thread.getDefaultUncaughtExceptionHandler()).defaultHandler);
    }

    @Test
    public void tappingTheNotificationReportsEveryRegisteredScreenOnce() throws Exception {
        // A preference the report lists with its value and type, checked below.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("congregation", "Beth El").commit();
        ActivityController<BaseFragmentActivityTest.HostActivity> screen = Robolectric.buildActivity(BaseFragmentActivityTest.HostActivity.class).setup();
        Bundle args = new Bundle();
        args.putString("page", "home");
        screen.get().showFragment(0x7e000001, NotesFragment.class, args); // the host's content container
        shadowOf(Looper.getMainLooper()).idle();

        // Replays the intent saved in the notification's PendingIntent as a new start command.
        Intent tap = shadowOf(notification().contentIntent).getSavedIntent();
        service.withIntent(tap).startCommand(0, 2);
        // While the report is built the notification text changes to the wait message.
        assertEquals("v205(2.0.5) - Generating report, please wait...", notification().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent email = awaitEmail();

        assertEquals("Issue Report: Sample Congregation v205(2.0.5)", email.getStringExtra(Intent.EXTRA_SUBJECT));
        // The read-URI grant lets the chosen mail app open the content URIs.
        assertTrue((email.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        ArrayList<Uri> files = email.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals("a text file and a screenshot each of the activity and its fragment", 3, files.size());
        assertEquals("content", files.get(0).getScheme());
        String report = IOUtils.toString(app.getContentResolver().openInputStream(files.get(0)), StandardCharsets.UTF_8);
        // The shared content is the same text as the copy written to the app's external Documents
        // folder.
        assertEquals(report, new String(java.nio.file.Files.readAllBytes(new File(app.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "Diagnostic Info.txt").toPath()), StandardCharsets.UTF_8));
        for (String part : new String[]{"Package:   com.lorlazo.app205", "Build MODEL:", "DisplayMetrics density:", "Device Clock:",
                "Total Disk Space:", "Server Connection:", "Context: " + BaseFragmentActivityTest.HostActivity.class.getName(),
                "Fragment: " + NotesFragment.class.getName(), "args: Bundle[{page=home}]", "Notes: 3 unsent",
                "congregation: [Beth El] - (java.lang.String)"}) {
            assertTrue(part, report.contains(part));
        }

        // the report ends: the notification offers a new one and nothing else is started
        assertEquals("v205(2.0.5) - Click to report issue", notification().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Gives a stray second report time to start before checking that none did.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());

        // the last registered screen closing stops the service
        screen.destroy();
        // Destroying the last registered screen stops the service and clears its instance.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertNull(RBAppTestService.getInstance());
    }

    @Test
    public void anUncaughtExceptionSendsACrashReportThenReachesThePreviousHandler() throws Exception {
        final Throwable[] passedOn = new Throwable[1];
        // Destroyed first so the new start records the handler installed below as the one to hand
        // on to.
        service.destroy();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                passedOn[0] = e;
            }
        });
        service = Robolectric.buildService(RBAppTestService.class, code(1)).create().startCommand(0, 1);

        RuntimeException crash = new RuntimeException("boom");
        // Calls the handler directly on this thread rather than throwing, so the test keeps
        // running.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
        // The throwable reaches the previous handler unchanged, and the crash report is still
        // offered afterwards.
        assertSame(crash, passedOn[0]);
        assertEquals("Crash Report: Sample Congregation v205(2.0.5)", awaitEmail().getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
