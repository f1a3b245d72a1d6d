/*
 * Stand-in: AltBeacon's BeaconConsumer (Bluetooth beacons are a device that is not here).
 * onBeaconServiceConnect() is called once the beacon service is connected.
 */
package org.altbeacon.beacon;

public interface BeaconConsumer {
    void onBeaconServiceConnect();
}
