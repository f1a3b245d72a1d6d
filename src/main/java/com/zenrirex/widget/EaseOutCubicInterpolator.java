/*
 * An ease-out cubic curve, (t-1)^3+1: it starts fast and finishes slowly, so 0.5 maps to 0.875.
 */
package com.zenrirex.widget;

import android.view.animation.Interpolator;

final class EaseOutCubicInterpolator implements Interpolator {

    @Override
    public float getInterpolation(float t){
        t = t-1.0f;
        return t*t*t + 1.0f;
    }

}
