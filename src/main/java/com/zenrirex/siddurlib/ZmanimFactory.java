package com.zenrirex.siddurlib;

import com.zenrirex.app.BaseFragment;

/**
 * Makes the zmanim screen for a host that only knows BaseFragment.
 */
public class ZmanimFactory {
    public static BaseFragment newFragment(boolean allowAddEditLocation) {
        return ZmanimFragment.newInstance(allowAddEditLocation);
    }
}
