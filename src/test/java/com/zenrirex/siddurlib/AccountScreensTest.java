/*
 * Drives the sign-in, create-account, forgot-password and why-create-account screens inside
 * LocationHost against a ReplacementServer that serves SyncRoute at /sync. Each test starts on the
 * Home fragment, navigates from whatever screen is current, types into fields, clicks, and idles
 * the main looper so fragment changes commit. Replies that arrive later are waited for with
 * LocationHost.await, either as an alert text or as the logged-in and synced state. The server is
 * started before each test and stopped after it.
 */
package com.zenrirex.siddurlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.zenrirex.app.BaseFragment;
import com.zenrirex.siddurlib.api.SyncApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import replacement.ReplacementServer;
import replacement.SyncRoute;

/**
 * The account screens in the library's example host, against the replacement sync server.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    /**
     * Both are rebuilt for every test in start().
     */
    private ReplacementServer server;
    private LocationHost host;

    /** The screen the host shows before sign-in is opened. */
    public static class Home extends BaseFragment {
        @Override
        protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return new View(inflater.getContext());
        }
    }

    @Before
    public void start() throws Exception {
        server = new ReplacementServer().route("/sync", new SyncRoute()).start();
        // baseUrl is static and must be set before the host starts so that requests reach this
        // test's server.
        LocationHost.baseUrl = server.url("/sync");
        host = LocationHost.start();
        host.showFragment(LocationHost.CONTAINER, Home.class, new Bundle());
        // Lets the fragment transaction commit before any test looks for the current screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void stop() {
        server.stop();
    }

    private BaseFragment open(Class<?> screen, Bundle args) {
        // Navigation always goes from whichever fragment is current; after idling, screen() fails
        // if a different class is showing.
        host.getCurrentFragment().navigateTo(screen, args);
        shadowOf(Looper.getMainLooper()).idle();
        return screen(screen);
    }

    private BaseFragment screen(Class<?> screen) {
        assertEquals(screen, host.getCurrentFragment().getClass());
        return host.getCurrentFragment();
    }

    private void click(int id) {
        host.getCurrentFragment().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void type(int id, String text) {
        ((EditText) host.getCurrentFragment().findViewById(id)).setText(text);
    }

    /**
     * The newest alert's message, or null if none was shown; String.valueOf turns the CharSequence
     * into a comparable string.
     */
    private String alert() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog != null ? String.valueOf(shadowOf(dialog).getMessage()) : null;
    }

    private boolean loggedInAndSynced() {
        // All three must hold: the settings flag, the sync token, and the stored short token, so a
        // login only counts once the sync step has finished too.
        return SiddurSettings.isUserLoggedIn(host) && SyncApi.getToken(host) != null
                && PreferenceManager.getDefaultSharedPreferences(host).getString("PREF_KEY_SHORT_TOKEN", null) != null;
    }

    @Test
    public void signInWithEmailShowsTheServerErrorThenLogsInSyncsAndReturns() throws Exception {
        open(SignInFragment.class, null);
        EditText password = (EditText) host.getCurrentFragment().findViewById(ViewIds.editTextPassword);
        // actionNone: a soft keyboard sends its Enter key as a key event.
        assertEquals(EditorInfo.IME_ACTION_NONE, password.getImeOptions());
        type(ViewIds.editTextEmail, "reader@example.com");
        type(ViewIds.editTextPassword, "wrong");
        // The Enter key event submits the form, just as the sign-in button would.
        password.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // The server's own error text is shown, and no token is stored after the failed attempt.
        LocationHost.await(() -> "Invalid e-mail or password".equals(alert()));
        assertNull(SyncApi.getToken(host));

        type(ViewIds.editTextPassword, "siddur123");
        password.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        LocationHost.await(this::loggedInAndSynced);
        // On success the success message is shown and the host returns to Home.
        assertEquals(host.getString(StringIds.log_in_successful), alert());
        screen(Home.class);
    }

    @Test
    public void createAccountSendsOnlyFullMatchingInputThenLogsIn() throws Exception {
        open(SignInFragment.class, null);
        click(ViewIds.btn_createAccount);
        screen(CreateAccountFragment.class);
        type(R.id.editTextEmail, "new@example.com");
        type(R.id.editTextPassword, "secret1");
        // The first finish has no verify password and the second a different one; no dialog
        // appears after either, which the test takes to mean nothing was sent.
        click(R.id.btn_finish);
        type(R.id.editTextVerifyPassword, "secret2");
        click(R.id.btn_finish);
        assertNull(ShadowDialog.getLatestDialog());

        type(R.id.editTextVerifyPassword, "secret1");
        // Only matching passwords go through, ending logged in, synced and back on Home.
        click(R.id.btn_finish);
        LocationHost.await(this::loggedInAndSynced);
        screen(Home.class);
    }

    @Test
    public void forgotPasswordSendsOnlyMatchingEmailsAndShowsTheServerMessage() throws Exception {
        open(SignInFragment.class, null);
        click(ViewIds.btn_forgot);
        screen(ForgotPasswordFragment.class);
        type(IdRes.editTextEmail, "reader@example.com");
        type(IdRes.editTextConfirmEmail, "reader@example.org");
        // Mismatched confirmation, so no dialog and no request.
        click(IdRes.btn_resetMyPassword);
        assertNull(ShadowDialog.getLatestDialog());

        type(IdRes.editTextConfirmEmail, "reader@example.com");
        click(IdRes.btn_resetMyPassword);
        // The alert echoes the server's message, which names the address the link went to.
        LocationHost.await(() -> "A link to reset your password was sent to reader@example.com.".equals(alert()));
    }

    @Test
    public void whyCreateAccountLeadsOnToSignInAndSkipGoesBack() {
        open(SignInFragment.class, null);
        click(ViewIds.btn_whyCreateAccount);
        screen(WhyCreateAccountFragment.class);
        click(ViewIds.btnContinueToLogin);
        screen(SignInFragment.class);

        // Skip from sign-in returns to Home and marks in its arguments that it came back from
        // sign-in.
        shadowOf(host).clickMenuItem(ViewIds.menu_skip);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen(Home.class).getArguments().getBoolean("ARG_KEY_COMING_BACK_FROM_SIGN_IN"));
    }

    @Test
    public void facebookSignInSendsTheSessionTokenAndLogsIn() throws Exception {
        Bundle args = new Bundle();
        // Names the fragment that sign-in returns to once it succeeds.
        args.putString("ARG_KEY_BASE_FRAGMENT", Home.class.getName());
        open(SignInFragment.class, args);
        click(ViewIds.btn_loginWIthFacebook);
        LocationHost.await(this::loggedInAndSynced);
        // The sign-in must also have left a token in the token cache preferences file.
        assertNotNull(host.getSharedPreferences("com.facebook.TokenCache", 0).getString("token_fb-app", null));
        screen(Home.class);
    }
}
