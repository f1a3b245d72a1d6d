/*
 * Receives the result of execute from executeAsync once the background work finishes.
 */
package com.zenrirex.network.legacy;

public interface ResponseCallback<T extends ApiResponse> {

    void onResult(T response);

}
