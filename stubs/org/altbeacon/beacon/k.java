/*
 * Stand-in: AltBeacon's MonitorNotifier under its obfuscated name: a(region) on entering,
 * b(region) on leaving, a(state, region) with 1 for inside and 0 for outside.
 */
package org.altbeacon.beacon;

public interface k {
    void a(Region region);

    void b(Region region);

    void a(int state, Region region);
}
