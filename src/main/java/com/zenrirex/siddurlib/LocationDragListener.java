/*
 * Saves the list order after a drag. A move only invalidates the adapter so the rows redraw. A
 * drop walks the adapter's order array, which maps display positions to adapter indexes, and gives
 * each location a sort_order equal to its display position. All of these values go out in one
 * UPDATE with a CASE branch per row, sent through the provider's raw-SQL uri. The statement then
 * notifies observers of rb_location so that loaders reload.
 */
package com.zenrirex.siddurlib;

import android.view.View;

import com.zenrirex.siddurlib.db.DBProvider_SiddurLib;
import com.zenrirex.siddurlib.db.SiddurTable;
import com.zenrirex.location.SavedLocation;
import com.zenrirex.widget.DragEventListener;
import com.zenrirex.widget.DragNDropListView;

import java.util.Locale;

class LocationDragListener implements DragEventListener {
    final LocationsFragment fragment;

    LocationDragListener(LocationsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDragStart(DragNDropListView parent, View view, int position, long id) {

    }

    @Override
    public void onDragMove(DragNDropListView parent, View view, int formerPosition,
                           int newPosition, long id) {
        fragment.adapter.notifyDataSetInvalidated();
    }

    @Override
    public void onDragDrop(DragNDropListView parent, View view, int formerPosition,
                           int newPosition, long id) {
        // BUILD SQL CASE STATEMENT TO UPDATE SORT ORDER
        String sql = "UPDATE rb_location SET sort_order = CASE ";
        int[] order = fragment.adapter.getOrder();

        for (int i = 0; i < fragment.adapter.getCount(); i++) {
            // Example: with order {2,0,1}, the location at adapter index 2 gets sort_order 0 and
            // index 0 gets 1.
            int idx = order[i];
            final SavedLocation location = fragment.adapter.getLocation(idx);

            location.sortOrder = i;

            // Locale.US keeps the ids and numbers in ASCII digits, whatever the device locale.
            sql += String.format(Locale.US, "WHEN _id=%d THEN %d ",
                    location.localId, location.sortOrder);
        }

        // A CASE without ELSE gives NULL for any id it does not list, and the UPDATE has no WHERE,
        // so every rb_location row receives a value from this statement.
        sql += "END";

        fragment.hostActivity.getContentResolver().query(DBProvider_SiddurLib.getRawSqlUri(), null, sql, null, null);

        fragment.hostActivity.getContentResolver().notifyChange(SiddurTable.rb_location.toUri(), null);
    }

}
