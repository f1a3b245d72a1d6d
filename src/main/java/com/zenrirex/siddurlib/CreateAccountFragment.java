/*
 * Collects an email address and a password typed twice, and registers the account through SyncApi
 * when the finish button is pressed. onFragmentReady binds the three text fields and the button,
 * then hands the button a FinishClickListener built with this fragment; submit reads the fields
 * again at the moment it runs. While the request is in flight a progress dialog covers the screen,
 * and both the dialog and this fragment are passed to LoginCallback.
 */
package com.zenrirex.siddurlib;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.zenrirex.app.FragmentLaunchState;
import com.zenrirex.siddurlib.api.SyncApi;

public class CreateAccountFragment extends SiddurFragment
{
	private EditText emailField;
	private EditText passwordField;
	private EditText verifyPasswordField;
	private Button finishButton;

	@Override
	public String getFragmentClassName()
	{
		return "SiddurLib - Create Account";
	}

	@Override
	public View createView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
	{
		return inflater.inflate( R.layout.fragment_create_account, container, false );
	}

	@Override
	protected void onFragmentReady( Bundle savedInstanceState, FragmentLaunchState launchState )
	{
		super.onFragmentReady( savedInstanceState, launchState );

		emailField = (EditText) findViewById( R.id.editTextEmail );
		passwordField = (EditText) findViewById( R.id.editTextPassword );
		verifyPasswordField = (EditText) findViewById( R.id.editTextVerifyPassword );
		finishButton = (Button) findViewById( R.id.btn_finish );

		FinishClickListener finishClickListener = new FinishClickListener( this );
		finishButton.setOnClickListener( finishClickListener );
	}

	/**
	 * Adds no items and does not call the superclass, so this screen shows no options of its own.
	 */
	@Override
	public void onCreateOptionsMenu( Menu menu, MenuInflater inflater )
	{
		// NO-OP
	}

	@Override
	public String getTitle( Context context )
	{
		return context.getString( R.string.create_account );
	}

	public void submit()
	{
		// Any empty field ends the submit with no message and no request.
		if ( emailField.getText().toString().length() == 0 ||
			passwordField.getText().toString().length() == 0 ||
			verifyPasswordField.getText().toString().length() == 0 )
				return;

		// The two passwords must match exactly, case included; a mismatch also returns silently.
		if ( !passwordField.getText().toString().equals( verifyPasswordField.getText().toString() ) )
			return;

		// The dialog has no title, and setCancelable(false) means the user cannot dismiss it while
		// registration runs.
		ProgressDialog progressDialog = ProgressDialog.show( hostActivity, null, hostActivity.getString( R.string.please_wait ) );
		progressDialog.setCancelable( false );

		SyncApi.registerUser(
			hostActivity, emailField.getText().toString(),
			passwordField.getText().toString(),
			new LoginCallback( this, progressDialog ) );
	}
}
