/*
 * Receives the outcome of a login: the access token, or cancellation.
 */
package com.zenrirex.drawer;

public interface LoginCallback {
	public void onLoginSucceeded(String oauth_token);
	public void onLoginCancelled();
}
