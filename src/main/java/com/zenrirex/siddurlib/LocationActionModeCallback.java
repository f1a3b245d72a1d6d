/*
 * Drives the contextual action bar shown while rows in LocationsFragment are selected, offering
 * edit and delete. It reads the fragment's selectedIds and adapter, and resets them when the bar
 * closes.
 */
package com.zenrirex.siddurlib;

import android.os.Bundle;
import android.support.v7.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.zenrirex.location.SavedLocation;
import com.zenrirex.model.ModelStore;
import com.zenrirex.siddurlib.db.SiddurTable;
import com.zenrirex.util.DateFormatHolder;

import java.util.ArrayList;
import java.util.Date;

class LocationActionModeCallback implements ActionMode.Callback {
    final LocationsFragment fragment;

    LocationActionModeCallback(final LocationsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onCreateActionMode(final ActionMode mode, final Menu menu) {
        final MenuInflater inflater = mode.getMenuInflater();
        inflater.inflate(MenuRes.context_edit_delete, menu);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(final ActionMode actionMode, final Menu menu) {
        final MenuItem editItem = menu.findItem(IdRes.menu_edit);
        // Edit only makes sense for a single location, so it is hidden whenever zero or several
        // rows are selected.
        if (fragment.selectedIds.size() == 1) {
            editItem.setVisible(true);
        }
        else {
            editItem.setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onActionItemClicked(final ActionMode mode, final MenuItem item) {
        final int id = item.getItemId();
        if (id == IdRes.menu_edit) {
            // With exactly one selection, the first id is the location to edit; the loop scans the
            // adapter for the row whose localId equals it.
            int toEdit = fragment.selectedIds.get(0);
            SavedLocation loc = null;
            for (int i = 0; i < fragment.adapter.getCount(); i++) {
                loc = fragment.adapter.getLocation(i);
                if (loc.localId.equals(toEdit)) {
                    break;
                }
            }
            if (loc != null) {
                Bundle args = new Bundle();
                // The location travels as a bundle under "loc", the key EditLocationFragment
                // reads.
                args.putBundle("loc", loc.toBundle());
                fragment.navigateTo(EditLocationFragment.class, args);
            }
            // Action picked, so close the CAB
            mode.finish();
            return true;
        }
        else if (id == IdRes.menu_delete) {
            // Deletion is a soft delete: each selected row is flagged isDeleted, timestamped and
            // saved again rather than removed from the table.
            for (int i = 0; i < fragment.adapter.getCount(); i++) {
                final SavedLocation loc = fragment.adapter.getLocation(i);
                if (fragment.selectedIds.contains(loc.localId)) {
                    loc.isDeleted = true;
                    loc.dateModified = DateFormatHolder.timestampFormat.format(new Date());
                    new ModelStore(SiddurTable.rb_location.toUri()).save(fragment.hostActivity, loc);
                }
            }
            // After a delete, the delegate is told that no location is selected.
            fragment.getLocationDelegate().onLocationSelected(null);
            mode.finish();
            return true;
        }
        else {
            return false;
        }
    }

    @Override
    public void onDestroyActionMode(final ActionMode mode) {
        // Clear the selection when the CAB is removed.
        fragment.selectedIds = new ArrayList<Integer>();
        fragment.adapter.notifyDataSetInvalidated();
        fragment.actionMode = null;
    }
}
