package com.zenrirex.app;

/**
 * How a fragment's view came to be shown: viewReused when the retained view was shown again,
 * resumed when the fragment returns (from the back stack) rather than being launched fresh.
 */
public class FragmentLaunchState {
    public boolean viewReused;
    public boolean resumed;
}
