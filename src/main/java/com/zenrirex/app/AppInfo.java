package com.zenrirex.app;

/**
 * The package's own values. They are constants, because the content provider reads packageName
 * before the Application is created.
 */
public class AppInfo {
    public static final String packageName = "com.lorlazo.app205";
    public static final String appLabel = "Sample Congregation";
    public static final String versionName = "2.0.5";
    public static final String platformName = "Android";
    public static final String userAgent = appLabel + "/" + versionName + " (" + platformName + ")";
}
