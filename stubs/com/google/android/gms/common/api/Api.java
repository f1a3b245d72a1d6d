/*
 * Stand-in: a Google Play services API handle (a host program that does not run here).
 */
package com.google.android.gms.common.api;

public final class Api {
}
