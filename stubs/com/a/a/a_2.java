/*
 * Stand-in: the Crashlytics kit under its obfuscated name; crash reports have no service to go to
 * here.
 */
package com.a.a;

public class a_2 {
}
