/*
 * Lists saved locations from a loader in a drag-and-drop list. On the first view creation,
 * onFragmentReady reads the arguments, builds the cursor adapter and attaches the click,
 * long-click and drag listeners. On every call it shows the progress bar and starts
 * LocationLoaderHelper. The loader's results arrive in onLoadFinished and onLoaderReset. The
 * helper listeners use the package-private fields directly, so listView, adapter, loaderManager,
 * actionMode, selectedIds and actionModeCallback are shared state. A target fragment, when one is
 * set, must implement LocationSelectionListener.
 */
package com.zenrirex.siddurlib;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.Loader;
import android.support.v7.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenrirex.app.FragmentLaunchState;
import com.zenrirex.loader.LoaderHelper;
import com.zenrirex.loader.LoaderListener;
import com.zenrirex.loader.LocationLoaderHelper;
import com.zenrirex.widget.DragNDropListView;

import java.util.ArrayList;

public class LocationsFragment extends SiddurFragment implements
        LoaderListener {

    private TextView emptyView;
    private ProgressBar progressBar;
    DragNDropListView listView;
    LocationCursorAdapter adapter;
    LoaderHelper loaderManager;
    /**
     * Non-null only while selection mode runs; the click listeners and navigateBack branch on it.
     */
    ActionMode actionMode;
    /**
     * Holds the ids of the selected rows. It is replaced here on each ready call and on each long
     * press that starts selection.
     */
    ArrayList<Integer> selectedIds;
    /**
     * Set only when the view is new; on a reused view it keeps its earlier value. It decides
     * whether long-press selection and the add menu item are available.
     */
    private boolean allowAddEdit;
    ActionMode.Callback actionModeCallback = new LocationActionModeCallback(this);

    public static LocationsFragment newInstance(boolean allowAddEdit, boolean includeAutomatic) {
        Bundle args = new Bundle();
        args.putBoolean("ARG_KEY_ALLOW_ADD_EDIT_LOCATION", allowAddEdit);
        args.putBoolean("ARG_KEY_INCLUDE_AUTOMATIC", includeAutomatic);
        LocationsFragment fragment = new LocationsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setTargetFragment(Fragment fragment, int requestCode) {
        // Checked before super, so an invalid target is never stored. A null fragment also fails
        // instanceof and throws.
        if (!(fragment instanceof LocationSelectionListener)) {
            throw new IllegalArgumentException("Must implement listener interface");
        }

        super.setTargetFragment(fragment, requestCode);
    }

    @Override
    public String getFragmentClassName() {
        return "SiddurLib - Locations";
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(StringRes.locations);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutRes.fragment_location, container, false);
    }

    /* (non-Javadoc)
     * @see com.zenrirex.siddurlib.SiddurFragment#onFragmentReady(android.os.Bundle, com.zenrirex.app.FragmentLaunchState)
     */
    @Override
    protected void onFragmentReady(Bundle savedInstanceState, FragmentLaunchState launchState) {
        super.onFragmentReady(savedInstanceState, launchState);

        loaderManager = new LocationLoaderHelper();
        
        listView = (DragNDropListView) findViewById(IdRes.siddurlib_dragListView1);
        progressBar = (ProgressBar) findViewById(IdRes.siddurlib_progress_list);
        emptyView = (TextView) findViewById(IdRes.siddurlib_tv_noResults);
        // Reset on every call, even when the view is reused.
        this.selectedIds = new ArrayList<Integer>();

        // On a reused view, the listeners and adapter are already attached, so this block is
        // skipped. allowAddEdit defaults to true when there are no arguments or the key is absent.
        if (!launchState.viewReused) {
            allowAddEdit = getArguments() != null
                    && getArguments().containsKey("ARG_KEY_ALLOW_ADD_EDIT_LOCATION") ? getArguments()
                    .getBoolean("ARG_KEY_ALLOW_ADD_EDIT_LOCATION") : true;
            listView.setOnItemClickListener(new LocationItemClickListener(this));
            if (allowAddEdit) {
                listView.setOnItemLongClickListener(new LocationItemLongClickListener(this));
            }
            // Binds the "name" column to the row's text view; the handle id marks the drag grip.
            String[] mListContent = { "name" };
            int[] mListResource = { IdRes.siddurlib_textView1 };
            adapter = new LocationCursorAdapter(this, hostActivity, LayoutRes.item_drag_list_location,
                    null, mListContent, mListResource, IdRes.siddurlib_handle);
            listView.setDragNDropAdapter(adapter);
            listView.setOnItemDragNDropListener(new LocationDragListener(this));
        }
        // The list stays hidden behind the progress bar until onLoadFinished switches them.
        listView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);

        Bundle extras = new Bundle();
        // Reads the arguments without a null check, relying on newInstance having set them. A
        // missing key gives false.
        extras.putBoolean("ARG_KEY_INCLUDE_AUTO", getArguments().getBoolean("ARG_KEY_INCLUDE_AUTOMATIC"));
        loaderManager.load(this, extras, this);
    }

    /* (non-Javadoc)
     * @see com.zenrirex.loader.LoaderListener#onLoadFinished(android.support.v4.content.Loader, android.database.Cursor)
     */
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        listView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        // The empty view shows only when the cursor has no rows.
        emptyView.setText(StringRes.no_results);
        emptyView.setVisibility(cursor == null || cursor.getCount() == 0 ? View.VISIBLE : View.GONE);

        adapter.swapCursor(cursor);
        listView.setFastScrollEnabled(true);
    }

    /* (non-Javadoc)
     * @see com.zenrirex.loader.LoaderListener#onLoaderReset(android.support.v4.content.Loader)
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Clears the adapter's cursor when the loader resets it, so no rows are read from it
        // afterwards.
        adapter.swapCursor(null);
    }
    
    

    /* (non-Javadoc)
     * @see com.zenrirex.siddurlib.SiddurFragment#onCreateOptionsMenu(android.view.Menu, android.view.MenuInflater)
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if (allowAddEdit) {
            inflater.inflate(MenuRes.menu_with_add, menu);
        }
    }

    /* (non-Javadoc)
     * @see com.zenrirex.siddurlib.SiddurFragment#onOptionsItemSelected(android.view.MenuItem)
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        if (item.getItemId() == IdRes.menu_add) {
            // Opens the search screen with no arguments. Every other item goes to super, which
            // first offers it to the location delegate.
            navigateTo(FindLocationFragment.class, null);
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public void navigateBack() {
        // While selecting, back only ends selection mode and stays on this screen.
        if (actionMode != null) {
            actionMode.finish();
        } else {
            super.navigateBack();
        }
    }
}
