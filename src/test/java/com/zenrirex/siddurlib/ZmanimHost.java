package com.zenrirex.siddurlib;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zenrirex.app.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

/**
 * A library host that sells the zmanim reminders, as a siddur app does: the test decides whether
 * they are bought, and it keeps the unlock requests.
 */
public class ZmanimHost extends LocationHost implements SiddurLibActivity {
    public boolean unlocked;
    public final List<String> unlockRequests = new ArrayList<>();

    public static ZmanimHost begin() {
        return Robolectric.buildActivity(ZmanimHost.class).setup().get();
    }

    /** Shows the first screen, as MainActivity does. */
    public <T extends BaseFragment> T show(T fragment) {
        showFragment(CONTAINER, fragment, null);
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    @Override
    public boolean isFeatureUnlocked(String featureId) {
        return unlocked;
    }

    @Override
    public void unlockFeature(String featureId) {
        unlockRequests.add(featureId);
    }
}
