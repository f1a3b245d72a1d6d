package com.zenrirex.app;

import android.os.Bundle;

/**
 * The fragment that back leads to when the shown fragment has nothing below it on the back stack.
 */
public class RBFragmentRecord {
    final String className;
    final Bundle args;

    public RBFragmentRecord(String className, Bundle args) {
        this.className = className;
        this.args = args;
    }
}
