package com.zenrirex.app;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A fragment shown by a BaseFragmentActivity. Subclasses build their view in createView and set
 * it up in onFragmentReady; navigation goes through the activity's showFragment.
 */
public abstract class BaseFragment extends Fragment {
    protected View rootView;
    private boolean retainView;
    private boolean viewCreated;
    private FragmentLaunchState launchState;
    /**
     * Where back leads when nothing of this fragment's container is left on the back stack to pop.
     */
    RBFragmentRecord backRecord;

    protected abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * Called once the view is created and the activity is ready, each time the view is shown.
     */
    protected void onFragmentReady(Bundle savedInstanceState, FragmentLaunchState launchState) {
    }

    /**
     * Keeps the view across detach, so that coming back shows it again as it was.
     */
    public void setRetainView(boolean retainView) {
        this.retainView = retainView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        launchState = new FragmentLaunchState();
        launchState.resumed = viewCreated;
        if (retainView && rootView != null) {
            if (rootView.getParent() instanceof ViewGroup) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
            launchState.viewReused = true;
        } else {
            rootView = createView(inflater, container, savedInstanceState);
        }
        viewCreated = true;
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onFragmentReady(savedInstanceState, launchState);
    }

    public View findViewById(int id) {
        return rootView != null ? rootView.findViewById(id) : null;
    }

    public String getTitle(Context context) {
        return null;
    }

    public String getSubtitle(Context context) {
        return null;
    }

    public String getFragmentClassName() {
        return getClass().getSimpleName();
    }

    /**
     * Called on every shown fragment when the activity's state changes (a new location fix).
     */
    public void onLocationUpdated() {
    }

    /**
     * @return the class name of the fragment that back leads to, or null at the root.
     */
    public String getBackFragmentName() {
        return backRecord != null ? backRecord.className : null;
    }

    public Bundle getBackArguments() {
        return backRecord != null ? backRecord.args : null;
    }

    public void navigateTo(BaseFragment fragment) {
        navigateTo(fragment, null);
    }

    public void navigateTo(Class<?> fragmentClass, Bundle args) {
        navigateTo(fragmentClass, args, null);
    }

    public void navigateTo(Class<?> fragmentClass, Bundle args, FragmentOptions options) {
        navigateTo((BaseFragment) Fragment.instantiate(getActivity(), fragmentClass.getName(), args), options);
    }

    private void navigateTo(BaseFragment fragment, FragmentOptions options) {
        BaseFragmentActivity activity = (BaseFragmentActivity) getActivity();
        if (activity != null) activity.showFragment(getId(), fragment, options);
    }

    public void navigateBack() {
        navigateBack(null);
    }

    /**
     * Pops the back stack, else shows the recorded fragment, else finishes the activity.
     * @param args added to the arguments of the fragment that back leads to
     */
    public void navigateBack(Bundle args) {
        BaseFragmentActivity activity = (BaseFragmentActivity) getActivity();
        if (activity == null) return;
        FragmentManager fm = getFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            Fragment back = backRecord != null ? fm.findFragmentByTag(backRecord.className) : null;
            if (args != null && back != null && back.getArguments() != null) back.getArguments().putAll(args);
            fm.popBackStack();
        } else if (backRecord != null) {
            Bundle backArgs = backRecord.args != null ? new Bundle(backRecord.args) : new Bundle();
            if (args != null) backArgs.putAll(args);
            BaseFragment back = (BaseFragment) Fragment.instantiate(activity, backRecord.className, backArgs);
            activity.showFragment(getId(), back, new FragmentOptions().setAddToBackStack(false));
        } else {
            activity.finish();
        }
    }

    /**
     * Pops the back stack down to the fragment of the given class.
     * @return false when no such fragment is on the back stack or at its bottom
     */
    public boolean popBackTo(Class<?> fragmentClass) {
        FragmentManager fm = getFragmentManager();
        if (fm == null) return false;
        String name = fragmentClass.getName();
        for (int i = fm.getBackStackEntryCount() - 1; i >= 0; i--) {
            if (name.equals(fm.getBackStackEntryAt(i).getName())) {
                return fm.popBackStackImmediate(name, 0);
            }
        }
        if (fm.getBackStackEntryCount() > 0 && fm.findFragmentByTag(name) != null) {
            return fm.popBackStackImmediate(fm.getBackStackEntryAt(0).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        return false;
    }
}
