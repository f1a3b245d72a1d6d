/*
 * Stand-in: AltBeacon's BeaconConsumer under its obfuscated name (Bluetooth beacons are a device
 * that is not here). h() is called once the beacon service is connected.
 */
package org.altbeacon.beacon;

public interface d {
    void h();
}
