/*
 * Builds a plain-text diagnostic report and hands it to an email chooser. The report covers the
 * app, device, display, storage, network, two fixed system packages, the supplied contexts and
 * their fragments, default shared preferences and recent logcat output. doInBackground assembles
 * the text, saves it as an attachment file and records which activities and fragments to capture.
 * onPostExecute then calls sendReport, which screenshots them, adds the images to the same
 * attachments list and starts the send intent. Fields carry state from the first phase to the
 * second, so sendReport relies on doInBackground having run first. Each report section sits in its
 * own try, so a failing section writes a failure marker and the later sections still run.
 */
package com.zenrirex.testing;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.FileProvider;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import com.zenrirex.app.BaseFragment;
import com.zenrirex.rblibv2.R;
import com.zenrirex.util.BackgroundTask;
import com.zenrirex.util.DateFormatHolder;
import com.zenrirex.util.IntentHelper;
import com.zenrirex.util.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Runs as a BackgroundTask with no parameters, progress or result value; all output travels
 * through the fields instead of the Void result.
 */
final class DiagnosticReportTask extends BackgroundTask<Void,Void, Void> {

    /**
     * Chooses the subject prefix: true gives "Crash Report: " and false gives "Issue Report: ".
     */
    final boolean fromCrash;
    /**
     * Addresses placed in EXTRA_EMAIL; when null the intent carries no recipients.
     */
    final String[] recipients;
    /**
     * Used for package info, storage paths, preferences, the FileProvider authority and to start
     * the chooser.
     */
    final Context context;
    /**
     * Raw list whose elements are each cast to Context in doInBackground. The cast sits outside
     * the per-context try, so every element must be a Context, or the outer catch ends report
     * building at that point.
     */
    final ArrayList contexts;
    /**
     * Activities found among contexts; sendReport screenshots them in list order, before any
     * fragment.
     */
    ArrayList<Activity> activities;
    /**
     * Fragments that were added and not detached when the report was built; screenshotted after
     * the activities.
     */
    ArrayList<Fragment> fragments;
    /**
     * Set early in doInBackground, e.g. "Crash Report: MyApp v42(1.2)". It stays null if building
     * fails before that point, and sendReport then leaves out the subject extra.
     */
    public String subject;
    /**
     * Email body: the prompt for the user, preceded by the whole report only when writing the
     * report file failed.
     */
    public StringBuilder reportText;
    /**
     * Directory for both the report file and the screenshots, chosen at the start of
     * doInBackground.
     */
    public File reportDir;
    /**
     * Content URIs sent as EXTRA_STREAM. They are filled in order: first by any ReportAdder, then
     * the report file, then the screenshots.
     */
    ArrayList<Uri> attachments;

    /**
     * Only stores the arguments; the lists and report state are created when doInBackground runs.
     */
    DiagnosticReportTask(final boolean fromCrash,
                         final Context context,
                         final ArrayList contexts,
                         final String[] recipients
    ){
        this.fromCrash = fromCrash;
        this.context = context;
        this.contexts = contexts;
        this.recipients = recipients;
    }

    @Override
    protected Void doInBackground(final Void... params) {

        Logger.debug("RBAppTestService", "SENDING REPORT, fromCrash: " + fromCrash);

        // The lists are created before the try, so once this method has started they are non-null
        // for sendReport even if every section fails.
        this.attachments = new ArrayList<>();
        this.activities = new ArrayList<>();
        this.fragments = new ArrayList<>();

        try{

            // Below KitKat the shared external storage root is used. From KitKat the app-specific
            // documents directory is used, falling back to the storage root if that lookup throws.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT){
                reportDir = Environment.getExternalStorageDirectory();
            }
            else{
                try {
                    reportDir = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
                } catch (Exception e1) {
                    Logger.error(e1);
                    reportDir = Environment.getExternalStorageDirectory();
                }
            }

            // sbDiag collects the whole report; it is later written to the attachment file and, if
            // that fails, copied into the email body.
            StringBuilder sbDiag = new StringBuilder();

            // Platform line separator, used between every line of the report.
            final String line = System.getProperty("line.separator");

            sbDiag.append(line);

            String sCode = "";
            String sName = "";
            String packageName = context.getPackageName();
            CharSequence appLabel = "";

            try {

                PackageManager packageManager = context
                        .getPackageManager();

                // Flags 0 is enough here because only the version code, version name and label are
                // read.
                PackageInfo pi = context.getPackageManager().getPackageInfo(
                        context.getPackageName(), 0);
                sCode = Integer.toString(pi.versionCode);
                sName = pi.versionName;
                appLabel = pi.applicationInfo.loadLabel(packageManager);

            } catch (PackageManager.NameNotFoundException e1) {
                e1.printStackTrace();
            }

            // Example: fromCrash true, label "MyApp", versionCode 42 and versionName "1.2" give
            // "Crash Report: MyApp v42(1.2)". A null or empty label falls back to the package
            // name.
            subject = (fromCrash) ? "Crash Report: " : "Issue Report: ";
            if (appLabel != null && appLabel.length() > 0){
                subject += appLabel;
            }
            else{
                subject += context.getPackageName();
            }

            String version = sCode + "(" + sName + ")";

            subject += " v" + version;

            sbDiag.append("Subject:   ").append(subject);
            sbDiag.append(line);
            sbDiag.append(line);

            sbDiag.append("********* APP *********");
            sbDiag.append(line);
            sbDiag.append(line);

            sbDiag.append("Package:   ").append(packageName);
            sbDiag.append(line);
            sbDiag.append("Version Code:   ").append(sCode);
            sbDiag.append(line);
            sbDiag.append("Version Name:   ").append(sName);
            sbDiag.append(line);
            sbDiag.append("App Label:   ").append(appLabel);
            sbDiag.append(line);

            sbDiag.append(line);
            sbDiag.append("********* DEVICE *********");
            sbDiag.append(line);
            sbDiag.append(line);

            // sCode and sName now switch from the app version to the OS API level and release
            // string.
            sCode = Integer.toString(Build.VERSION.SDK_INT);
            sName = Build.VERSION.RELEASE;

            sbDiag.append("OS:   ").append("Android");
            sbDiag.append(line);
            sbDiag.append("OS Version Code:   ").append(sCode);
            sbDiag.append(line);
            sbDiag.append("OS Version String:   ").append(sName);
            sbDiag.append(line);
            sbDiag.append(line);
            sbDiag.append("Build MANUFACTURER:   ").append(Build.MANUFACTURER);
            sbDiag.append(line);
            sbDiag.append("Build MODEL:   ").append(Build.MODEL);
            sbDiag.append(line);
            sbDiag.append("Build BRAND:   ").append(Build.BRAND);
            sbDiag.append(line);
            sbDiag.append("Build DEVICE:   ").append(Build.DEVICE);
            sbDiag.append(line);
            sbDiag.append("Build PRODUCT:   ").append(Build.PRODUCT);
            sbDiag.append(line);
            sbDiag.append("Build DISPLAY:   ").append(Build.DISPLAY);
            sbDiag.append(line);
            sbDiag.append("Build TAGS:   ").append(Build.TAGS);

            try{

                // Display metrics block; if anything throws, a failure line replaces the block.
                DisplayMetrics dm = context.getResources().getDisplayMetrics();

                sbDiag.append(line);
                sbDiag.append(line);

                if (dm != null){
                    sbDiag.append("DisplayMetrics density:   ").append(dm.density).append(line);
                    sbDiag.append("DisplayMetrics densityDpi:   ").append(dm.densityDpi).append(line);
                    sbDiag.append("DisplayMetrics scaledDensity:   ").append(dm.scaledDensity).append(line);
                    sbDiag.append("DisplayMetrics widthPixels:   ").append(dm.widthPixels).append(line);
                    sbDiag.append("DisplayMetrics heightPixels:   ").append(dm.heightPixels).append(line);
                    sbDiag.append("DisplayMetrics xdpi:   ").append(dm.xdpi).append(line);
                    sbDiag.append("DisplayMetrics ydpi:   ").append(dm.ydpi).append(line);
                }
                else{
                    sbDiag.append("DisplayMetrics Null").append(line);
                }
            }
            catch(Exception e1){
                // As in every section below, the failure marker goes into the report text, and the
                // stack trace is printed to standard error only.
                try{
                    sbDiag.append(line);
                    sbDiag.append("DISPLAY METRICS REPORT FAILED");
                    sbDiag.append(line);
                    Log.d("RBAppTestService", "DISPLAY METRICS REPORT FAILED");
                    e1.printStackTrace();
                }
                catch(Exception e11){
                    throw e11;
                }
            }

            try {
                sbDiag.append(line);
                sbDiag.append(line);

                // The clock uses the shared DateFormatHolder format; time zone and locale use
                // their display names in the default locale.
                String dateS = DateFormatHolder.dateFormat.format(new Date());

                String timeZoneS = TimeZone.getDefault().getDisplayName();

                String localeS = Locale.getDefault().getDisplayName();

                sbDiag.append("Device Clock:   ").append(dateS);
                sbDiag.append(line);
                sbDiag.append("Time Zone:   ").append(timeZoneS);
                sbDiag.append(line);
                sbDiag.append("Current Locale:   ").append(localeS);
            }
            catch(Exception e1){
                try{
                    sbDiag.append(line);
                    sbDiag.append("TIME AND LOCALE REPORT FAILED");
                    sbDiag.append(line);
                    Log.d("RBAppTestService", "TIME AND LOCALE REPORT FAILED");
                    e1.printStackTrace();
                }
                catch(Exception e11){
                    throw e11;
                }
            }

            // Private storage space is reported only when getFilesDir returns a directory.
            File privateDir = context.getFilesDir();

            if (privateDir != null) {
                final String privatePath = privateDir.getAbsolutePath();

                try {
                    sbDiag.append(line);
                    sbDiag.append(line);

                    // Sizes come from RBAppTestService helpers in megabytes and are printed with a
                    // suffix, so 12000 becomes "12000 MB".
                    long totalSpace = RBAppTestService.getTotalSpaceMb(privatePath);

                    String totalSpaceS = Long.toString(totalSpace) + " MB";

                    long availSpace = RBAppTestService.getAvailableSpaceMb(privatePath);

                    String availSpaceS = Long.toString(availSpace) + " MB";

                    sbDiag.append("Private Path: ").append(privateDir);
                    sbDiag.append(line);
                    sbDiag.append("Total Disk Space:   ").append(totalSpaceS);
                    sbDiag.append(line);
                    sbDiag.append("Free Disk Space:   ").append(availSpaceS);
                }
                catch(Exception e1){
                    try{
                        sbDiag.append(line);
                        sbDiag.append("DISK SPACE REPORT FAILED");
                        sbDiag.append(line);
                        Log.d("RBAppTestService", "DISK SPACE REPORT FAILED");
                        e1.printStackTrace();
                    }
                    catch(Exception e11){
                        throw e11;
                    }
                }
            }

            // Below KitKat only the external storage root is checked. From KitKat, one
            // app-specific files directory per external volume is listed.
            File[] dirs = null;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT){
                File dir = Environment.getExternalStorageDirectory();
                if (dir != null){
                    dirs = new File[]{ dir };
                }
            }
            else{
                dirs = context.getExternalFilesDirs("");
            }

            if (dirs != null){

                for (File dir : dirs) {
                    // Entries are null for volumes that are not currently available, so they are
                    // skipped instead of reported.
                    if (dir == null){
                        continue;
                    }

                    final String filesPath = dir.getAbsolutePath();

                    try {
                        sbDiag.append(line);
                        sbDiag.append(line);

                        long totalSpace = RBAppTestService.getTotalSpaceMb(filesPath);

                        String totalSpaceS = Long.toString(totalSpace) + " MB";

                        long availSpace = RBAppTestService.getAvailableSpaceMb(filesPath);

                        String availSpaceS = Long.toString(availSpace) + " MB";

                        sbDiag.append("Path: ").append(dir);
                        sbDiag.append(line);
                        sbDiag.append("Total Disk Space:   ").append(totalSpaceS);
                        sbDiag.append(line);
                        sbDiag.append("Free Disk Space:   ").append(availSpaceS);
                    }
                    catch(Exception e1){
                        try{
                            sbDiag.append(line);
                            sbDiag.append("DISK SPACE REPORT FAILED");
                            sbDiag.append(line);
                            Log.d("RBAppTestService", "DISK SPACE REPORT FAILED");
                            e1.printStackTrace();
                        }
                        catch(Exception e11){
                            throw e11;
                        }
                    }
                }
            }

            // External media directories exist only from Lollipop, so older devices skip this
            // section entirely.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
                //not available on older devices.
            }
            else {
                File[] mediaDirs = context.getExternalMediaDirs();
                if (mediaDirs != null){

                    for (File dir : mediaDirs) {
                        if (dir == null){
                            continue;
                        }

                        final String filesPath = dir.getAbsolutePath();

                        try {
                            sbDiag.append(line);
                            sbDiag.append(line);

                            long totalSpace = RBAppTestService.getTotalSpaceMb(filesPath);

                            String totalSpaceS = Long.toString(totalSpace) + " MB";

                            long availSpace = RBAppTestService.getAvailableSpaceMb(filesPath);

                            String availSpaceS = Long.toString(availSpace) + " MB";

                            sbDiag.append("Media Path: ").append(dir);
                            sbDiag.append(line);
                            sbDiag.append("Total Disk Space:   ").append(totalSpaceS);
                            sbDiag.append(line);
                            sbDiag.append("Free Disk Space:   ").append(availSpaceS);
                        }
                        catch(Exception e1){
                            try{
                                sbDiag.append(line);
                                sbDiag.append("DISK SPACE REPORT FAILED");
                                sbDiag.append(line);
                                Log.d("RBAppTestService", "DISK SPACE REPORT FAILED");
                                e1.printStackTrace();
                            }
                            catch(Exception e11){
                                throw e11;
                            }
                        }
                    }
                }
            }

            try{

                sbDiag.append(line);
                sbDiag.append(line);

                // Reports whatever name RBAppTestService gives for the current connection.
                String connect = RBAppTestService.getNetworkTypeName(context);

                sbDiag.append("Server Connection:   ").append(connect);
            }
            catch(Exception e1){
                try{
                    sbDiag.append(line);
                    sbDiag.append("NETWORK INFO REPORT FAILED");
                    sbDiag.append(line);
                    Log.d("RBAppTestService", "NETWORK INFO REPORT FAILED");
                    e1.printStackTrace();
                }
                catch(Exception e11){
                    throw e11;
                }
            }

            sbDiag.append(line);
            sbDiag.append(line);
            sbDiag.append("********* INSTALLED APPS AND SERVICES *********");

            try{

                PackageManager packageManager = context
                        .getPackageManager();

                // Looks up a fixed system package by name. If it is not installed, getPackageInfo
                // throws and the section prints its failure line instead.
                PackageInfo pi = context.getPackageManager().getPackageInfo(
                        "com.google.android.gms", 0);
                sCode = Integer.toString(pi.versionCode);
                sName = pi.versionName;
                appLabel = pi.applicationInfo.loadLabel(packageManager);

                sbDiag.append(line);
                sbDiag.append(line);
                sbDiag.append("Google Play Services Package:   ").append("com.google.android.gms");
                sbDiag.append(line);
                sbDiag.append("Google Play Services Version Code:   ").append(sCode);
                sbDiag.append(line);
                sbDiag.append("Google Play Services Version Name:   ").append(sName);
                sbDiag.append(line);
                sbDiag.append("Google Play Services App Label:   ").append(appLabel);

            } catch (Exception e1) {
                try{
                    sbDiag.append(line);
                    sbDiag.append("GOOGLE PLAY SERVICES REPORT FAILED");
                    sbDiag.append(line);
                    Log.d("RBAppTestService", "GOOGLE PLAY SERVICES REPORT FAILED");
                    e1.printStackTrace();
                }
                catch(Exception e11){
                    throw e11;
                }
            }

            // The WebView package is only queried from Lollipop up.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){

                try{

                    PackageManager packageManager = context
                            .getPackageManager();

                    PackageInfo pi = context.getPackageManager().getPackageInfo(
                            "com.google.android.webview", 0);
                    sCode = Integer.toString(pi.versionCode);
                    sName = pi.versionName;
                    appLabel = pi.applicationInfo.loadLabel(packageManager);

                    sbDiag.append(line);
                    sbDiag.append(line);
                    sbDiag.append("System WebView Package:   ").append("com.google.android.webview");
                    sbDiag.append(line);
                    sbDiag.append("System WebView Version Code:   ").append(sCode);
                    sbDiag.append(line);
                    sbDiag.append("System WebView Version Name:   ").append(sName);
                    sbDiag.append(line);
                    sbDiag.append("System WebView App Label:   ").append(appLabel);

                } catch (Exception e1) {
                    try{
                        sbDiag.append(line);
                        sbDiag.append("SYSTEM WEB VIEW REPORT FAILED");
                        sbDiag.append(line);
                        Log.d("RBAppTestService", "SYSTEM WEB VIEW REPORT FAILED");
                        e1.printStackTrace();
                    }
                    catch(Exception e11){
                        throw e11;
                    }
                }
            }

            sbDiag.append(line);
            sbDiag.append(line);
            sbDiag.append("********* CONTEXTS *********");

            // Each context gets a block with its class name and kind. Activities are queued for
            // screenshots, fragment activities list their fragments, and ReportAdder contexts
            // append their own text and attachments.
            for (Object contextObj : contexts){

                Context currentContext = (Context) contextObj;

                try{
                    sbDiag.append(line);
                    sbDiag.append(line);
                    sbDiag.append("Context: ").append(currentContext.getClass().getName());

                    // An Activity is queued for a screenshot here, before the fragment and
                    // ReportAdder steps, so a later failure in this block still leaves it queued.
                    if (currentContext instanceof Activity){
                        sbDiag.append(line);
                        sbDiag.append("Type: Activity");
                        sbDiag.append(line);
                        sbDiag.append("Title: ").append(((Activity)currentContext).getTitle());
                        activities.add((Activity)currentContext);
                    }
                    else if (currentContext instanceof Service){
                        sbDiag.append(line);
                        sbDiag.append("Type: Service");
                    }

                    if (currentContext instanceof FragmentActivity){

                        sbDiag.append(line);
                        sbDiag.append(line);
                        sbDiag.append("*** Fragments ****");

                        FragmentActivity fragmentActivity = (FragmentActivity)currentContext;

                        FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();

                        // getFragments may be null or may hold null slots, hence the check here
                        // and the null check inside the loop.
                        if (fragmentManager != null && fragmentManager.getFragments() != null){

                            for (Fragment fragment : fragmentManager.getFragments()){
                                if (fragment != null){
                                    try{
                                        sbDiag.append(line);
                                        sbDiag.append(line);
                                        sbDiag.append("Fragment: ").append(fragment.getClass().getName());

                                        // BaseFragment titles are resolved with the owning
                                        // context.
                                        if (fragment instanceof BaseFragment){
                                            sbDiag.append(line);
                                            sbDiag.append("Title: ");
                                            sbDiag.append(((BaseFragment)fragment).getTitle(currentContext));
                                        }

                                        sbDiag.append(line);
                                        sbDiag.append("Added: ").append(fragment.isAdded());

                                        sbDiag.append(line);
                                        sbDiag.append("Detached: ").append(fragment.isDetached());

                                        if (fragment.getArguments() != null){
                                            Bundle args = fragment.getArguments();
                                            sbDiag.append(line);
                                            sbDiag.append("args: ").append(args.toString());
                                        }
                                        else {
                                            sbDiag.append(line);
                                            sbDiag.append("args: null");
                                        }

                                        // A ReportAdder fragment writes into sbDiag and may add
                                        // URIs to attachments. Its failure is caught separately,
                                        // so the rest of this fragment's block still runs,
                                        // including queueing it for a screenshot.
                                        if (fragment instanceof ReportAdder){

                                            sbDiag.append("* Fragment ReportAdder *");

                                            try{
                                                sbDiag.append(line);
                                                sbDiag.append(line);

                                                ((ReportAdder) fragment).addToReport(sbDiag,line,attachments);

                                                sbDiag.append(line);
                                                sbDiag.append(line);

                                                sbDiag.append("* END Fragment ReportAdder *");
                                            }
                                            catch(Exception e1){
                                                try{
                                                    sbDiag.append(line);
                                                    sbDiag.append("FRAGMENT REPORT ADDER FAILED");
                                                    sbDiag.append(line);
                                                    Log.d("RBAppTestService", "FRAGMENT REPORT ADDER FAILED");
                                                    e1.printStackTrace();
                                                }
                                                catch(Exception e11){
                                                    throw e11;
                                                }
                                            }
                                        }

                                        // Fragments that are not added, or are detached, are left
                                        // out of the screenshot list.
                                        if (fragment.isAdded() && !fragment.isDetached()){
                                            //save this one for later to get it's image for the screenshot
                                            fragments.add(fragment);
                                        }
                                    }
                                    catch(Exception e1){
                                        try{
                                            sbDiag.append(line);
                                            sbDiag.append("FRAGMENT REPORT FAILED");
                                            sbDiag.append(line);
                                            Log.d("RBAppTestService", "FRAGMENT REPORT FAILED");
                                            e1.printStackTrace();
                                        }
                                        catch(Exception e11){
                                            throw e11;
                                        }
                                    }
                                }
                            }
                        }
                        else{
                            sbDiag.append(line);
                            sbDiag.append("NO FRAGMENTS");
                        }
                    }

                    // Checked independently of the fragment block, so a FragmentActivity that is
                    // also a ReportAdder gets both sections.
                    if (currentContext instanceof ReportAdder){

                        sbDiag.append(line);
                        sbDiag.append(line);
                        sbDiag.append("* Context ReportAdder *");

                        try{
                            sbDiag.append(line);
                            sbDiag.append(line);

                            ((ReportAdder)currentContext).addToReport(sbDiag, line, attachments);

                            sbDiag.append(line);
                            sbDiag.append(line);

                            sbDiag.append("* END Context ReportAdder *");
                        }
                        catch(Exception e1){
                            try{
                                sbDiag.append(line);
                                sbDiag.append("CONTEXT REPORT ADDER FAILED");
                                sbDiag.append(line);
                                Log.d("RBAppTestService", "CONTEXT REPORT ADDER FAILED");
                                e1.printStackTrace();
                            }
                            catch(Exception e11){
                                throw e11;
                            }
                        }
                    }
                }
                catch(Exception e1){
                    try{
                        sbDiag.append(line);
                        sbDiag.append("CONTEXT REPORT FAILED");
                        sbDiag.append(line);
                        Log.d("RBAppTestService", "CONTEXT REPORT FAILED");
                        e1.printStackTrace();
                    }
                    catch(Exception e11){
                        throw e11;
                    }
                }
            }

            sbDiag.append(line);
            sbDiag.append(line);
            sbDiag.append("********* PREFERENCES *********");

            try{
                sbDiag.append(line);
                sbDiag.append(line);

                // Dumps every default shared preference as "key: [value] - (type)", e.g. "count:
                // [3] - (java.lang.Integer)". A null value prints "null" for both value and type.
                Map<String, ?> keys = PreferenceManager
                        .getDefaultSharedPreferences(context).getAll();

                Object val;
                String valName;
                for (Map.Entry<String, ?> entry : keys.entrySet()){

                    val = entry.getValue();

                    if (val == null){
                        valName = "null";
                    }
                    else{
                        valName = entry.getValue().getClass().getName();
                    }

                    sbDiag.append(entry.getKey()).append(": [").append(val).append("] - (").append(valName).append(")");
                    sbDiag.append(line);
                }
            }
            catch(Exception e1){
                try{
                    sbDiag.append(line);
                    sbDiag.append("PREFERENCES REPORT FAILED");
                    sbDiag.append(line);
                    Log.d("RBAppTestService", "PREFERENCES REPORT FAILED");
                    e1.printStackTrace();
                }
                catch(Exception e11){
                    throw e11;
                }
            }

            sbDiag.append(line);
            sbDiag.append(line);
            sbDiag.append("********* LOGCAT *********");

            Process process = null;
            BufferedReader bufferedReader = null;
            try{

                sbDiag.append(line);
                sbDiag.append(line);

                // logcat with no flags keeps streaming new lines and does not reach end of stream
                // on its own, so the loop needs the marker below to stop.
                String command[] = {"logcat"};
                process = Runtime.getRuntime().exec(command);

                //reads the output of the logcat command.
                bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));

                Logger.debug("RBAppTestService", "REPORT TRYING TO READ LOGS");

                // A random UUID makes the marker unique to this report, so a marker left in the
                // buffer by an earlier report cannot end reading early.
                String uuid = UUID.randomUUID().toString();

                // marker line so reading stops once the log reaches this point
                Log.w("RBAppTestService", "READ LOG " + uuid);

                String lineString;
                // The marker line itself is appended before breaking. If the stream ends or throws
                // first, whatever was already read stays in the report.
                while ((lineString = bufferedReader.readLine()) != null) {
                    sbDiag.append(lineString);
                    sbDiag.append(line);
                    if (lineString.contains(uuid)){
                        break;
                    }
                }

            }
            catch(Exception e1){
                try{
                    sbDiag.append(line);
                    sbDiag.append("LOGCAT REPORT FAILED");
                    sbDiag.append(line);
                    Log.e("RBAppTestService", "LOGCAT REPORT FAILED");
                    e1.printStackTrace();
                }
                catch(Exception e11){
                    throw e11;
                }
            }
            finally {
                // The reader is closed and the streaming logcat ended even when reading fails.
                if (bufferedReader != null){
                    try {
                        bufferedReader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (process != null){
                    process.destroy();
                }
            }

            // Set when the report file cannot be written or shared; the report then goes into the
            // email body instead.
            boolean problemLoadingAttachment = false;
            try{
                //write report to file
                File file = new File(reportDir + File.separator + "Diagnostic Info.txt");

                // Creates reportDir if it is missing. FileOutputStream without append truncates,
                // so each report overwrites the previous file.
                file.getParentFile().mkdirs();

                // getBytes uses the platform default charset, and try-with-resources closes the
                // stream even if write throws.
                try (FileOutputStream fos = new FileOutputStream(file)) {
                    //write log
                    fos.write(sbDiag.toString().getBytes());
                }

                //add the saved file as an attachment to the diagnostic
                //report
                Uri diaFileUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
                // The authority is the package name plus ".fileprovider", so a FileProvider with
                // that authority must be declared for the app. Otherwise getUriForFile throws and
                // the report is inlined into the body.
                attachments.add(diaFileUri);
            }
            catch(Exception e1){
                problemLoadingAttachment = true;
                try{
                    sbDiag.append(line);
                    sbDiag.append("WRITE REPORT TO FILE FAILED");
                    sbDiag.append(line);
                    Log.e("RBAppTestService", "WRITE REPORT TO FILE FAILED", e1);
                }
                catch(Exception e11){
                    throw e11;
                }
            }

            // The body is built after all sections, so any failure markers already in sbDiag are
            // included when the report is inlined.
            reportText = new StringBuilder();

            if (problemLoadingAttachment){
                try{
                    //couldn't write attachment so write it to message
                    reportText.append(line);
                    reportText.append(line);
                    reportText.append("-----DIAGNOSTIC INFO-----");
                    reportText.append(line);
                    reportText.append(line);
                    reportText.append(sbDiag.toString());
                    reportText.append(line);
                    reportText.append(line);
                    reportText.append(line);
                    reportText.append(line);
                }
                catch(Exception e1){
                    reportText.append("WRITE REPORT TO EMAIL FAILED");
                    Log.e("RBAppTestService", "WRITE REPORT TO EMAIL FAILED", e1);
                }
            }

            // The user prompt always closes the body, whether or not the report was inlined above
            // it.
            reportText.append("Describe your problem here:  ");
            reportText.append(line);
            reportText.append(line);

            Logger.debug("RBAppTestService", "REPORT DONE");
        }
        catch(Exception e1){
            // Any exception not handled by a section ends building here. The method still returns
            // normally, leaving whatever fields were set for sendReport.
            Logger.error("RBAppTestService", "REPORT HIT UNCAUGHT EXCEPTION", e1, false);
        }

        return null;
    }

    @Override
    protected void onPostExecute(final Void result) {
        // Screenshots and the send intent happen only after background building finishes, and they
        // use the fields that building filled.
        sendReport(result);
    }

    /**
     * The report argument is not read; everything comes from fields set in doInBackground.
     */
    protected void sendReport(final Void report) {

        // num counts across both loops. Example: two activities and one fragment give
        // screenshot1.png, screenshot2.png and screenshot3.png. A number is used up even when no
        // image is saved, so the names can have gaps.
        int num = 1;
        for (Activity activity : activities){

            try{

                String filename = "screenshot" + (num) + ".png";
                num++;

                View view = null;
                // An activity without a window or decor view produces no file but still takes a
                // screenshot number.
                if (activity.getWindow() != null){
                    view = activity.getWindow().getDecorView();
                }

                if (view != null){
                    // Dropping the old cache first forces a bitmap of the view's current state
                    // instead of a stale cached one.
                    view.destroyDrawingCache();
                    view.buildDrawingCache();
                    Bitmap bitmap = view.getDrawingCache();

                    if (bitmap != null){
                        //write screenshot to file
                        File file = new File(reportDir + File.separator + filename);

                        // Screenshots go to the same directory as the report file, overwriting
                        // files of the same name from earlier reports.
                        file.getParentFile().mkdirs();

                        FileOutputStream fos = new FileOutputStream(file);

                        // PNG is lossless, so the quality value 100 does not change the output.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);

                        fos.close();

                        //add the saved file as an attachment to the diagnostic
                        //report
                        Uri diaFileUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
                        // Screenshot URIs are appended after the report file and any ReportAdder
                        // attachments, so their order in EXTRA_STREAM follows that order.
                        attachments.add(diaFileUri);
                    }
                }
            }
            catch(Exception e1){
                e1.printStackTrace();
            }
        }

        for (Fragment fragment : fragments){

            String filename = "screenshot" + (num) + ".png";
            num++;

            try{
                // getView is null when the fragment has no view; then nothing is saved, but the
                // number is still used.
                View view = fragment.getView();
                if (view != null){
                    view.destroyDrawingCache();
                    view.buildDrawingCache();
                    Bitmap bitmap = view.getDrawingCache();

                    if (bitmap != null){
                        //write screenshot to file
                        File file = new File(reportDir + File.separator + filename);

                        file.getParentFile().mkdirs();

                        FileOutputStream fos = new FileOutputStream(file);

                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);

                        fos.close();

                        //add the saved file as an attachment to the diagnostic
                        //report
                        Uri diaFileUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
                        attachments.add(diaFileUri);
                    }
                }
            }
            catch(Exception e1){
                e1.printStackTrace();
            }
        }

        Logger.debug("RBAppTestService", "SENDING ISSUE REPORT");

        // ACTION_SEND_MULTIPLE is used so that EXTRA_STREAM can carry a list of URIs instead of a
        // single one.
        Intent emailIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        emailIntent.setType("plain/text");
        if (recipients != null){
            emailIntent.putExtra(Intent.EXTRA_EMAIL, recipients);
        }
        if (subject != null){
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }

        if (reportText != null){
            emailIntent.putExtra(Intent.EXTRA_TEXT, reportText.toString());
        }

        if (attachments != null){
            emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, attachments);
        }

        // NEW_TASK is required when context is not an Activity, such as a service. The read grant
        // lets the chosen app open the content URIs from the FileProvider.
        emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        Intent chooser = Intent.createChooser(emailIntent, "Contact Larkspur Studio");
        // The chooser needs NEW_TASK too, since it is the intent that is actually started.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Starts the chooser through IntentHelper, passing the no_apps_email string as its third
        // argument.
        IntentHelper.startActivitySafely(
                context,
                chooser,
                context.getResources().getString(
                        R.string.no_apps_email));

        RBAppTestService tester = RBAppTestService.getInstance();

        // getInstance can return null, in which case the notification is not reset.
        if (tester != null){
            // Called only after the chooser has been requested, with false as its argument.
            tester.showNotification(false);
        }
    }
}
