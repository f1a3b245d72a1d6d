/*
 * Stand-in: AltBeacon's BeaconParser; it keeps its beacon layout.
 */
package org.altbeacon.beacon;

public class BeaconParser {
    String layout;

    public BeaconParser setBeaconLayout(String beaconLayout) {
        layout = beaconLayout;
        return this;
    }
}
