package com.zenrirex.siddurlib;

import android.widget.Toast;

import com.zenrirex.network.legacy.ResponseCallback;
import com.zenrirex.siddurlib.api.ApiResponseParser;

class SaveResultCallback implements ResponseCallback<ApiResponseParser>
{
	final ZmanimPushEditFragment fragment;

	SaveResultCallback( ZmanimPushEditFragment fragment )
	{
		this.fragment = fragment;
	}

	@Override
	public void onResult( ApiResponseParser result )
	{
		// The progress indicator is hidden first, whatever the outcome. A null result is reported
		// through setResultListener like any other error.
		fragment.getDelegateActivity().setShowProgress( false );
		if ( result == null || result.hasError() )
			fragment.getDelegateActivity().setResultListener( result );
		else
		{
			Toast.makeText(
					fragment.hostActivity, R.string.zmanim_push_saved, Toast.LENGTH_LONG ).show();
			fragment.navigateBack();
		}
	}
}
