/*
 * Binds saved-location cursor rows to list rows that can be dragged to reorder. The display
 * position is translated through getOrder() before the cursor is read. Each row shows an icon and
 * "automatic" text for automatic locations, an overlay when selected, and a tinted drag handle.
 */
package com.zenrirex.siddurlib;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrirex.location.SavedLocation;
import com.zenrirex.util.DialogUtils;
import com.zenrirex.util.Logger;
import com.zenrirex.widget.DraggableCursorAdapter;

class LocationCursorAdapter extends DraggableCursorAdapter {

    final LocationsFragment fragment;

    public LocationCursorAdapter(final LocationsFragment fragment, final Context context, final int layout, final Cursor c, final String[] from,
            final int[] to, final int flags) {
        super(context, layout, c, from, to, flags);
        this.fragment = fragment;
    }

    /**
     * Moves the shared cursor to the given position before reading, so callers must pass a cursor
     * position, not a display position.
     */
    public SavedLocation getLocation(final int position) {
        mCursor.moveToPosition(position);
        return SavedLocation.fromCursor(SavedLocation.class, mCursor);
    }

    @Override
    public Object getItem(final int position) {
        return getLocation(position);
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // Logs recycled rows that were left invisible; it changes nothing.
        if (convertView != null && convertView.getVisibility() == View.INVISIBLE) {
            Logger.log("invisible: " + position);
        }

        View row = super.getView(position, convertView, parent);
        TextView content = (TextView) row.findViewById(IdRes.siddurlib_textView1);
        ImageView ivIcon = (ImageView) row.findViewById(IdRes.siddurlib_iv_icon);
        ImageView handle = (ImageView) row.findViewById(IdRes.siddurlib_handle);

        // The display position goes through getOrder() first; if getOrder() returned {2, 0, 1},
        // display row 0 would read cursor row 2.
        SavedLocation loc = getLocation(getOrder()[position]);
        if (loc.isAuto) {
            // Automatic locations show the localized "automatic" label in place of the bound text.
            content.setText(StringRes.automatic);
        }

        if (loc.isAuto) {
            ivIcon.setVisibility(View.VISIBLE);
            DialogUtils.tintImage(fragment.hostActivity, ivIcon, content.getCurrentTextColor());
        }
        else {
            ivIcon.setVisibility(View.GONE);
        }

        // The overlay reflects the fragment's current selection, which LocationActionModeCallback
        // clears when the action bar closes.
        if (fragment.selectedIds.contains(getLocation(getOrder()[position]).localId)) {
            row.findViewById(IdRes.siddurlib_iv_selectedOverlay).setVisibility(View.VISIBLE);
        }
        else {
            row.findViewById(IdRes.siddurlib_iv_selectedOverlay).setVisibility(View.GONE);
        }

        DialogUtils.tintImage(fragment.hostActivity, handle, content.getCurrentTextColor());

        return row;
    }
}
