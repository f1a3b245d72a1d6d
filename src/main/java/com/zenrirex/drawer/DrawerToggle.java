/*
 * Extends the action bar drawer toggle so that drawer open and close events are posted to the
 * handler's message queue and passed on to an optional state listener. In right-to-left layouts it
 * skips the indicator's slide transform and resets it to the closed position instead.
 */
package com.zenrirex.drawer;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.View;

import com.zenrirex.app.BaseFragmentActivity;

class DrawerToggle extends ActionBarDrawerToggle
{
	//Pointer to the "outer" class
	DrawerHandler owner;
	
	public DrawerToggle(DrawerHandler owner, BaseFragmentActivity activity,	DrawerLayout drawerLayout, int openDrawerContentDescRes,int closeDrawerContentDescRes)
	{
		super(activity, drawerLayout, openDrawerContentDescRes,closeDrawerContentDescRes);
		this.owner = owner;
	}

	@Override
	public void onDrawerClosed(View view)
    {
    	// Posting runs the menu refresh on a later pass of the handler's looper rather than inside
    	// this callback.
    	owner.handler.post(new DrawerClosedRunnable(this)); 
    	
    	if(owner.stateListener != null)
    	{
    		owner.stateListener.onDrawerClosed(view);
    	}
    }
    
	@Override
    public void onDrawerOpened(View view)
    {
    	owner.handler.post(new DrawerOpenedRunnable(this));
    	
    	if(owner.stateListener != null)
    	{
    		owner.stateListener.onDrawerOpened(view);
    	}
    }
    
    //Reset drawer view transform for RTL layouts.
  	public void resetSlideForRtl() 
  	{
  		// Called from updateDrawerShadows whenever the layout direction is refreshed, so an RTL
  		// indicator sits at offset zero.
  		if(owner.isRtl) super.onDrawerSlide(null,0f); //Reset drawer transform effects for RTL
  	}

	/**
	 * In RTL the base slide animation is skipped entirely, so the indicator stays where
	 * resetSlideForRtl left it.
	 */
	@Override
    public void onDrawerSlide(View view,float offset)
    {
    	//Skip transforms for RTL
    	if(!owner.isRtl) super.onDrawerSlide(view,offset);
    }
}
