/*
 * Must be implemented by every activity that hosts a SiddurFragment. The fragments cast their
 * activity to this type.
 */
package com.zenrirex.siddurlib;

import com.zenrirex.network.legacy.ApiResponse;

public interface LocationDelegateHost {

    public LocationDelegate getLocationDelegate();

    public void setResultListener(ApiResponse listener);

    public void setShowProgress(boolean isLoading);

    public void setShowEmpty(boolean showEmptyView);
}
