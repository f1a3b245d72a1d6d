/*
 * Stand-in: AltBeacon's MonitorNotifier: didEnterRegion on entering, didExitRegion on leaving,
 * didDetermineStateForRegion(state, region) with 1 for inside and 0 for outside.
 */
package org.altbeacon.beacon;

public interface MonitorNotifier {
    void didEnterRegion(Region region);

    void didExitRegion(Region region);

    void didDetermineStateForRegion(int state, Region region);
}
