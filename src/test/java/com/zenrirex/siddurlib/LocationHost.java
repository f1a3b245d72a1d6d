package com.zenrirex.siddurlib;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.Address;
import android.location.Location;
import android.os.Bundle;
import android.os.Looper;
import android.widget.FrameLayout;

import com.zenrirex.app.BaseFragmentActivity;
import com.zenrirex.location.LocationResultCallback;
import com.zenrirex.location.LocationStatus;
import com.zenrirex.network.legacy.ApiResponse;
import com.zenrirex.util.DialogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/**
 * A host that makes its LocationDelegate as the app's main activity does, with the sync base URL
 * the test gives and a Facebook app id, keeps what the delegate reports and shows the server's
 * errors. It is the library's example of a host for its screens.
 */
public class LocationHost extends BaseFragmentActivity implements LocationDelegateHost, LocationResultCallback {
    static final int CONTAINER = 0x7e000002;
    public static String baseUrl;

    public LocationDelegate delegate;
    public final List<Location> fixes = new ArrayList<>();
    public final List<Boolean> cached = new ArrayList<>();
    public LocationStatus status;

    public static LocationHost start() {
        return Robolectric.buildActivity(LocationHost.class).setup().get();
    }

    /** Runs posted work and waits for background tasks until done holds, at most 10 s. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(done.getAsBoolean());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout content = new FrameLayout(this);
        content.setId(CONTAINER);
        setContentView(content);
        delegate = new LocationDelegate(this, savedInstanceState, baseUrl, true, false, false, 1, "fb-app", this);
    }

    @Override
    protected int getContainerId() {
        return CONTAINER;
    }

    @Override
    public void onLocationResolved(Location location, List<Address> addresses, LocationStatus status, boolean cachedLocation) {
        fixes.add(location);
        cached.add(cachedLocation);
        this.status = status;
    }

    @Override
    public LocationDelegate getLocationDelegate() {
        return delegate;
    }

    @Override
    public void setResultListener(ApiResponse listener) {
        DialogUtils.showAlert(this, getString(R.string.error), listener != null ? listener.getErrorMessage(this) : null, getString(android.R.string.ok));
    }

    @Override
    public void setShowProgress(boolean isLoading) {
    }

    @Override
    public void setShowEmpty(boolean showEmptyView) {
    }
}
