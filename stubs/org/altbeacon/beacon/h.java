/*
 * Stand-in: AltBeacon's BeaconParser under its obfuscated name; it keeps its beacon layout.
 */
package org.altbeacon.beacon;

public class h {
    String layout;

    public h a(String beaconLayout) {
        layout = beaconLayout;
        return this;
    }
}
