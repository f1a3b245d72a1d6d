/*
 * Manages a DrawerLayout for an activity. It finds which start, end, left or right drawers exist,
 * sets shadows, locks or unlocks each drawer and drives the action bar title, subtitle and home
 * button. setup wires a DrawerToggle in as the layout's drawer listener. The toggle posts
 * runnables on this class's Handler that refresh the options menu and clear pending_close, so
 * onCreateOptionsMenu reruns after each open or close and can choose between the base title and
 * the fragment title. Lifecycle callbacks are forwarded to the toggle, and onDestroy drops any
 * runnables still queued.
 */
package com.zenrirex.drawer;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.zenrirex.app.ActivityHandler;
import com.zenrirex.app.BaseFragment;
import com.zenrirex.app.BaseFragmentActivity;
import com.zenrirex.util.Logger;

@SuppressLint("RtlHardcoded") //This checks for LTR vs RTL, which is what we want
public class DrawerHandler extends ActivityHandler 
{
	/**
	 * Package-visible so the posted runnables can invalidate its options menu.
	 */
	BaseFragmentActivity fragmentActivity;
	/**
	 * When non-null, this takes precedence over title as the base title.
	 */
	private Integer title_res = null;
	private String title = null;
	
	/**
	 * Created in setup on the calling thread's looper; the toggle and configuration code post
	 * runnables here.
	 */
	Handler handler;
	private DrawerToggle toggle;
	/**
	 * Set by closeDrawers and cleared only when the toggle reports a drawer closed; while it is
	 * set, a configuration change repeats the close.
	 */
	boolean pending_close;

	private DrawerLayout drawerLayout;
	private Integer drawerShadow;
	private boolean hasEndDrawer;
	private boolean hasStartDrawer;
	/**
	 * Filled in only by setup, and only when neither a start nor an end drawer exists.
	 */
	private boolean hasLeftDrawer;
	private boolean hasRightDrawer;
	/**
	 * Recomputed on configuration change; the toggle reads it to skip slide transforms.
	 */
	boolean isRtl;
	
	/**
	 * Optional; the toggle forwards drawer open and close events to it when it is non-null.
	 */
	DrawerStateListener stateListener;

	public DrawerHandler(BaseFragmentActivity activity,Bundle savedInstanceState, DrawerLayout drawerLayout, Integer drawerShadow, String title) 
	{
		super(activity,savedInstanceState);
		this.title = title;
		setup(activity, drawerLayout, drawerShadow);
	}
	
	
	/**
	 * Must run before any other method here, since the handler, toggle and layout it stores are
	 * used without null checks.
	 */
	public void setup(BaseFragmentActivity activity, DrawerLayout drawerLayout, Integer drawerShadow)
	{
		handler = new Handler();
		
		//Setup class for activity
		this.fragmentActivity = activity;
		
		//Drawer
		this.drawerLayout = drawerLayout;
		this.drawerShadow = drawerShadow;
		// A drawer is matched only when its layout gravity equals Gravity.START exactly; see
		// findDrawer.
		hasStartDrawer = findDrawer(drawerLayout,Gravity.START) != null;
		hasEndDrawer = findDrawer(drawerLayout,Gravity.END) != null;
		
		//Left and Right Drawers are only valid (or used) if the app is using the deprecated version of START and END.
		if(!hasStartDrawer && !hasEndDrawer) {
			hasLeftDrawer = findDrawer(drawerLayout,Gravity.LEFT) != null;
			hasRightDrawer = findDrawer(drawerLayout,Gravity.RIGHT) != null;
		}
		
		// Captured here and again on configuration change; updateDrawerShadows and the toggle both
		// read it.
		isRtl = ViewCompat.getLayoutDirection(drawerLayout) == ViewCompat.LAYOUT_DIRECTION_RTL;
		
		// Zero is passed for both content-description resources; the toggle keeps this handler to
		// reach its Handler and flags.
		toggle = new DrawerToggle(this, this.fragmentActivity, drawerLayout, 0,0);
		drawerLayout.addDrawerListener(toggle);
		// Must follow creation of the toggle, because updateDrawerShadows calls into it.
		updateDrawerShadows();
	}


	//Update drawer shadow direction when mode changes (LRT <--> RTL)
	private void updateDrawerShadows()
	{
		// Only the drawer on the screen's left edge gets the shadow: the start drawer in LTR, the
		// end drawer in RTL, or the absolute left drawer.
		if(drawerShadow != null)
		{
			if(!isRtl)
			{	
				if(hasStartDrawer) 
				{
					drawerLayout.setDrawerShadow(drawerShadow,Gravity.START);
				}
			}
			else 
			{
				if(hasEndDrawer) 
				{
					drawerLayout.setDrawerShadow(drawerShadow,Gravity.END);
				}
			}
			
			if(hasLeftDrawer) drawerLayout.setDrawerShadow(drawerShadow,Gravity.LEFT);
		}
		
		//Update drawer offset so it appears in the correct place
		toggle.resetSlideForRtl();
	}
	
	@Override
	public void onDestroy()
	{
		// Passing null removes every callback and message queued on this handler, including
		// pending close and menu-refresh tasks.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public void onPostCreate(Bundle savedInstanceState) 
	{
		super.onPostCreate(savedInstanceState);
		// Brings the toggle's indicator in line with the drawer state restored with the activity.
		toggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) 
	{
		super.onConfigurationChanged(newConfig);
		
		//Sync any changes to configuration.
		toggle.onConfigurationChanged(newConfig);
		
		//Update the appearance of the drawer for the current layout direction
		isRtl = ViewCompat.getLayoutDirection(drawerLayout) == ViewCompat.LAYOUT_DIRECTION_RTL;
		updateDrawerShadows();
		
		// A close that was requested but not yet confirmed by onDrawerClosed is retried on a later
		// pass of the message loop.
		if(pending_close)
		{
			handler.post(new CloseDrawersRunnable(this));
		}
	}
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) 
	{
		// When the toggle handles the tap, nothing else runs; a home tap it declines, such as with
		// the back arrow shown, closes drawers and then acts as back.
		if (toggle.onOptionsItemSelected(item)) 
		{
            return true;
        }
		else if (item.getItemId() == android.R.id.home) 
		{
			closeDrawers();
			fragmentActivity.onBackPressed();
			return true;
		}
		else
		{
			// Any other item closes drawers but still returns false so the activity can handle the
			// item.
			closeDrawers();
		}
        
		return false;
    }


	@Override
	public void onCreateOptionsMenu(Menu menu)
	{
		ActionBar actionBar = fragmentActivity.getSupportActionBar();
		if(actionBar != null)
		{
			//Set action bar (supports title, auto back button, and settings drawer)
			BaseFragment fragment = fragmentActivity.getCurrentFragment();
			boolean title_set = false;
			boolean sub_title_set = false;
			boolean show_back_button = false;
			
			// A detached fragment contributes no title, subtitle or back button.
			if(fragment != null && !fragment.isDetached())
			{
				boolean force_menu_button = false;
				Bundle args = fragment.getArguments();
				if(args != null)
				{
					// The override flag keeps the drawer indicator even when the fragment names a
					// back fragment.
					force_menu_button = args.getBoolean("ARG_KEY_SHOW_MENU_BUTTON_OVERRIDE");
				}
				
				String f_title = fragment.getTitle(fragmentActivity);
				if(f_title != null)
				{
					fragmentActivity.setTitle(f_title);
					title_set = true;
				}
				
				String f_sub_title = fragment.getSubtitle(fragmentActivity);
				if(f_sub_title != null)
				{
					actionBar.setSubtitle(f_sub_title);
					sub_title_set = true;
				}
				
				// Example: a fragment with a back fragment name and no override gets the back
				// arrow instead of the drawer indicator.
				if(!force_menu_button && fragment.getBackFragmentName() != null) show_back_button = true;
			}
			
			//Show the base title is one was not used on the fragment or a drawer is open.
			if(!title_set || isAnyDrawerOpen())
			{
				// title_res wins over title when both are set.
				if(title_res != null) fragmentActivity.setTitle(title_res);
				else if(title != null) fragmentActivity.setTitle(title);
			}
			
			//Reset the subtitle if a fragment did not set one
			if(!sub_title_set) actionBar.setSubtitle(null);
			
			//Drawer
			boolean show_drawer = false;
			
			// Each existing drawer is unlocked if isDrawerEnabled allows it and is otherwise
			// locked closed; any unlocked drawer makes the home button show.
			if(hasStartDrawer)
			{
				if(isDrawerEnabled(Gravity.START))
				{
					drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED,Gravity.START);
					show_drawer = true;
				}
				else
				{
					drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED,Gravity.START);
				}
			}
			
			if(hasEndDrawer)
			{
				if(isDrawerEnabled(Gravity.END))
				{
					drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED,Gravity.END);
					show_drawer = true;
				}
				else
				{
					drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED,Gravity.END);
				}
			}
			
			if(hasLeftDrawer)
			{
				if(isDrawerEnabled(Gravity.LEFT))
				{
					drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED,Gravity.LEFT);
					show_drawer = true;
				}
				else
				{
					drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED,Gravity.LEFT);
				}
			}
			
			if(hasRightDrawer)
			{
				if(isDrawerEnabled(Gravity.RIGHT))
				{
					drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED,Gravity.RIGHT);
					show_drawer = true;
				}
				else
				{
					drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED,Gravity.RIGHT);
				}
			}
			
			//Auto show/hide the home back button
			if(!show_back_button && !show_drawer)
			{
				actionBar.setDisplayHomeAsUpEnabled(false);
				actionBar.setHomeButtonEnabled(false);
			}
			else
			{
				actionBar.setDisplayHomeAsUpEnabled(true);
				actionBar.setHomeButtonEnabled(true);
			}
			
			// The back arrow replaces the drawer indicator whenever the fragment asked for it,
			// even if a drawer is unlocked.
			if(show_back_button) toggle.setDrawerIndicatorEnabled(false);
			else toggle.setDrawerIndicatorEnabled(true);
		}
	}
	
	
	/**
	 * Queries only the gravities that setup found, so DrawerLayout is never asked about a side
	 * without a drawer.
	 */
	private boolean isAnyDrawerOpen()
	{
		return 	(hasStartDrawer && drawerLayout.isDrawerOpen(Gravity.START)) ||
				(hasEndDrawer && drawerLayout.isDrawerOpen(Gravity.END)) ||
				(hasLeftDrawer && drawerLayout.isDrawerOpen(Gravity.LEFT)) ||
				(hasRightDrawer && drawerLayout.isDrawerOpen(Gravity.RIGHT));
	}
	


	/** Overwrite to disable a drawer. By default all drawers return true when this is called.
	 * @param side is Gravity.LEFT, Gravity.RIGHT, Gravity.START or Gravity.END depending on which drawer is being tested.
	 */
	protected boolean isDrawerEnabled(int side) {
		return true;
	}

	/**
	 * Any exception from DrawerLayout is logged and swallowed, and the caller gets no result.
	 */
	public void openDrawer(int side)
	{
		try {
			drawerLayout.openDrawer(side);
		} catch(Exception ex) {
			Logger.error(ex);
		}
	}

	public void closeDrawer(int side)
	{
		try {
			drawerLayout.closeDrawer(side);
		} catch(Exception ex) {
			Logger.error(ex);
		}
	}
	
	/**
	 * The close is marked pending before the layout is asked to close, so a configuration change
	 * before onDrawerClosed posts the close again.
	 */
	public void closeDrawers() 
	{
		pending_close = true;
		drawerLayout.closeDrawers();
	}
	
	/**
	 * Consumes back only when a drawer is open; closing here leaves pending_close unchanged.
	 */
	@Override
	public boolean onBackPressed()
	{
		if(isAnyDrawerOpen())
		{
			drawerLayout.closeDrawers();
			return true;
		}
		return false;
	}

	/**
	 * Returns the first direct child whose layout gravity equals the given value exactly, or null.
	 * Example: a child declared with Gravity.LEFT is not found by a Gravity.START search, which is
	 * why setup falls back to LEFT and RIGHT. The cast requires every child's params to be
	 * DrawerLayout.LayoutParams.
	 */
	public static View findDrawer(DrawerLayout drawer,int gravity)
	{
		final int childCount = drawer.getChildCount();
	    for (int i = 0; i < childCount; i++) {
	        final View child = drawer.getChildAt(i);
	        
	        if (((DrawerLayout.LayoutParams)child.getLayoutParams()).gravity == gravity) {
	            return child;
	        }
	    }
	    return null;
	}

}
