/*
 * Tests LegacyApiClient against a local MockWebServer. A small subclass makes createResponse
 * return TextResponse, which keeps the raw body, so each call's result can be read directly after
 * execute(). The tests check how parameters travel for POST and GET, the app headers ClientBuilder
 * adds, that an error body still reaches the parser, that no request goes out without a network,
 * and how many times credentials are retried. The server is shut down after every test.
 */
package com.zenrirex.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import org.robolectric.RuntimeEnvironment;

import com.zenrirex.app.AppInfo;
import com.zenrirex.network.legacy.ApiResponse;
import com.zenrirex.network.legacy.HttpMethod;
import com.zenrirex.network.legacy.LegacyApiClient;
import com.zenrirex.network.legacy.RequestParams;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class LegacyApiClientTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final MockWebServer server = new MockWebServer();

    /** The body as the client hands it on; LegacyApiClient only needs a response to parse into. */
    static class TextResponse extends ApiResponse {
        /**
         * Stays null when nothing was parsed, which the no-network test checks.
         */
        String text;

        TextResponse(LegacyApiClient client) {
            super(client);
        }

        @Override
        public void parseResponse(String responseString) {
            // Receives the whole body as one string, even for an error status.
            text = responseString;
        }
    }

    static class TextClient extends LegacyApiClient {
        TextClient(Context context, OkHttpClient client, String url, RequestParams params, HttpMethod method) {
            super(context, client, url, params, method);
        }

        @Override
        protected ApiResponse createResponse() {
            // The hook the client uses to build the response that execute() parses into and
            // returns.
            return new TextResponse(this);
        }
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    private OkHttpClient client() {
        // The third argument reaches the server as the _apiversion header, which the first test
        // checks as "2".
        return new ClientBuilder(context, "test", 2).build();
    }

    private RequestParams params() {
        RequestParams params = new RequestParams();
        // The @ here is percent-encoded in the form body, as %40.
        params.putString("email", "a@b.example");
        params.putInt("count", 3);
        return params;
    }

    @Test
    public void postsAFormAndGetsAQueryWithTheAppHeaders() throws Exception {
        server.enqueue(new MockResponse().setBody("posted"));
        server.enqueue(new MockResponse().setBody("got"));

        // The calls run one after the other, so the POST gets the first queued body and the GET
        // the second.
        TextResponse posted = new TextClient(context, client(), server.url("/login").toString(), params(), HttpMethod.POST).execute();
        TextResponse got = new TextClient(context, client(), server.url("/list").toString(), params(), HttpMethod.GET).execute();

        assertEquals("posted", posted.text);
        assertFalse(posted.hasError());
        assertEquals("got", got.text);
        // takeRequest returns requests in arrival order: the POST first, then the GET.
        RecordedRequest post = server.takeRequest();
        assertEquals("POST", post.getMethod());
        assertTrue(post.getBody().readUtf8().contains("email=a%40b.example"));
        assertEquals(AppInfo.userAgent, post.getHeader("User-Agent"));
        assertEquals("2", post.getHeader("_apiversion"));
        assertEquals(AppInfo.versionName, post.getHeader("_app_version"));
        RecordedRequest get = server.takeRequest();
        assertEquals("GET", get.getMethod());
        // For GET the same parameters go into the query string instead of a body.
        assertEquals("3", get.getRequestUrl().queryParameter("count"));
    }

    @Test
    public void anErrorBodyIsStillParsed() {
        // A 500 status with a JSON body: the client still hands the body to parseResponse.
        server.enqueue(new MockResponse().setResponseCode(500).setBody("{\"error\":\"boom\"}"));
        TextResponse response = new TextClient(context, client(), server.url("/x").toString(), null, HttpMethod.POST).execute();
        assertEquals("{\"error\":\"boom\"}", response.text);
    }

    @Test
    public void withoutANetworkNothingIsSent() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the client returns an error at once; the request count of 0 shows
        // nothing reached the server.
        shadowOf(cm).setActiveNetworkInfo(null);
        TextResponse response = new TextClient(context, client(), server.url("/x").toString(), params(), HttpMethod.POST).execute();
        assertTrue(response.hasError());
        assertNull(response.text);
        assertEquals("No Internet Connection Found", response.getErrorMessage(context));
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void credentialsAreTriedNoMoreThanThreeTimes() throws Exception {
        // Five 401s are queued but only three are taken, which is how the test shows the retries
        // stop.
        for (int i = 0; i < 5; i++) server.enqueue(new MockResponse().setResponseCode(401));
        // setCredentials makes the client answer a 401 with Basic credentials; after three
        // attempts the last 401 is returned to the caller.
        OkHttpClient client = new ClientBuilder(context, "test", 1).setCredentials("user", "pass").build();
        Response response = client.newCall(new Request.Builder().url(server.url("/secret")).build()).execute();
        assertEquals(401, response.code());
        assertEquals(3, server.getRequestCount());
        // The first request is skipped; the retry after it must carry a Basic Authorization
        // header.
        server.takeRequest();
        assertTrue(server.takeRequest().getHeader("Authorization").startsWith("Basic "));
    }
}
