/*
 * Handles the login-failure dialog's buttons: Retry opens a fresh session, and cancel reports
 * cancellation to the waiting callback.
 */
package com.zenrirex.drawer;

import android.content.DialogInterface;

class LoginDialogListener implements DialogInterface.OnClickListener 
{
	LocationProvider owner;
	
	LoginDialogListener(LocationProvider owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		switch(which){
		case DialogInterface.BUTTON_POSITIVE:
			owner.openSession();
			break;
		case DialogInterface.BUTTON_NEGATIVE:
			if(owner.listener != null)
			{
				owner.listener.onLoginCancelled();
				// Clearing the callback means no later session event can report a second result.
				owner.listener = null;
			}
			break;
		}
		
	}
}
