/*
 * Stand-in: AltBeacon's BeaconManager under its obfuscated name. Bluetooth beacons are a device
 * that is not here: binding connects at once (the consumer hears h() on the main thread), and a
 * run reports a region's state with reportState, as the device's scans would.
 */
package org.altbeacon.beacon;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

public class e {
    private static e instance;
    private final List<h> parsers = new ArrayList<>();
    private final List<d> consumers = new ArrayList<>();
    private final List<Region> monitored = new ArrayList<>();
    private long scanPeriod;
    private k notifier;

    /** The one manager; the context is not touched, as it may not be attached yet. */
    public static synchronized e a(Context context) {
        if (instance == null) instance = new e();
        return instance;
    }

    public void a(long betweenScanPeriod) {
        scanPeriod = betweenScanPeriod;
    }

    public List<h> a() {
        return parsers;
    }

    public void a(d consumer) {
        if (!consumers.contains(consumer)) {
            consumers.add(consumer);
            new Handler(Looper.getMainLooper()).post(consumer::h);
        }
    }

    public void b(d consumer) {
        consumers.remove(consumer);
        if (consumers.isEmpty()) monitored.clear();
    }

    public void a(k monitorNotifier) {
        notifier = monitorNotifier;
    }

    public void a(Region region) throws RemoteException {
        if (consumers.isEmpty()) throw new RemoteException("The beacon service is not bound");
        monitored.add(region);
    }

    public long getScanPeriod() {
        return scanPeriod;
    }

    public boolean isBound(d consumer) {
        return consumers.contains(consumer);
    }

    public List<Region> getMonitoredRegions() {
        return monitored;
    }

    /** As the device would on a scan: 1 when inside the monitored region, 0 when outside. */
    public void reportState(Region region, int state) {
        if (notifier == null || !monitored.contains(region)) return;
        if (state == 1) notifier.a(region);
        else notifier.b(region);
        notifier.a(state, region);
    }
}
