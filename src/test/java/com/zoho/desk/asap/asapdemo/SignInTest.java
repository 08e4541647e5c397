/*
 * Runs the demo app's sign-in end to end against a PortalServer shared by the class, which also
 * answers the OAuth requests. Before each test the SDK and accounts-client singletons are reset
 * and Application.onCreate runs again; with Custom Tabs made unbindable, ChromeTabActivity goes on
 * to start WebViewActivity, as the first test checks. The sign-in URL is fetched over HTTP without
 * following redirects, and the 302 Location, an app redirect carrying a code, is delivered to
 * IAMRedirectionActivity, which exchanges the code for a token and sets the user. One
 * SetUserCallback records either success or the exception. Later tests sign in this way, then
 * expire or revoke the stored token to see how the next API call handles it.
 */
package com.zoho.desk.asap.asapdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.zoho.accounts.clientframework.ChromeTabActivity;
import com.zoho.accounts.clientframework.WebViewActivity;
import com.zoho.desk.asap.api.SdkTestSupport;
import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.ZohoDeskPortalSDK;
import com.zoho.desk.asap.api.activities.IAMRedirectionActivity;
import com.zoho.desk.asap.api.util.ZohoDeskAPIImpl;
import com.zoho.desk.asap.api.util.ZohoDeskPrefUtil;
import com.zoho.desk.asap.asapdemo.util.LoginHelper;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import app.auth.storage.OAuthToken;
import app.auth.storage.OAuthTokenDaoImpl;
import app.iam.auth.AuthDatabase;
import portalstub.PortalServer;

/**
 * Sign-in through the accounts and portal stand-ins: LoginHelper opens the sign-in page, the redirect comes back into
 * IAMRedirectionActivity, the code is exchanged for a token, the portal profile is stored; then push registration, and
 * the token's refresh and its failures.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /**
     * The key under which the token is kept in AuthDatabase, also used in the portal's token
     * revoke path.
     */
    private static final String DESK_KEY = "dk-60006847101";
    private static PortalServer portal;

    private Application app;
    /**
     * Set by the shared callback; JUnit makes a new test instance for each test, so each test
     * starts with fresh values.
     */
    private final AtomicBoolean signedIn = new AtomicBoolean();
    private final AtomicReference<ZDPortalException> failure = new AtomicReference<>();
    private final ZDPortalCallback.SetUserCallback callback = new ZDPortalCallback.SetUserCallback() {
        @Override
        public void onUserSetSuccess() {
            signedIn.set(true);
        }

        @Override
        public void onException(ZDPortalException exception) {
            failure.set(exception);
        }
    };

    @BeforeClass
    public static void startPortal() throws Exception {
        portal = SdkTestSupport.startPortal();
    }

    @AfterClass
    public static void stopPortal() {
        SdkTestSupport.stopPortal(portal);
    }

    /** Each test's application starts again on fresh SDK and accounts-client singletons. */
    @Before
    public void startApp() throws Exception {
        SdkTestSupport.resetSdk();
        app = RuntimeEnvironment.getApplication();
        // Running onCreate again after the reset repeats MyApplication's SDK setup on the new
        // singletons.
        app.onCreate();
        // No browser here offers Custom Tabs
        shadowOf(app).declareActionUnbindable("android.support.customtabs.action.CustomTabsService");
    }

    private static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        SdkTestSupport.await(() -> {
            // The main looper is idled on every poll, so main-thread work posted by the SDK runs
            // while the test waits.
            shadowOf(Looper.getMainLooper()).idle();
            return condition.getAsBoolean();
        });
    }

    /** The next screen the app starts, once the portal's configuration (if not stored yet) has come. */
    private Intent startedActivity() throws Exception {
        AtomicReference<Intent> started = new AtomicReference<>();
        // Once an intent is captured it is kept; until then the next started activity is polled
        // again, because getNextStartedActivity removes what it returns and the start may come
        // only after the configuration arrives.
        await(() -> started.updateAndGet(intent -> intent != null ? intent : shadowOf(app).getNextStartedActivity()) != null);
        return started.get();
    }

    /** What the browser does with the sign-in page: the accounts server redirects at once, with a code. */
    private static String follow(String authUrl) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(authUrl).openConnection();
        // Redirects are not followed, so the 302 and its Location header can be read directly.
        connection.setInstanceFollowRedirects(false);
        assertEquals(302, connection.getResponseCode());
        return connection.getHeaderField("Location");
    }

    private void redirect(Intent intent) throws Exception {
        // Checks that the manifest routes this intent to IAMRedirectionActivity.
        assertEquals(IAMRedirectionActivity.class.getName(),
                app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        // Only create is run, then the wait ends on either callback outcome.
        Robolectric.buildActivity(IAMRedirectionActivity.class, intent).create();
        await(() -> signedIn.get() || failure.get() != null);
    }

    /** The sign-in without the screens: the login screen's redirect comes back at once. */
    private void signIn() throws Exception {
        MyApplication.getPortalSDK().presentLoginScreen(0, callback);
        Intent tab = startedActivity();
        // The browser screens are skipped: the URL carried by the login screen's intent is
        // fetched, and its Location becomes a VIEW intent.
        redirect(new Intent(Intent.ACTION_VIEW, Uri.parse(follow(tab.getStringExtra("com.zoho.accounts.url")))));
        assertTrue(signedIn.get());
    }

    private OAuthToken storedToken() {
        return AuthDatabase.getInstance(app).getToken(DESK_KEY);
    }

    private void expireToken() {
        OAuthToken token = storedToken();
        // An expiry of 0 marks the token expired, so the next API call has to deal with it before
        // calling the portal.
        token.expiry = 0L;
        ((OAuthTokenDaoImpl) AuthDatabase.database.getTokenDao()).update(token);
    }

    private ZDPortalException installationIdCall(AtomicReference<String> insId) throws Exception {
        AtomicReference<ZDPortalException> error = new AtomicReference<>();
        // An authenticated portal call, used to see how the stored token is handled; the wait ends
        // on either the installation id or an exception, and the exception, or null, is returned.
        ZohoDeskAPIImpl.getInstance(app).baseRepository.getInsId(new ZDPortalCallback.InstallationIdCallback() {
            @Override
            public void onInstallationIdDownloaded(HashMap installationId) {
                // String.valueOf turns a missing key into the text "null", which is still non-null
                // and ends the wait.
                insId.set(String.valueOf(installationId.get("insId")));
            }

            @Override
            public void onException(ZDPortalException exception) {
                error.set(exception);
            }
        });
        await(() -> insId.get() != null || error.get() != null);
        return error.get();
    }

    @Test
    public void signInThroughTheLoginScreenSetsTheUser() throws Exception {
        ZohoDeskPortalSDK sdk = MyApplication.getPortalSDK();
        assertFalse(sdk.isUserSignedIn());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LoginHelper.getInstance().presentLogin(host, null, callback);

        Intent tab = startedActivity();
        assertEquals(ChromeTabActivity.class.getName(), tab.getComponent().getClassName());
        Robolectric.buildActivity(ChromeTabActivity.class, tab).create();
        Intent page = startedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).create().get();
        String location = follow(page.getStringExtra("com.zoho.accounts.url"));
        // The page's WebViewClient must claim the redirect Location, and the activity it starts
        // for it is then handed to redirect.
        assertTrue(shadowOf(web.webView).getWebViewClient().shouldOverrideUrlLoading(web.webView, location));
        redirect(shadowOf(web).getNextStartedActivity());

        assertNull(failure.get());
        assertTrue(signedIn.get());
        assertTrue(sdk.isUserSignedIn());
        assertEquals("35665000000201001", sdk.getUserId());
        // After sign-in, the portal profile's email is stored in the SDK's preferences.
        assertEquals("kavitha.raman@example.com", ZohoDeskPrefUtil.getInstance(app).getCurrentUserEmailID());
    }

    @Test
    public void backOnTheSignInPageHidesTheLoaderAndLeavesTheUserSignedOut() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Opening My Tickets while signed out starts the sign-in and shows the loader.
        main.launchMyTickets(main.findViewById(R.id.bill_board));
        assertEquals(View.VISIBLE, main.findViewById(R.id.sign_in_loader).getVisibility());
        Robolectric.buildActivity(ChromeTabActivity.class, startedActivity()).create();
        ActivityController<WebViewActivity> page = Robolectric.buildActivity(WebViewActivity.class, startedActivity()).setup();
        // Pressing back on the page and then tearing down its activity must reach the app as an
        // ended sign-in, which hides the loader while the user stays signed out.
        page.get().onBackPressed();
        page.pause().stop().destroy();

        await(() -> main.findViewById(R.id.sign_in_loader).getVisibility() == View.GONE);
        assertFalse(MyApplication.getPortalSDK().isUserSignedIn());
    }

    @Test
    public void aRefusedCodeLeavesTheUserSignedOut() throws Exception {
        MyApplication.getPortalSDK().presentLoginScreen(0, callback);
        startedActivity();
        // A code the portal did not issue: the exchange fails, the callback gets the generic
        // message, and no token is stored.
        redirect(new Intent(Intent.ACTION_VIEW, Uri.parse("com.zoho.desk.asap.asapdemo://oauthredirect?code=forged")));

        assertFalse(signedIn.get());
        assertEquals("Something went wrong", failure.get().getErrorMsg());
        assertFalse(MyApplication.getPortalSDK().isUserSignedIn());
        assertNull(storedToken());
    }

    @Test
    public void anExpiredTokenIsRefreshedBeforeTheCall() throws Exception {
        signIn();
        String signInToken = storedToken().token;
        expireToken();

        // A null error means the call succeeded, and the token changing shows it was refreshed
        // first.
        assertNull(installationIdCall(new AtomicReference<>()));
        assertNotEquals(signInToken, storedToken().token);
        assertFalse(storedToken().isExpired());
    }

    @Test
    public void aRefusedRefreshFailsTheCallWith403() throws Exception {
        signIn();
        // Revokes the refresh token on the portal, so the refresh attempted after expiry is
        // refused.
        HttpURLConnection revoke = (HttpURLConnection) new URL(portal.url() + "clientoauth/v2/" + DESK_KEY
                + "/token/revoke?token=" + storedToken().refreshToken).openConnection();
        assertEquals(200, revoke.getResponseCode());
        expireToken();

        AtomicReference<String> insId = new AtomicReference<>();
        // The refused refresh fails the call with 403, and no installation id is delivered.
        assertEquals(403, installationIdCall(insId).getErrorCode());
        assertNull(insId.get());
    }
}
