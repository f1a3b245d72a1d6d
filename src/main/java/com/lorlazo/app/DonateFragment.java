/*
 * Shows preset donation amounts, an other-amount option and optional sponsor HTML, all taken from
 * the activity's session info. onFragmentReady binds the rows and labels each preset with the
 * session's donate prefix. It stores each preset's bare amount as the view tag and attaches one
 * shared DonateClickListener, which reads those tags to build the payment URL. Unlike
 * ContactFragment, it binds and labels on every ready pass.
 */
package com.lorlazo.app;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrirex.app.FragmentLaunchState;
import com.lorlazo.app205.R;

public class DonateFragment extends BaseContentFragment {
    private TextView sponsorView;

    private LinearLayout layout18;

    private LinearLayout layout36;

    private LinearLayout layout50;

    private LinearLayout layout100;

    private LinearLayout layout180;

    private LinearLayout layout360;

    private LinearLayout layoutOtherAmount;

    /**
     * Each preset row must hold its label TextView as child 0, which onFragmentReady casts.
     */
    private void bindViews() {
        sponsorView = (TextView) findViewById(R.id.tvSponsor);
        layout18 = (LinearLayout) findViewById(R.id.layout18);
        layout36 = (LinearLayout) findViewById(R.id.layout36);
        layout50 = (LinearLayout) findViewById(R.id.layout50);
        layout100 = (LinearLayout) findViewById(R.id.layout100);
        layout180 = (LinearLayout) findViewById(R.id.layout180);
        layout360 = (LinearLayout) findViewById(R.id.layout360);
        layoutOtherAmount = (LinearLayout) findViewById(R.id.layoutOtherAmount);
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.donate);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        return inflater.inflate(R.layout.fragment_donate, container, false);
    }

    @Override
    protected void onFragmentReady(Bundle savedInstance, FragmentLaunchState state) {
        super.onFragmentReady(savedInstance, state);

        bindViews();

        DonateClickListener clickListener = new DonateClickListener(this);

        layout18.setOnClickListener(clickListener);
        layout36.setOnClickListener(clickListener);
        layout50.setOnClickListener(clickListener);
        layout100.setOnClickListener(clickListener);
        layout180.setOnClickListener(clickListener);
        layout360.setOnClickListener(clickListener);
        layoutOtherAmount.setOnClickListener(clickListener);

        // Each array index pairs with one row, layout18 with amounts[0] and so on. A label shows
        // prefix plus amount, for example prefix "$" gives "$18", while the tag keeps only "18" so
        // the URL receives the bare number.
        String[] amounts = { "18", "36", "50", "100", "180", "360"};

        ((TextView) layout18.getChildAt(0)).setText(activity.session.info.donatePrefix + amounts[0]);
        layout18.setTag(amounts[0]);

        ((TextView) layout36.getChildAt(0)).setText(activity.session.info.donatePrefix + amounts[1]);
        layout36.setTag(amounts[1]);

        ((TextView) layout50.getChildAt(0)).setText(activity.session.info.donatePrefix + amounts[2]);
        layout50.setTag(amounts[2]);

        ((TextView) layout100.getChildAt(0)).setText(activity.session.info.donatePrefix + amounts[3]);
        layout100.setTag(amounts[3]);

        ((TextView) layout180.getChildAt(0)).setText(activity.session.info.donatePrefix + amounts[4]);
        layout180.setTag(amounts[4]);

        ((TextView) layout360.getChildAt(0)).setText(activity.session.info.donatePrefix + amounts[5]);
        layout360.setTag(amounts[5]);

        // Add HTML
        if (TextUtils.isEmpty(activity.session.info.sponsorHtml) == false) {
            // The sponsor markup is placed unescaped into a styled div before it is parsed.
            String template = "<div style=\"font-family:Helvetica;color:white\">%s</div>";

            sponsorView.setText(Html.fromHtml(String.format(template, activity.session.info.sponsorHtml)));
            // Linkify then marks plain URLs, emails and phone numbers in the text, and
            // LinkMovementMethod makes those links and the HTML links respond to taps.
            Linkify.addLinks(sponsorView, Linkify.ALL);
            sponsorView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
}
