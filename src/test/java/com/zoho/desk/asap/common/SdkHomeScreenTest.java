/*
 * Robolectric tests that drive the SDK's base activity against a local portal server, which is
 * started once for the class and whose configuration is synced into preferences before each test.
 * Each test either launches ZDPBaseActivity and inflates a platform fragment by tag, or goes
 * through ZDPortalHome.show and replays the intent it started. It then polls with
 * SdkTestSupport.await until the fragment's view holds the expected texts. The texts helper
 * flattens visible text depth-first, so the whole-list assertions depend on layout order. Portal
 * options, language and the signed-in user are static, so tests that change them restore them
 * before they end.
 */
package com.zoho.desk.asap.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.zoho.desk.asap.ZDPortalHome;
import com.zoho.desk.asap.api.PortalCalls;
import com.zoho.desk.asap.api.SdkTestSupport;
import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.ZDPortalTicketsAPI;
import com.zoho.desk.asap.api.response.TicketsList;
import com.zoho.desk.asap.api.util.ZohoDeskAPIImpl;
import com.zoho.desk.asap.api.util.ZohoDeskPrefUtil;
import com.zoho.desk.asap.asap_tickets.MyTicketsTest;
import com.zoho.desk.asap.common.activities.ZDPBaseActivity;
import com.zoho.desk.asap.common.platform.ZDPortalPlatformDataBridge;
import com.zoho.desk.asap.common.utils.DeskCommonUtil;
import com.zoho.desk.asap.common.utils.PortalOptions;
import com.zoho.desk.platform.sdk.ui.classic.ItemViewFactory;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import portalstub.PortalServer;

/**
 * The SDK's own screens drawn from the assets ASAP_COMMON.json and ASAP_STYLE.json through ZDPBaseActivity and the
 * platform data bridge: the side menu in the drawer and the home screen list the modules the portal allows a guest
 * (the knowledge base, submitting a ticket and the chat bot; the community is hidden by the portal, my tickets need a
 * sign-in);
 * the list's menu icon opens the drawer; the home screen's language chooser opens the language sheet, whose choice becomes
 * the portal language and which then closes back to the home screen, redrawn in that language; the home's public start (ZDPortalHome.show)
 * opens the home screen with its header and a card a module (the knowledge base, submitting a ticket), and Back from it
 * finishes its activity; signed in, a recent ticket on it opens that ticket's details, and Back returns to it; a signed-in user without tickets gets the cards; a word
 * typed in the signed-in user's global search screen draws the portal's results (a ticket and an article) in its "All" page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PortalCalls.SignedIn.class, instrumentedPackages = "com.zoho.desk.asap.api.util")
public class SdkHomeScreenTest {

    /**
     * Shared by every test in the class; started before the first test and stopped after the last.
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

    @Before
    public void syncPortalConfiguration() throws Exception {
        // The sync's callbacks are left empty. The wait on the init-fetch flag below is what keeps
        // each test from drawing screens before the synced configuration is in preferences.
        ZohoDeskAPIImpl.getInstance(RuntimeEnvironment.getApplication()).checkAndSyncASAPConfig(new ZDPortalCallback.ASAPSyncCallback() {
            @Override
            public void onASAPSyncSuccess() {
            }

            @Override
            public void serverHitNeeded() {
            }

            @Override
            public void onException(ZDPortalException exception) {
            }
        });
        SdkTestSupport.await(ZohoDeskPrefUtil.getInstance(RuntimeEnvironment.getApplication())::isInitFetchDone);
    }

    /**
     * setup() takes the activity through create, start and resume; the explicit intent carries no
     * extras.
     */
    private static ZDPBaseActivity launch() {
        return Robolectric.buildActivity(ZDPBaseActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ZDPBaseActivity.class)).setup().get();
    }

    /**
     * Depth-first, this collects the text of every non-empty TextView, including EditTexts, in
     * child order. Children marked GONE are skipped with their whole subtree, but INVISIBLE ones
     * are still read, and the root's own visibility is never checked. For example, a card with a
     * title and a subtitle adds those two strings in that order.
     */
    private static List<String> texts(View view, List<String> out) {
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (((ViewGroup) view).getChildAt(i).getVisibility() != View.GONE) {
                    texts(((ViewGroup) view).getChildAt(i), out);
                }
            }
        }
        return out;
    }

    /**
     * Returns null both when no fragment has the tag and when its view is not created yet, so
     * await conditions can call it repeatedly while the screen loads.
     */
    private static View screen(ZDPBaseActivity activity, String tag) {
        androidx.fragment.app.Fragment screen = activity.getSupportFragmentManager().findFragmentByTag(tag);
        return screen == null ? null : screen.getView();
    }

    private static View home(ZDPBaseActivity activity) {
        return screen(activity, "ASAPHomeScreen");
    }

    @Test
    public void drawerSideMenuListsTheAllowedModules() throws Exception {
        // Options are set before launch so the activity reads them while building the drawer. They
        // are reset to all-false after the click because the configuration is static and outlives
        // this test.
        ZDPortalConfiguration.setConfiguration(new PortalOptions(true, false, false, null));
        ZDPBaseActivity activity = launch();
        View decor = activity.getWindow().getDecorView();
        NavigationView drawer = SdkTestSupport.find(decor, NavigationView.class);
        // Four texts means the drawer's header plus the three modules asserted at the end. The
        // menu icon must also be shown before it can be clicked.
        SdkTestSupport.await(() -> texts(drawer, new ArrayList<>()).size() == 4
                && ItemViewFactory.findViewByKey(decor, "zpMenu") != null && ItemViewFactory.findViewByKey(decor, "zpMenu").isShown());
        // the list's menu icon starts the drawer sliding open
        List<Integer> drawerStates = new ArrayList<>();
        // The listener is attached after the drawer is drawn and before the click, so it records
        // only the state changes the click causes.
        SdkTestSupport.find(decor, DrawerLayout.class).addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerStateChanged(int newState) {
                drawerStates.add(newState);
            }
        });
        ItemViewFactory.findViewByKey(decor, "zpMenu").performClick();
        ZDPortalConfiguration.setConfiguration(new PortalOptions(false, false, false, null));
        // The test only requires the drawer to have started sliding (settling), not to have
        // reached the open state.
        SdkTestSupport.await(() -> drawerStates.contains(DrawerLayout.STATE_SETTLING));
        assertEquals(List.of("CM Helpline", "Knowledge Base", "Submit Ticket", "Guided Conversation"), texts(drawer, new ArrayList<>()));
    }

    @Test
    public void homeScreenShowsTheModulesBoundByTheHomeBinder() throws Exception {
        ZDPBaseActivity activity = launch();
        // Inflates the home screen by its tag with an empty bundle, through a bridge given no
        // extra asset names.
        activity.inflatePlatformFragment(new ZDPortalPlatformDataBridge(activity, List.of()), new Bundle(), "ASAPHomeScreen");
        // "Submit Ticket" is awaited because it comes from the module cards, which are bound after
        // the header.
        SdkTestSupport.await(() -> home(activity) != null && texts(home(activity), new ArrayList<>()).contains("Submit Ticket"));
        assertEquals(List.of("Help Center", "Knowledge Base", "Browse articles and FAQs", "Submit Ticket",
                "Raise a request with our support team", "Guided Conversation", "Get answers from our assistant"), texts(home(activity), new ArrayList<>()));
    }

    /**
     * Returns the first TextView, depth-first, whose text equals the given string exactly. Unlike
     * texts, it also searches GONE views. contentEquals compares against any CharSequence, so
     * styled text still matches.
     */
    private static TextView textView(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = textView(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void languageChooserSetsThePortalLanguage() throws Exception {
        ZDPortalConfiguration.setConfiguration(new PortalOptions(true, true, false, null));
        ZDPBaseActivity activity = launch();
        activity.inflatePlatformFragment(new ZDPortalPlatformDataBridge(activity, List.of()), new Bundle(), "ASAPHomeScreen");
        // "English" is the language chooser's current label on the home screen, and its parent row
        // is what takes the click.
        SdkTestSupport.await(() -> home(activity) != null && textView(home(activity), "English") != null);
        ((View) textView(home(activity), "English").getParent()).performClick();
        View decor = activity.getWindow().getDecorView();
        // The language sheet is searched from the window's decor view because it is not drawn
        // inside the home fragment's view.
        SdkTestSupport.await(() -> textView(decor, "தமிழ்") != null);
        ((View) textView(decor, "தமிழ்").getParent()).performClick();
        // Waits until the choice has become the portal language that DeskCommonUtil reports.
        SdkTestSupport.await(() -> "ta".equals(DeskCommonUtil.getInstance().getLanguage()));
        // the sheet closes back to the home screen
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // Choosing a language must close only the sheet, not the activity.
        assertFalse(activity.isFinishing());
        // The sheet's "Language" heading being gone from the whole window shows that the sheet has
        // closed.
        assertNull(textView(decor, "Language"));
        // the home redraws in the chosen language
        SdkTestSupport.await(() -> home(activity) != null && textView(home(activity), "தமிழ்") != null);
        // Restores the default options and English, since both are static and would leak into
        // later tests.
        ZDPortalConfiguration.setConfiguration(new PortalOptions(false, false, false, null));
        DeskCommonUtil.getInstance().setLanguage("en");
    }

    /** The home opened from its public start (ZDPortalHome.show), once its cards are drawn. */
    private static ZDPBaseActivity showHome() throws Exception {
        // A plain host activity stands in for the calling app. Robolectric records rather than
        // launches the activity that ZDPortalHome.show starts, so the recorded intent is replayed
        // into a real ZDPBaseActivity.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ZDPortalHome.show(host);
        ZDPBaseActivity activity = Robolectric.buildActivity(ZDPBaseActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // This start draws the home under the tag "ASAPHomeWithHeaderScreen", not the
        // "ASAPHomeScreen" used by a direct launch.
        SdkTestSupport.await(() -> screen(activity, "ASAPHomeWithHeaderScreen") != null
                && texts(screen(activity, "ASAPHomeWithHeaderScreen"), new ArrayList<>()).contains("Submit Ticket"));
        return activity;
    }

    @Test
    public void homeOpensFromItsPublicStartWithHeaderCards() throws Exception {
        ZDPBaseActivity activity = showHome();
        View home = screen(activity, "ASAPHomeWithHeaderScreen");
        assertEquals(List.of("Home", "How can we help you?", "Knowledge Base", "Browse articles and FAQs", "Submit a Ticket",
                "Raise a request with our support team", "Submit Ticket", "Guided Conversation", "Get answers from our assistant", "Chat"),
                texts(home, new ArrayList<>()));
        // Back from it returns to the app that opened it
        activity.getOnBackPressedDispatcher().onBackPressed();
        // Back on the home at the bottom of the stack finishes the activity rather than popping a
        // screen.
        SdkTestSupport.await(activity::isFinishing);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aRecentTicketOnTheSignedInHomeOpensItsDetailsAndBackReturnsToTheHome() throws Exception {
        // The finally block removes the user so that the following tests run as a guest.
        PortalCalls.signIn();
        try {
            ZDPBaseActivity activity = showHome();
            View home = screen(activity, "ASAPHomeWithHeaderScreen");
            // Screens are stacked as children of this container, with the topmost screen as its
            // last child.
            ViewGroup screens = (ViewGroup) home.getParent();
            SdkTestSupport.await(() -> SdkTestSupport.withText(home, "Water supply irregular") != null);
            MyTicketsTest.tap(activity, "Water supply irregular");
            // The ticket's details are proven to be on top by the last child holding the subject,
            // the ticket number and both tab titles.
            SdkTestSupport.await(() -> SdkTestSupport.texts(screens.getChildAt(screens.getChildCount() - 1))
                    .containsAll(List.of("Water supply irregular", "#102", "Conversation", "Properties")));
            activity.getOnBackPressedDispatcher().onBackPressed();
            // Back pops the details, leaving the same home view on top and the activity running.
            SdkTestSupport.await(() -> screens.getChildAt(screens.getChildCount() - 1) == home);
            assertFalse(activity.isFinishing());
        } finally {
            ZohoDeskPrefUtil.getInstance(RuntimeEnvironment.getApplication()).removeUser();
        }
    }

    @Test
    public void theSignedInHomeOfAUserWithoutTicketsShowsItsCards() throws Exception {
        // Signs in a user whose tickets, as the assertion below confirms, come back empty.
        PortalCalls.signIn("35665000000123003", "token-meena");
        try {
            ZDPBaseActivity activity = showHome();
            // her tickets, asked for after the home asked for them (the stand-in answers in turn): none
            TicketsList tickets = PortalCalls.value(ZDPortalCallback.TicketsCallback.class,
                    cb -> ZDPortalTicketsAPI.getTicketsList(cb, new HashMap<>()));
            // Fetching the list directly checks that the cards asserted next are the no-ticket
            // case.
            assertEquals(0, tickets.getData().size());
            assertEquals(List.of("Home", "How can we help you?", "Knowledge Base", "Browse articles and FAQs", "Submit a Ticket",
                    "Raise a request with our support team", "Submit Ticket", "Guided Conversation", "Get answers from our assistant", "Chat"),
                    texts(screen(activity, "ASAPHomeWithHeaderScreen"), new ArrayList<>()));
        } finally {
            ZohoDeskPrefUtil.getInstance(RuntimeEnvironment.getApplication()).removeUser();
        }
    }

    /**
     * Reads the first child page of the globalSearch fragment, the "All" page. It takes at most
     * three texts from each drawn row: title, module and date. While the page, its view or its
     * RecyclerView is not ready, it returns an empty list so the wait can retry.
     */
    private static List<String> resultRows(ZDPBaseActivity activity) {
        List<androidx.fragment.app.Fragment> pages = activity.getSupportFragmentManager().findFragmentByTag("globalSearch").getChildFragmentManager().getFragments();
        androidx.recyclerview.widget.RecyclerView rows = pages.isEmpty() || pages.get(0).getView() == null ? null
                : SdkTestSupport.find(pages.get(0).getView(), androidx.recyclerview.widget.RecyclerView.class);
        List<String> drawn = new ArrayList<>();
        for (int i = 0; rows != null && i < rows.getChildCount(); i++) {
            texts(rows.getChildAt(i), new ArrayList<>()).stream().limit(3).forEach(drawn::add);
        }
        return drawn;
    }

    @Test
    public void globalSearchShowsTheResultsOfTheTypedWord() throws Exception {
        PortalCalls.signIn();
        try {
            ZDPBaseActivity activity = launch();
            activity.inflatePlatformFragment(new ZDPortalPlatformDataBridge(activity, List.of()), new Bundle(), "globalSearch");
            SdkTestSupport.await(() -> screen(activity, "globalSearch") != null && SdkTestSupport.find(screen(activity, "globalSearch"), EditText.class) != null);
            // Setting the field's text is what starts the search in this test; no key or button
            // press follows.
            SdkTestSupport.find(screen(activity, "globalSearch"), EditText.class).setText("pension");
            // Six texts are two result rows of three texts each: a ticket and an article.
            SdkTestSupport.await(() -> resultRows(activity).size() == 6);
            assertEquals(List.of("Old pension request", "My Tickets", "Dec 1, 2025", "Old age pension scheme", "Knowledge Base", "Jan 15, 2026"),
                    resultRows(activity));
        } finally {
            ZohoDeskPrefUtil.getInstance(RuntimeEnvironment.getApplication()).removeUser();
        }
    }
}
