/*
 * Collects the settings for a fragment transaction through chained setters, each returning the
 * same instance. A caller sets the fragment class name with its arguments, the FragmentManager,
 * the back-stack flag, the transition and the pop animations, and the getters read them back. The
 * enter, exit and pop animation values are boxed Integers, so null means none was set.
 */
package com.zenrirex.app;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

public class FragmentOptions {

    /**
     * Defaults to true, so a transaction built from these options is added to the back stack
     * unless setAddToBackStack(false) is called.
     */
    private boolean addToBackStack = true;
    private Integer enterAnim;
    private Integer exitAnim;
    private FragmentManager fragmentManager;
    private RBFragmentRecord record;
    private int transition = FragmentTransaction.TRANSIT_FRAGMENT_OPEN;
    private Integer popEnterAnim;
    private Integer popExitAnim;

    public FragmentOptions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

        }
    }

    public FragmentOptions setAddToBackStack(boolean addToBackStack) {
        this.addToBackStack = addToBackStack;
        return this;
    }

    public FragmentOptions setTransition(int transition) {
        this.transition = transition;
        return this;
    }

    public Integer getEnterAnim() {
        return enterAnim;
    }

    public Integer getExitAnim() {
        return exitAnim;
    }

    public FragmentOptions setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        return this;
    }

    /**
     * Replaces any earlier record, so only the last class name and arguments set are kept.
     */
    public FragmentOptions setRecord(String fragmentClassName, Bundle args) {
        this.record = new RBFragmentRecord(fragmentClassName, args);
        return this;
    }

    /**
     * On API 14 and 15 this returns 0 whatever was set; on every other level it returns the stored
     * value, which defaults to TRANSIT_FRAGMENT_OPEN.
     */
    public int getTransition() {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.ICE_CREAM_SANDWICH ||
                Build.VERSION.SDK_INT == Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            return 0;
        }
        return transition;
    }

    public boolean getAddToBackStack() {
        return addToBackStack;
    }

    RBFragmentRecord getRecord() {
        return record;
    }

    public FragmentManager getFragmentManager() {
        return fragmentManager;
    }

    public Integer getPopEnterAnim() {
        return popEnterAnim;
    }

    public Integer getPopExitAnim() {
        return popExitAnim;
    }

    /**
     * Both values are set together and are boxed when stored, so after this call neither getter
     * returns null.
     */
    public FragmentOptions setPopAnimations(int popIn, int popOut) {
        this.popEnterAnim = popIn;
        this.popExitAnim = popOut;
        return this;
    }
}
