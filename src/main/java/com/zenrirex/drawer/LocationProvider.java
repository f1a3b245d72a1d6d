/*
 * Runs a Facebook login for an activity and hands the resulting access token to a LoginCallback.
 * startLogin records the read and publish permissions and opens a fresh session for read. Each
 * session state change then reaches onSessionStateChange through SessionStatusCallback, which
 * refreshes permissions once the session opens, requests missing read and then publish
 * permissions, and finally reports the token. Flags reset by openSession limit each permission
 * request and each failure report to one per attempt. A failure either shows a Retry/cancel dialog
 * or reports cancellation, and lifecycle callbacks are forwarded to the UiLifecycleHelper.
 */
package com.zenrirex.drawer;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.zenrirex.app.ActivityHandler;
import com.zenrirex.app.BaseFragmentActivity;
import com.zenrirex.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class LocationProvider extends ActivityHandler {
	/**
	 * Set when the extra publish or read permission request goes out, so a later token update does
	 * not ask again in the same attempt.
	 */
	private boolean publishRequestSent;
	private boolean readRequestSent;
	/**
	 * True between the refreshPermissions call and the next state change; a CLOSED state in that
	 * window restarts the login.
	 */
	private boolean permissionsRefreshing;
	/**
	 * A failure is reported only once OPENING has been seen in the current attempt.
	 */
	private boolean openingSeen;
	/**
	 * Stops a second failure report in the same attempt.
	 */
	private boolean loginFailed;
	private boolean showErrorDialog;
	
	/**
	 * Package-visible so the dialog listener can report cancellation; it is nulled after success
	 * or cancellation is reported, so each startLogin reports at most one of them.
	 */
	LoginCallback listener; //Used to give results of the login attempt.

	private String applicationId;
	private UiLifecycleHelper lifecycleHelper; // Facebook lifecycle callback
	/**
	 * Both lists are built by startLogin before any session opens.
	 */
	private ArrayList<String> publishPermissions;
	private ArrayList<String> readPermissions;
	
	public LocationProvider(BaseFragmentActivity activity,
			Bundle savedInstanceState,String facebookId) {
		super(activity, savedInstanceState);
		applicationId = facebookId;
		
		//Facebook
		lifecycleHelper = new UiLifecycleHelper(this.activity, new SessionStatusCallback(this));
		lifecycleHelper.onCreate(savedInstanceState);
	}

	
	@Override
	public void onResume() 
	{
		super.onResume();
		
		Session session = Session.getActiveSession();
		// On every resume, the state of an open or closed active session is replayed through the
		// same handler; a session still opening is left to its status callback.
		if (session != null && (session.isOpened() || session.isClosed()) ) 
		{
			onSessionStateChange(session, session.getState(), null);
		}
		
		if (lifecycleHelper != null) lifecycleHelper.onResume();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (lifecycleHelper != null) lifecycleHelper.onActivityResult(requestCode, resultCode, data);
		
		Session session = Session.getActiveSession();
		// The active session also receives the activity result directly, in addition to the
		// lifecycle helper.
		if (session != null) session.onActivityResult(activity,requestCode, resultCode, data);
	}

	@Override
	public void onPause() {
		super.onPause();
		if (lifecycleHelper != null) lifecycleHelper.onPause();
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		if (lifecycleHelper != null) lifecycleHelper.onDestroy();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		if (lifecycleHelper != null) lifecycleHelper.onSaveInstanceState(outState);
	}

	
	//Start the login process with the specified permissions.
	public void startLogin(boolean readEmail, boolean readFriends, boolean publishPosts, boolean showErrorDialog, LoginCallback callback)
	{
		//Setup callback
		this.listener = callback;
		this.showErrorDialog = showErrorDialog;
		
		//Setup what permissions we want to ask for
		publishPermissions = new ArrayList<String>();
		// Example: startLogin(true, false, true, ...) yields read [public_profile, email] and
		// publish [publish_actions].
		if(publishPosts) publishPermissions.add("publish_actions");
		
		readPermissions = new ArrayList<String>();
		readPermissions.add("public_profile");
		if(readEmail) readPermissions.add("email");
		if(readFriends) readPermissions.add("user_friends");
		
		//Start the login process.
		openSession();
	}
	
	
	//Call when first prompting for login to reset the login state.
	//May be call again to retry failed login.
	final void openSession()
	{
		// Resetting these flags lets a retry send its permission requests and report a failure
		// again.
		publishRequestSent = false;
		readRequestSent = false;
		openingSeen = false;
		loginFailed = false;
		
		Session.OpenRequest request = new Session.OpenRequest(activity);
        Session session = new Session.Builder(activity).setApplicationId(applicationId).build();
        Session.setActiveSession(session);

        request.setPermissions(readPermissions);
        session.openForRead(request);
	}
	
	void onSessionStateChange(Session session, SessionState state, Exception exception) 
	{
		Logger.log("RBActivityHelperFacebook", "onSessionStateChange: session: " + session);
		Logger.log("RBActivityHelperFacebook", "onSessionStateChange: state: " + state);
		Logger.log("RBActivityHelperFacebook", "onSessionStateChange: exception: " + exception);
		
		// With no waiting callback, for example after a result was reported, state changes are
		// only logged.
		if(listener == null || session == null) return;
		
		// The first OPENED of an attempt triggers a permission refresh; its result is handled by
		// the OPENED_TOKEN_UPDATED branch below.
		if(!permissionsRefreshing && state == SessionState.OPENED)
		{
			//Session just opened, refresh the permissions
			permissionsRefreshing = true;
			session.refreshPermissions();
		}
		else if(permissionsRefreshing && state == SessionState.CLOSED)
		{
			//Session closed while refreshing the permissions.
			//Clear it and open a new one.
			permissionsRefreshing = false;
			// The closed session's token is cleared before a fresh session is opened.
			clearSession();
			openSession();
		}
		else if(state == SessionState.OPENED_TOKEN_UPDATED)
		{
			//TOKEN updated, now we're ready 
			permissionsRefreshing = false;
			
			// Example: with email missing, the first token update requests read permissions, the
			// next finds publish_actions missing and requests it, and the third reports the token.
			// A permission still denied after its one request does not block the token.
			if(!readRequestSent && hasMissingPermissions(readPermissions,session.getPermissions()))
			{
				readRequestSent = true;
				Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(
						activity, readPermissions);
				session.requestNewReadPermissions(newPermissionsRequest);
			}
			else if(!publishRequestSent && hasMissingPermissions(publishPermissions,session.getPermissions()))
			{
				publishRequestSent = true;
				Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(
						activity, publishPermissions);
				session.requestNewPublishPermissions(newPermissionsRequest);
			}
			else
			{
				if(session.getAccessToken() != null)
				{
					onTokenReceived(session.getAccessToken());
				}
				else 
				{
					Logger.log("Facebook Login unexpected fail");
					onLoginFailed();
				}
			}
		}
		else if(state == SessionState.CLOSED_LOGIN_FAILED)
		{
			//Only report a failure once, after the session started opening
			permissionsRefreshing = false;
			// Example: a CLOSED_LOGIN_FAILED before any OPENING in this attempt, or a second one
			// after a report, is ignored.
			if(openingSeen && !loginFailed)
			{
				onLoginFailed();
			}
		}
		else if(state == SessionState.OPENING)
		{
			permissionsRefreshing = false;
			openingSeen = true;
		}
		else
		{
			// Any other state, including OPENED arriving again during a refresh, ends a refresh in
			// progress.
			permissionsRefreshing = false;
		}
	}
	
	/**
	 * Returns true as soon as one requested permission is absent from the session's list; an empty
	 * request list never counts as missing.
	 */
	private boolean hasMissingPermissions(ArrayList<String> requested, List<String> current)
	{
		for(String permission:requested)
		{
			if(!current.contains(permission)) return true;
		}
		
		return false;
	}
	
	private void onTokenReceived(String token)
	{
		if(listener != null)
		{
			listener.onLoginSucceeded(token);
			listener = null;
		}
	}

	/**
	 * loginFailed is set before the dialog, so later failed states in this attempt are ignored;
	 * the callback stays set while the dialog is up so that Retry or cancel can still report.
	 */
	private void onLoginFailed() 
	{
		loginFailed = true;
		
		//Open a dialog unless asked to use silent mode (and delegate error handling to caller)
		if(showErrorDialog)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle("Error");
			builder.setMessage("Facebook Login Failed");
			DialogInterface.OnClickListener clickListener = new LoginDialogListener(this);
			
			builder.setPositiveButton("Retry",clickListener);
			builder.setNegativeButton(android.R.string.cancel,clickListener);
			
			AlertDialog dialog = builder.create();
			dialog.show();
		}
		else if(listener != null)
		{
			listener.onLoginCancelled();
			listener = null;
		}
	}
	
	/**
	 * A missing or closed active session is first replaced by a new one; then the active session's
	 * token information is closed and cleared.
	 */
	private void clearSession() 
	{
		Session facebookSession = Session.getActiveSession();
        if (facebookSession == null || facebookSession.getState().isClosed()) 
        {
            facebookSession = new Session.Builder(activity).setApplicationId(applicationId).build();
            Session.setActiveSession(facebookSession);
        }

        if (facebookSession != null) 
        {
        	facebookSession.closeAndClearTokenInformation();
        }
    }

}
