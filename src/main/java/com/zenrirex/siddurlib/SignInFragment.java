/*
 * Sign-in screen that wires its views to helper listeners. onFragmentReady looks up the views
 * first, then attaches SignInClickListener to the four tappable views and SignInEditorListener to
 * the password field. Those helpers read emailField, passwordField and hostActivity straight from
 * this fragment. Email login runs through SyncApi.login and Facebook login through signIn, and
 * both reply callbacks finish by leaving this screen. Both navigateBack overrides add
 * ARG_KEY_COMING_BACK_FROM_SIGN_IN to the arguments they pass on.
 */
package com.zenrirex.siddurlib;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import com.zenrirex.app.AppInfo;
import com.zenrirex.app.FragmentLaunchState;
import com.zenrirex.siddurlib.api.SyncApi;

/**
 * Sign in fragment.
 */
public class SignInFragment
extends SiddurFragment
{
    /**
     * Read directly by SignInEditorListener; null until initViews runs in onFragmentReady.
     */
    EditText emailField;
    EditText passwordField;
    private TextView forgotPasswordView;
    private Button loginFacebookButton;
    private TextView createAccountView;
    private ImageView logoView;
    private TextView explanationView;
    private TextView whyCreateAccountView;

    private void initViews()
    {
        this.emailField = (EditText) findViewById(ViewIds.editTextEmail);
        this.passwordField = (EditText) findViewById(ViewIds.editTextPassword);
        this.forgotPasswordView = (TextView) findViewById(ViewIds.btn_forgot);
        this.loginFacebookButton = (Button) findViewById(ViewIds.btn_loginWIthFacebook);
        this.createAccountView = (TextView) findViewById(ViewIds.btn_createAccount);
        this.logoView = (ImageView) findViewById(ViewIds.ivSiddurLogo);
        this.explanationView = (TextView) findViewById(ViewIds.siddurAccountExplanation);
        this.whyCreateAccountView = (TextView) findViewById(ViewIds.btn_whyCreateAccount);
    }

    @Override
    public String getFragmentClassName()
    {
        return "SiddurLib - Sign In";
    }

    @Override
    public String getTitle(Context context)
    {
        // Package names containing "artscroll" get a fixed English title; all others get a
        // localized string.
        if (AppInfo.packageName.contains("artscroll"))
        {
            return "Sign In - Siddur Account";
        }
        else
        {
            return context.getString(StringIds.signin);
        }
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(LayoutIds.fragment_sign_in, container, false);
    }

    @Override
    protected void onFragmentReady(Bundle savedInstanceState, FragmentLaunchState launchState)
    {
        super.onFragmentReady(savedInstanceState, launchState);
        initViews();

        View.OnClickListener clickListener = new SignInClickListener(this);
        this.forgotPasswordView.setOnClickListener(clickListener);
        this.createAccountView.setOnClickListener(clickListener);
        this.whyCreateAccountView.setOnClickListener(clickListener);
        this.loginFacebookButton.setOnClickListener(clickListener);
        // For those same packages the logo is hidden and the explanation and why-create-account
        // views are shown. Other packages keep the layout's own visibility.
        if (AppInfo.packageName.contains("artscroll"))
        {
            this.logoView.setVisibility(View.GONE);
            this.explanationView.setVisibility(View.VISIBLE);
            this.whyCreateAccountView.setVisibility(View.VISIBLE);
        }
        this.passwordField.setOnEditorActionListener(new SignInEditorListener(this));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        // The skip item is shown unless the arguments explicitly set ARG_KEY_HIDE_SKIP to true,
        // and it is also shown when there are no arguments.
        if (getArguments() == null || getArguments().getBoolean("ARG_KEY_HIDE_SKIP") == false)
        {
            inflater.inflate(MenuIds.menu_with_skip, menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == ViewIds.menu_skip)
        {
            // Skip leaves through the overridden navigateBack, so the previous screen still
            // receives the coming-back flag.
            navigateBack();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    // Signs in with the token returned by the Facebook login.
    void signIn(final String token)
    {
        // The dialog cannot be cancelled by the user; FacebookSignInCallback dismisses it when the
        // reply arrives.
        final ProgressDialog progressDialog = ProgressDialog.show(this.hostActivity, null, this.hostActivity.getString(StringIds.please_wait));
        progressDialog.setCancelable(false);
        SyncApi.loginWithFacebook(this.hostActivity, token, new FacebookSignInCallback(this, progressDialog));
    }

    @Override
    public void navigateBack()
    {
        Bundle args = getBackArguments();
        // With no stored back arguments, a new bundle is created so the flag can still be passed.
        if (args == null) args = new Bundle();
        args.putBoolean("ARG_KEY_COMING_BACK_FROM_SIGN_IN", true);
        super.navigateBack(args);
    }

    @Override
    public void navigateBack(Bundle arguments)
    {
        // A null bundle is replaced so the flag is set in every case.
        if (arguments == null) arguments = new Bundle();
        arguments.putBoolean("ARG_KEY_COMING_BACK_FROM_SIGN_IN", true);
        super.navigateBack(arguments);
    }

}
