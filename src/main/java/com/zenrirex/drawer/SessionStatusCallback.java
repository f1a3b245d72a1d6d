/*
 * Forwards each Facebook session state change to the owning provider, which drives the login steps
 * from it.
 */
package com.zenrirex.drawer;

import com.facebook.Session;
import com.facebook.SessionState;

class SessionStatusCallback implements com.facebook.Session.StatusCallback
{
	LocationProvider owner;
	
	SessionStatusCallback(LocationProvider owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void call(Session session, SessionState state, Exception exception) 
	{
		owner.onSessionStateChange(session, state, exception);
	}
}
