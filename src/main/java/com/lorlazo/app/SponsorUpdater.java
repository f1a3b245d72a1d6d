package com.lorlazo.app;

import android.text.TextUtils;

import com.lorlazo.app205.R;

/**
 * Uses activity.session without a null check, so it must run only after the site data has loaded.
 * The sponsor message wins over the sponsor name. When both are empty, the text is cleared.
 */
class SponsorUpdater implements Runnable
{
	final MainFragment owner;
	
	SponsorUpdater(final MainFragment fragment)
	{
		this.owner = fragment;
	}
	
	@Override
	public void run()
	{
		this.owner.activity.hideLoading();
		// Rebinds the grid so the donate overlay can pick up the now-loaded session.
		this.owner.gridAdapter.notifyDataSetChanged();
		if (this.owner.sponsorText == null)
		{
			return;
		}
		final String sponsorMessage = this.owner.activity.session.info.sponsorMessage;
		if (!TextUtils.isEmpty(sponsorMessage))
		{
			this.owner.sponsorText.setText(sponsorMessage);
			return;
		}
		final String sponsorName = this.owner.activity.session.info.sponsorName;
		if (TextUtils.isEmpty(sponsorName))
		{
			this.owner.sponsorText.setText("");
			return;
		}
		this.owner.sponsorText.setText(String.format(this.owner.activity.getString(R.string.sponsored_by_), sponsorName));
	}
}
