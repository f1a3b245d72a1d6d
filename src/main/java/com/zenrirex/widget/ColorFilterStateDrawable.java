package com.zenrirex.widget;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

/**
 * Wraps a drawable to show its states: darkened while pressed, faded while disabled. The drawable
 * is mutated so that others sharing its resource keep their look; a null one throws.
 */
public class ColorFilterStateDrawable extends LayerDrawable {

    public ColorFilterStateDrawable(Drawable drawable) {
        super(new Drawable[]{drawable.mutate()});
    }

    @Override
    public boolean isStateful() {
        return true;
    }

    @Override
    protected boolean onStateChange(int[] states) {
        super.onStateChange(states);
        boolean pressed = false, enabled = false;
        for (int state : states) {
            pressed |= state == android.R.attr.state_pressed;
            enabled |= state == android.R.attr.state_enabled;
        }
        setColorFilter(pressed ? new PorterDuffColorFilter(0x66000000, PorterDuff.Mode.SRC_ATOP) : null);
        setAlpha(enabled ? 255 : 100);
        return true;
    }
}
