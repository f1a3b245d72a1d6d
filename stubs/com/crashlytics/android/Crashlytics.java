/*
 * Stand-in: the Crashlytics kit; crash reports have no service to go to here.
 */
package com.crashlytics.android;

public class Crashlytics {
}
