/*
 * Checks how the demo app gates its ticket screens for a signed-in user, against a portal server
 * shared by the class. signIn opens the SDK's login screen, reads the sign-in URL from the
 * activity that was started, fetches it without following redirects, and hands the Location header
 * to IAMRedirectionActivity. createTickets sends tickets through the API and waits until every
 * callback has arrived. Each test resets the SDK and reruns the application's onCreate first, so
 * the tests share no SDK state even though they share the portal.
 */
package com.zoho.desk.asap.asapdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.firebase.FirebaseApp;
import com.google.firebase.components.ComponentDiscoveryService;
import com.google.firebase.provider.FirebaseInitProvider;

import com.zoho.desk.asap.api.SdkTestSupport;
import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.ZDPortalTicketsAPI;
import com.zoho.desk.asap.api.activities.IAMRedirectionActivity;
import com.zoho.desk.asap.api.response.Ticket;
import com.zoho.desk.asap.asap_tickets.MyTicketsTest;
import com.zoho.desk.asap.asap_tickets.utils.TicketUtil;
import com.zoho.desk.asap.common.activities.ZDPBaseActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import portalstub.FcmTokenStandIn;
import portalstub.PortalServer;

/**
 * The 50-a-year rule: a signed-in user's tickets of this year, counted by the portal, gate both ticket buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class TicketLimitTest {

    /**
     * Shared by both tests, so anything the portal records (tickets, push registrations) stays in
     * it across them.
     */
    private static PortalServer portal;

    @BeforeClass
    public static void startPortal() throws Exception {
        portal = SdkTestSupport.startPortal();
    }

    @AfterClass
    public static void stopPortal() {
        SdkTestSupport.stopPortal(portal);
    }

    /**
     * Idles the main looper on every poll so that work posted to the main thread, such as
     * callbacks and activity starts, actually runs while the test waits.
     */
    private static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        SdkTestSupport.await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return condition.getAsBoolean();
        });
    }

    /** Signs in the portal's seeded user: the accounts stand-in answers the sign-in page with a code at once. */
    private static void signIn(Application app) throws Exception {
        // Set from the callback and read inside a lambda, so it has to be an effectively final
        // holder.
        AtomicBoolean signedIn = new AtomicBoolean();
        // A failed sign-in leaves signedIn false, so the final await never sees it set.
        MyApplication.getPortalSDK().presentLoginScreen(0, new ZDPortalCallback.SetUserCallback() {
            @Override
            public void onUserSetSuccess() {
                signedIn.set(true);
            }

            @Override
            public void onException(ZDPortalException exception) {
            }
        });
        AtomicReference<Intent> tab = new AtomicReference<>();
        // getNextStartedActivity removes the intent from the queue, so updateAndGet keeps the
        // first non-null one and later polls do not consume further starts.
        await(() -> tab.updateAndGet(intent -> intent != null ? intent : shadowOf(app).getNextStartedActivity()) != null);
        HttpURLConnection page = (HttpURLConnection) new URL(tab.get().getStringExtra("com.zoho.accounts.url")).openConnection();
        // Without this the connection would follow the redirect and its Location header, which
        // carries the sign-in code, could not be read.
        page.setInstanceFollowRedirects(false);
        Intent redirect = new Intent(Intent.ACTION_VIEW, Uri.parse(page.getHeaderField("Location")));
        // Building the activity with a VIEW intent for the redirect URI is what completes the
        // sign-in and fires onUserSetSuccess.
        Robolectric.buildActivity(IAMRedirectionActivity.class, redirect).create();
        await(signedIn::get);
    }

    /**
     * Sends count tickets one after another without waiting in between, then waits for all of them
     * together.
     */
    private static void createTickets(int count) throws Exception {
        AtomicInteger created = new AtomicInteger();
        for (int i = 0; i < count; i++) {
            HashMap<String, Object> data = new HashMap<>();
            // The index makes each subject distinct, for example "Grievance 0" through "Grievance
            // 49" when count is 50.
            data.put("subject", "Grievance " + i);
            data.put("departmentId", MyApplication.getDeptIdToLoad());
            ZDPortalTicketsAPI.createTicket(new ZDPortalCallback.CreateTicketCallback() {
                @Override
                public void onTicketCreated(Ticket ticket) {
                    created.incrementAndGet();
                }

                @Override
                public void onException(ZDPortalException exception) {
                }
            }, data, null);
        }
        // A failed create never increments the counter, so this wait is met only when every ticket
        // succeeded.
        await(() -> created.get() == count);
    }

    /**
     * Signed out, My tickets signs in through the accounts stand-in; the app then registers the push token that
     * FirebaseMessaging gives (Google's token service stands in as FcmTokenStandIn) and opens the list.
     */
    @Test
    public void myTicketsSignedOutSignsInRegistersPushAndOpensTheList() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageManager packageManager = app.getPackageManager();
        // The discovery service's meta-data lists the Firebase component registrars;
        // FcmTokenStandIn's registrar is added to it here.
        ServiceInfo discovery = packageManager.getServiceInfo(new ComponentName(app, ComponentDiscoveryService.class), PackageManager.GET_META_DATA);
        discovery.metaData.putString("com.google.firebase.components:" + FcmTokenStandIn.class.getName(), "com.google.firebase.components.ComponentRegistrar");
        shadowOf(packageManager).addOrUpdateService(discovery);
        // Starting the init provider creates FirebaseApp, so it must come after the meta-data
        // change for the registrar to be discovered.
        Robolectric.setupContentProvider(FirebaseInitProvider.class, app.getPackageName() + ".firebaseinitprovider");
        SdkTestSupport.resetSdk();
        // onCreate runs again after the reset so that the application sets the SDK up with
        // Firebase already present.
        app.onCreate();
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // The user is signed out at this point, so this starts the sign-in page rather than
            // the list.
            main.launchMyTickets(main.findViewById(R.id.bill_board));
            AtomicReference<Intent> tab = new AtomicReference<>();
            await(() -> tab.updateAndGet(intent -> intent != null ? intent : shadowOf(app).getNextStartedActivity()) != null);
            HttpURLConnection page = (HttpURLConnection) new URL(tab.get().getStringExtra("com.zoho.accounts.url")).openConnection();
            page.setInstanceFollowRedirects(false);
            Robolectric.buildActivity(IAMRedirectionActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(page.getHeaderField("Location")))).create();

            AtomicReference<Intent> tickets = new AtomicReference<>();
            // The list is started from main, not from the application, so main's queue is polled
            // here.
            await(() -> tickets.updateAndGet(intent -> intent != null ? intent : shadowOf(main).getNextStartedActivity()) != null);
            // The "onLangChanged" extra names the screen being opened: "tickets" for the list,
            // "submitTicket" for the form.
            assertEquals("tickets", tickets.get().getStringExtra("onLangChanged"));
            // The push token is registered asynchronously after sign-in, so the test waits for
            // exactly one registration on the portal.
            await(() -> portal.get("pushRegistrations") != null && portal.get("pushRegistrations").getAsJsonArray().size() == 1);
            JsonObject registration = portal.get("pushRegistrations").getAsJsonArray().get(0).getAsJsonObject();
            // The registered token is "fcm-" followed by the id from Firebase's internal
            // instance-id component.
            assertEquals("fcm-" + FirebaseApp.getInstance().get(com.google.firebase.iid.internal.FirebaseInstanceIdInternal.class).getId(), registration.get("deviceToken").getAsString());
            assertEquals(MyApplication.getPortalSDK().getUserId(), registration.get("userId").getAsString());
        } finally {
            // Clears the Firebase instances even when an assertion fails, so the other test never
            // starts with a FirebaseApp.
            FirebaseApp.clearInstancesForTest();
        }
    }

    @Test
    public void fiftyTicketsAYearAllowSubmittingAndFiftyOneDoNot() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SdkTestSupport.resetSdk();
        app.onCreate();
        signIn(app);
        // Exactly fifty tickets: the count at which submitting is still allowed.
        createTickets(50);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.menu_fab).performClick();
        AtomicReference<Intent> submit = new AtomicReference<>();
        await(() -> submit.updateAndGet(intent -> intent != null ? intent : shadowOf(main).getNextStartedActivity()) != null);
        assertEquals("submitTicket", submit.get().getStringExtra("onLangChanged"));
        // The count the activity fetched for the user matches the fifty tickets created.
        assertEquals(Integer.valueOf(50), main.getTicketsCount());

        // Brings the user to fifty-one tickets.
        createTickets(1);
        // A new MainActivity is built for the fifty-one-ticket check.
        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        next.findViewById(R.id.menu_fab).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(next.getString(R.string.ticket_limit_msg), ShadowToast.getTextOfLatestToast());
        // Over the limit, the submit button shows only the toast and starts no activity.
        assertNull(shadowOf(next).getNextStartedActivity());

        // My Tickets still opens over the limit; only adding tickets is turned off, while replying
        // stays on.
        next.launchMyTickets(next.findViewById(R.id.bill_board));
        await(() -> shadowOf(next).peekNextStartedActivity() != null);
        Intent tickets = shadowOf(next).getNextStartedActivity();
        assertEquals("tickets", tickets.getStringExtra("onLangChanged"));
        assertFalse(TicketUtil.getInstance().ticketConfiguration.isAddTicketAllowed);
        assertTrue(TicketUtil.getInstance().ticketConfiguration.isReplyAllowed);
        // an empty status tab offers no Submit Ticket button
        ZDPBaseActivity screens = Robolectric.buildActivity(ZDPBaseActivity.class, tickets).setup().get();
        // Opens an empty status tab, where the list would otherwise offer a Submit Ticket button.
        MyTicketsTest.openEmptyOnHoldTab(screens);
        assertNull(SdkTestSupport.withText(screens.getWindow().getDecorView(), "Submit Ticket"));
    }
}
