package com.zenrirex.drawer;

import com.facebook.Session;
import com.facebook.SessionState;

/**
 * Forwards every session state change to FacebookLoginHandler.onSessionStateChange().
 */
class SessionStatusCallback implements com.facebook.Session.StatusCallback
{
	FacebookLoginHandler owner;
	
	SessionStatusCallback(FacebookLoginHandler owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void call(Session session, SessionState state, Exception exception) 
	{
		owner.onSessionStateChange(session, state, exception);
	}
}
