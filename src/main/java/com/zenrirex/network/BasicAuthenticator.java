/*
 * Supplies HTTP Basic credentials when OkHttp asks a client built by ClientBuilder to answer an
 * authentication challenge, retrying the original request with an Authorization header.
 */
package com.zenrirex.network;

import java.io.IOException;

import okhttp3.Authenticator;
import okhttp3.Credentials;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

class BasicAuthenticator implements Authenticator {

    final ClientBuilder client;
    final String username;
    final String password;

    BasicAuthenticator(ClientBuilder client, String username, String password) {
        this.client = client;
        this.username = username;
        this.password = password;
    }

    @Override
    public Request authenticate(Route route, Response response) throws IOException {
        // The count starts at one, so a first challenge scores 1 and a second scores 2;
        // credentials are therefore resent at most twice before the third challenge stops
        // retrying.
        if (countResponses(response) >= 3) {
            return null; // give up after three attempts
        }

        String credential = Credentials.basic(username, password);

        return response.request().newBuilder()
                .header("Authorization", credential)
                .build();
    }

    private int countResponses(Response response) {
        int attempts = 1;
        while ((response = response.priorResponse()) != null) {
            attempts++;
        }
        return attempts;
    }
}
