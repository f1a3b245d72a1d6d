/*
 * Switches its StickyDragListView into drag mode on a long press and tells the adapter, which must
 * be a StickyListAdapter or the cast throws.
 */
package com.zenrirex.widget;

import android.view.View;
import android.widget.AdapterView;

/**
 * A long press on a row starts dragging it.
 */
class DragStartListener implements AdapterView.OnItemLongClickListener {

    final StickyDragListView listView;

    DragStartListener(StickyDragListView listView) {
        this.listView = listView;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        listView.dragPosition = position;
        ((StickyListAdapter) listView.getAdapter()).onItemLongPress(listView, view, position, id);
        // Consuming the long press keeps an item click from following it.
        return true;
    }
}
