/*
 * Starts selection mode on a long press. LocationsFragment registers this listener only when
 * adding and editing are allowed.
 */
package com.zenrirex.siddurlib;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

class LocationItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final LocationsFragment fragment;

    LocationItemLongClickListener(LocationsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        boolean handled = false;
        final int adjustedPosition = position - fragment.listView.getHeaderViewsCount();

        // A long press on an editable location starts selection mode
        if (adjustedPosition >= 0 && fragment.actionMode == null &&
                (fragment.adapter.getLocation(adjustedPosition).canEdit)) {
            // A new list holding only the pressed id replaces any earlier selection.
            fragment.selectedIds = new ArrayList<Integer>();
            fragment.selectedIds.add(fragment.adapter.getLocation(adjustedPosition).localId);
            fragment.adapter.notifyDataSetInvalidated();
            // The returned mode is stored so that the click listener and navigateBack can see that
            // selection is active.
            fragment.actionMode = fragment.hostActivity.startSupportActionMode(fragment.actionModeCallback);
            handled = true;
        }

        return handled;
    }
}
