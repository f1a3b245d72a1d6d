package com.zenrirex.siddurlib;

/**
 * A library host that sells features. isFeatureUnlocked is the purchase check; a locked feature is
 * offered through unlockFeature.
 */
public interface SiddurLibActivity {
    boolean isFeatureUnlocked(String featureId);

    void unlockFeature(String featureId);
}
