package com.zenrirex.widget;

import android.view.View;

/**
 * Callbacks for an item view that is attached, updated or detached.
 */
public interface ItemViewListener 
{
    void onItemAttached(View view);
    void onItemUpdated(View view);
    void onItemDetached(View view);
}
