/*
 * Stand-in: AltBeacon's BeaconManager. Bluetooth beacons are a device that is not here: binding
 * connects at once (the consumer hears onBeaconServiceConnect() on the main thread), and a run
 * reports a region's state with reportState, as the device's scans would. a(long) keeps its
 * obfuscated name: it sets one of the manager's scan periods, which one is not known.
 */
package org.altbeacon.beacon;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

public class BeaconManager {
    private static BeaconManager instance;
    private final List<BeaconParser> parsers = new ArrayList<>();
    private final List<BeaconConsumer> consumers = new ArrayList<>();
    private final List<Region> monitored = new ArrayList<>();
    private long scanPeriod;
    private MonitorNotifier notifier;

    /** The one manager; the context is not touched, as it may not be attached yet. */
    public static synchronized BeaconManager getInstanceForApplication(Context context) {
        if (instance == null) instance = new BeaconManager();
        return instance;
    }

    public void a(long betweenScanPeriod) {
        scanPeriod = betweenScanPeriod;
    }

    public List<BeaconParser> getBeaconParsers() {
        return parsers;
    }

    public void bind(BeaconConsumer consumer) {
        if (!consumers.contains(consumer)) {
            consumers.add(consumer);
            new Handler(Looper.getMainLooper()).post(consumer::onBeaconServiceConnect);
        }
    }

    public void unbind(BeaconConsumer consumer) {
        consumers.remove(consumer);
        if (consumers.isEmpty()) monitored.clear();
    }

    public void setMonitorNotifier(MonitorNotifier monitorNotifier) {
        notifier = monitorNotifier;
    }

    public void startMonitoringBeaconsInRegion(Region region) throws RemoteException {
        if (consumers.isEmpty()) throw new RemoteException("The beacon service is not bound");
        monitored.add(region);
    }

    public long getScanPeriod() {
        return scanPeriod;
    }

    public boolean isBound(BeaconConsumer consumer) {
        return consumers.contains(consumer);
    }

    public List<Region> getMonitoredRegions() {
        return monitored;
    }

    /** As the device would on a scan: 1 when inside the monitored region, 0 when outside. */
    public void reportState(Region region, int state) {
        if (notifier == null || !monitored.contains(region)) return;
        if (state == 1) notifier.didEnterRegion(region);
        else notifier.didExitRegion(region);
        notifier.didDetermineStateForRegion(state, region);
    }
}
