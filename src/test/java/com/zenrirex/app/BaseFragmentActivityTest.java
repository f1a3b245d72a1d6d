/*
 * Robolectric tests of BaseFragmentActivity's navigation, using a host activity with one content
 * container and a start drawer. showFragment is given a fragment class or instance and optional
 * FragmentOptions, and the main looper is idled so the queued fragment transaction runs before
 * each check. The tests cover how back pops the stack, falls back to a recorded fragment or
 * finishes, how popBackTo searches, how back and home treat the drawer, and the back target each
 * fragment reports. The three fragment classes differ only by type.
 */
package com.zenrirex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zenrirex.drawer.DrawerHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class BaseFragmentActivityTest {
    /**
     * Fixed id given to the content FrameLayout and returned by getContainerId, so showFragment
     * calls and the activity agree on the container.
     */
    static final int CONTAINER = 0x7e000001;

    /** A host with a content container and a start drawer, as an app's main activity has. */
    public static class HostActivity extends BaseFragmentActivity {
        /**
         * Kept so a test can open the drawer directly.
         */
        DrawerLayout drawerLayout;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            drawerLayout = new DrawerLayout(this);
            FrameLayout content = new FrameLayout(this);
            content.setId(CONTAINER);
            // -1 is match_parent; the content fills the layout.
            drawerLayout.addView(content, new DrawerLayout.LayoutParams(-1, -1));
            // The child with START gravity, 300 px wide, is the one DrawerLayout treats as the
            // drawer.
            drawerLayout.addView(new FrameLayout(this), new DrawerLayout.LayoutParams(300, -1, Gravity.START));
            setContentView(drawerLayout);
            new DrawerHandler(this, savedInstanceState, drawerLayout, null, "Host");
        }

        @Override
        protected int getContainerId() {
            return CONTAINER;
        }
    }

    public static class First extends BaseFragment {
        @Override
        protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // An empty FrameLayout; the tests look only at fragment types and the back stack.
            return new FrameLayout(getActivity());
        }
    }

    /**
     * Second and Third add nothing, so the tests tell fragments apart by class alone.
     */
    public static class Second extends First {
    }

    public static class Third extends First {
    }

    private HostActivity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        // The root fragment is shown with null options, and idle() runs its transaction.
        activity.showFragment(CONTAINER, First.class, null);
        idle();
    }

    private void idle() {
        // Fragment transactions are committed to the main looper, so this must run before the
        // current fragment is checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int stackSize() {
        return activity.getSupportFragmentManager().getBackStackEntryCount();
    }

    @Test
    public void backPopsThenShowsTheRecordedFragmentThenFinishes() {
        assertEquals(0, stackSize());
        // The root fragment is not on the back stack and has no back target.
        assertNull(activity.getCurrentFragment().getBackFragmentName());

        activity.showFragment(CONTAINER, new Second(), null);
        idle();
        // With null options the new fragment goes on the back stack and records First as its back
        // target.
        assertEquals(1, stackSize());
        assertEquals(First.class.getName(), activity.getCurrentFragment().getBackFragmentName());
        activity.onBackPressed();
        idle();
        assertTrue(activity.getCurrentFragment() instanceof First);

        Bundle args = new Bundle();
        args.putString("page", "home");
        // Not stacked, but recording Second with args: back must then build Second with those
        // args, since the stack is empty.
        activity.showFragment(CONTAINER, new Third(), new FragmentOptions().setAddToBackStack(false).setRecord(Second.class.getName(), args));
        idle();
        assertEquals(0, stackSize());
        activity.onBackPressed();
        idle();
        assertTrue(activity.getCurrentFragment() instanceof Second);
        // The recorded "page" argument reaches the rebuilt fragment as "home".
        assertEquals("home", activity.getCurrentFragment().getArguments().getString("page"));
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        // With no stack and no record left, back finishes the activity at once, so no idle is
        // needed.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void popBackToFindsAStackedOrTheRootFragment() {
        activity.showFragment(CONTAINER, new Second(), null);
        idle();
        activity.showFragment(CONTAINER, new Third(), null);
        idle();
        // popBackTo finds a stacked class and pops to it, then also reaches the root First, which
        // is not on the stack. It returns false for Third, which is no longer present.
        assertTrue(activity.getCurrentFragment().popBackTo(Second.class));
        assertTrue(activity.getCurrentFragment() instanceof Second);
        assertTrue(activity.getCurrentFragment().popBackTo(First.class));
        assertTrue(activity.getCurrentFragment() instanceof First);
        assertFalse(activity.getCurrentFragment().popBackTo(Third.class));
    }

    @Test
    public void backClosesAnOpenDrawerBeforeTheFragmentSeesIt() {
        // Opened without animation, so the drawer is open before back is pressed.
        activity.drawerLayout.openDrawer(Gravity.START, false);
        activity.onBackPressed();
        idle();
        assertTrue(activity.getCurrentFragment() instanceof First);
        // Back only closed the drawer: First stays and the activity keeps running.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void homeIsTheDrawerAtTheRootAndUpWithABackTarget() {
        // At the root the drawer indicator takes home; were it the up arrow, back would finish.
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        idle();
        assertFalse(activity.isFinishing());

        activity.showFragment(CONTAINER, new Second(), null);
        idle();
        // With Second stacked above First, home acts as up and returns to First.
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        idle();
        assertTrue(activity.getCurrentFragment() instanceof First);
    }
}
