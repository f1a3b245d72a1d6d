/*
 * Runs one Cursor loader per subclass through a fragment's LoaderManager, keyed by an id taken
 * from the subclass tag. load() binds the caller's listener to a shared LoaderHelperCallbacks and
 * then starts the loader or reuses or restarts it. The current Bundle is kept in the package field
 * args, which the callbacks pass to createLoader, because the LoaderManager itself is given null
 * arguments. The loader is restarted when the activity is not started, the loader is reset or
 * abandoned, or the new arguments differ from the stored ones.
 */
package com.zenrirex.loader;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.zenrirex.app.BaseFragment;
import com.zenrirex.app.BaseFragmentActivity;
import com.zenrirex.util.Logger;

public abstract class LoaderHelper {

    private int loaderId;
    Bundle args;
    private LoaderHelperCallbacks callbacks;

    {
        loaderId = getTag().hashCode();
    }

    public void load(BaseFragment callingFragment, Bundle args, LoaderListener listener) {
        BaseFragmentActivity context = (BaseFragmentActivity) callingFragment.getActivity();
        initOrRestartLoader(context, callingFragment.getLoaderManager(), args, listener);
    }

    /**
     * The callbacks object is made once and rebound on each call, so the newest activity and
     * listener receive the results.
     */
    private void initOrRestartLoader(BaseFragmentActivity context, LoaderManager loaderManager, Bundle args, LoaderListener listener) {
        boolean shouldRestart = false;
        if (callbacks == null) {
            callbacks = new LoaderHelperCallbacks(this);
        }
        callbacks.bind(context, listener);
        Loader loader = loaderManager.getLoader(loaderId);
        if (loader == null) {
            // args must be set before initLoader, because onCreateLoader reads helper.args and
            // initLoader is given null.
            this.args = args;
            Logger.log("LoaderHelper", "Loader null, calling initLoader");
            loaderManager.initLoader(loaderId, null, callbacks);
            return;
        }
        String reason = null;
        if (!context.isStarted()) {
            reason = "Restarting because mActivity is not started";
            shouldRestart = true;
        } else if (loader.isReset()) {
            reason = "Restarting because loader is reset";
            shouldRestart = true;
        } else if (loader.isAbandoned()) {
            reason = "Restarting because loader is abandoned";
            shouldRestart = true;
        } else if (!areArgsEqual(this.args, args)) {
            reason = "Restarting because args have changed";
            shouldRestart = true;
        }
        // The new args are stored only after the comparison above, so they are compared with the
        // previous call's args.
        this.args = args;
        if (shouldRestart) {
            Logger.log("LoaderHelper", reason);
            loaderManager.restartLoader(loaderId, null, callbacks);
        } else {
            Logger.log("LoaderHelper", "Not Restarting, calling initLoader");
            loaderManager.initLoader(loaderId, null, callbacks);
        }
    }

    /**
     * Compares two Bundles entry by entry and recurses into nested Bundles. Two nulls are equal;
     * one null is not. Two empty Bundles are equal because the loop never runs. Example: {"a":
     * null} against {"b": null} has the same size, both gets return null, but currentArgs has no
     * key "a", so the result is false.
     */
    protected boolean areArgsEqual(Bundle previousArgs, Bundle currentArgs) {
        boolean areEqual = false;
        if (previousArgs == null && currentArgs == null) {
            areEqual = true;
        } else if (previousArgs != null && currentArgs != null) {
            if (previousArgs.size() == currentArgs.size()) {
                areEqual = true;
                for (String key : previousArgs.keySet()) {
                    Object previous = previousArgs.get(key);
                    Object current = currentArgs.get(key);
                    if (previous instanceof Bundle && current instanceof Bundle) {
                        areEqual = areArgsEqual((Bundle) previous, (Bundle) current);
                        if (!areEqual) {
                            break;
                        }
                    } else if (previous == null || current == null) {
                        areEqual = previous == null && current == null && currentArgs.containsKey(key);
                        if (!areEqual) {
                            break;
                        }
                    } else if (!previous.equals(current)) {
                        areEqual = false;
                        break;
                    } else {
                        areEqual = true;
                    }
                }
            }
        } else {
            areEqual = false;
        }

        return areEqual;
    }

    /**
     * Stores the position under a key built from the loader id, so each subclass keeps its own
     * value; apply() writes in the background.
     */
    public void savePosition(Context context, int position) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putInt("PREF_KEY_POSITION_LoaderHelper_" + loaderId, position)
                .apply();
    }

    protected abstract String getTag();

    public abstract Loader<Cursor> createLoader(BaseFragmentActivity context, Bundle args);
}
