/*
 * Screen explaining why to create an account, with one button that goes back to the previous
 * screen. onFragmentReady runs the base setup, then looks up the button, then attaches
 * WhyCreateAccountClickListener. The lookup therefore depends on the layout inflated by createView
 * containing that button.
 */
package com.zenrirex.siddurlib;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import com.zenrirex.app.AppInfo;
import com.zenrirex.app.FragmentLaunchState;

/**
 * Why create an account fragment.
 */
public class WhyCreateAccountFragment
extends SiddurFragment
{

    private Button continueButton;

    private void initViews()
    {
        this.continueButton = (Button) findViewById(ViewIds.btnContinueToLogin);
    }

    @Override
    public String getFragmentClassName()
    {
        return "SiddurLib - Why create account";
    }

    @Override
    public String getTitle(Context context)
    {
        // Package names containing "artscroll" get a fixed English title; other packages use a
        // localized string.
        if (AppInfo.packageName.contains("artscroll"))
        {
            return "Siddur Account";
        }
        else
        {
            return context.getString(StringIds.my_zenrirex_account);
        }
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(LayoutIds.fragment_why_create_account, container, false);
    }

    @Override
    protected void onFragmentReady(Bundle savedInstanceState, FragmentLaunchState launchState)
    {
        super.onFragmentReady(savedInstanceState, launchState);
        initViews();

        View.OnClickListener clickListener = new WhyCreateAccountClickListener(this);
        this.continueButton.setOnClickListener(clickListener);
    }

}
