/*
 * Error that execute attaches when StringUtils reports no network is available.
 */
package com.zenrirex.network.legacy;

public class NoInternetException extends Exception {

    final LegacyApiClient client;

    public NoInternetException(LegacyApiClient client) {
        this.client = client;
    }

}
