/*
 * Methods LegacyApiClient.execute switches on to choose how parameters are sent.
 */
package com.zenrirex.network.legacy;

public enum HttpMethod {
    POST,
    GET,
    PUT,
    DELETE
}
