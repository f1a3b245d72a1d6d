package com.zenrirex.siddurlib;

import com.zenrirex.network.legacy.ResponseCallback;
import com.zenrirex.siddurlib.api.ApiResponseParser;
import com.zenrirex.util.DialogUtils;

/**
 * On success, confirms the deletion with a dialog and leaves the edit screen. Any failure,
 * including a null result, goes to setResultListener.
 */
class DeleteResultCallback implements ResponseCallback<ApiResponseParser>
{
	final ZmanimPushEditFragment fragment;

	DeleteResultCallback( ZmanimPushEditFragment fragment )
	{
		this.fragment = fragment;
	}

	@Override
	public void onResult( ApiResponseParser result )
	{
		fragment.getDelegateActivity().setShowProgress( false );
		if ( result == null || result.hasError() )
			fragment.getDelegateActivity().setResultListener( result );
		else
		{
			DialogUtils.showAlert(
					fragment.hostActivity, -1, R.string.zmanim_push_deleted, R.string.dialog_ok );
			fragment.navigateBack();
		}
	}
}
