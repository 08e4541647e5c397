package com.zoho.desk.asap.asap_community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import com.zoho.desk.asap.api.PortalCalls;
import com.zoho.desk.asap.api.SdkTestSupport;
import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalCommunityAPI;
import com.zoho.desk.asap.api.response.CommunityTopic;
import com.zoho.desk.asap.api.response.CommunityTopicComment;
import com.zoho.desk.asap.api.response.DeskTopicsList;
import com.zoho.desk.asap.asap_community.databinders.TopicDetailsBinder;
import com.zoho.desk.asap.asap_community.entities.CommunityCategory2;
import com.zoho.desk.asap.asap_community.entities.CommunityTopic2;
import com.zoho.desk.asap.asap_community.localdata.DeskCommunityDatabase;
import com.zoho.desk.asap.asap_community.repositorys.CommunityRepository;
import com.zoho.desk.asap.asap_community.utils.ZDPCommunityConfiguration;
import com.zoho.desk.asap.common.activities.ZDPBaseActivity;
import com.zoho.desk.asap.common.databinders.ZDPortalListBinder;
import com.zoho.desk.asap.common.platform.ZDPortalPlatformDataBridge;
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData;
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData;
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnDetailUIHandler;
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnListUIHandler;
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnNavigationHandler;
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants;
import com.zoho.desk.platform.sdk.ui.classic.ItemViewFactory;
import com.zoho.desk.platform.sdk.ui.classic.webview.ZDWebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;
import portalstub.PortalServer;

/**
 * The community screens against the portal stand-in: a topic opened as the demo's announcements open it (through
 * ZDPBaseActivity and ASAP_COMMUNITY.json) with its comments (a reply's files saved at once) and its author's profile with their activity, and the
 * community home with its Forums and Recent tabs and its recent topics' subjects (a topic opened from it goes back to it), a reply written from the
 * comments and the author's edit from the topic's menu (each editor closes back to its opener, the activity stays; Back
 * from the comments to the topic), a new topic sent from its editor opening in the editor's place (Back from it leaves the editor too); the binders
 * the SDK's platform data bridge gives the screen ids: a topic's files, tags, stats and related articles, its participants by
 * name from its View, each opening their profile; a forum's header with Follow, its most discussed topics and top
 * contributors; saved drafts reached from the editor, one deleted after a long press, another opening in it; the search page's rows and its no-data row for a word with no hits;
 * categories into a category's topics, a follow
 * reaching the portal, the app's configuration taking the add-reply icon away, and an unknown topic failing its screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PortalCalls.SignedIn.class, instrumentedPackages = "com.zoho.desk.asap.api.util")
public class CommunityScreensTest {

    private static final String TOPIC = "35665000000961001";

    private PortalServer portal;
    private final Application app = RuntimeEnvironment.getApplication();
    private final AtomicReference<Object> outcome = new AtomicReference<>();
    private final List<String> calls = new java.util.concurrent.CopyOnWriteArrayList<>();

    @Before
    public void start() throws Exception {
        portal = PortalCalls.start();
        DeskCommunityDatabase.instance = null;
        CommunityRepository.instance = null;
    }

    @After
    public void stop() {
        if (DeskCommunityDatabase.instance != null) {
            DeskCommunityDatabase.instance.close();
        }
        PortalCalls.stop(portal);
    }

    @Test
    @Config(qualifiers = "h1280dp")
    public void topicOpensWithItsComments() throws Exception {
        ZDPBaseActivity activity = openTopic(TOPIC, "How long does a water complaint take?");
        View root = activity.getWindow().getDecorView();
        assertTrue(SdkTestSupport.texts(root).contains("Arun Kumar"));
        // its files, tags, recent participants and the article sharing its tag, which opens in the knowledge base and a file
        // in the preview, each back to the topic; the arrow expands its stats
        SdkTestSupport.await(() -> SdkTestSupport.texts(root).containsAll(List.of("complaint-receipt.pdf", "water-bill.pdf",
                "grievance", "water", "Recent participants", "Tamil Nadu CM Helpline FAQs")));
        opensAndGoesBack(activity, "Tamil Nadu CM Helpline FAQs", top -> ItemViewFactory.findViewByKey(top, "zparticletitle") != null);
        opensAndGoesBack(activity, "water-bill.pdf", top -> SdkTestSupport.texts(top).equals(List.of("water-bill.pdf", "View")));
        assertFalse(ItemViewFactory.findViewByKey(root, "zpTopicStatsHolder").isShown());
        ItemViewFactory.findViewByKey(root, "zpTopicStatsIcon").performClick();
        SdkTestSupport.await(() -> ItemViewFactory.findViewByKey(root, "zpTopicStatsHolder").isShown());

        ItemViewFactory.findViewByKey(root, "zpReplyIcon").performClick();
        SdkTestSupport.await(() -> SdkTestSupport.texts(root).contains("Kavya Raman"));
        // the reply's web view, once its page has loaded, is handed the reply's text
        ZDWebView reply = (ZDWebView) ItemViewFactory.findViewByKey(root, "zpCommentContent");
        shadowOf(reply).getWebViewClient().onPageFinished(reply, null);
        assertTrue(shadowOf(reply).getLastEvaluatedJavascript().contains("Most are answered within a week."));
        // the reply's "Download all" saves its two files in one archive
        assertEquals(List.of("complaint-receipt.pdf", "tanker-schedule.txt"), SdkTestSupport.downloadAll(activity));
    }

    /** The topic's recent participants' View opens their screen, naming its author and its commenter; a row opens that user's profile. */
    @Test
    public void participantsAreNamedAndOpenTheirProfile() throws Exception {
        ZDPBaseActivity activity = openTopic(TOPIC, "How long does a water complaint take?");
        View root = activity.getWindow().getDecorView();
        SdkTestSupport.await(() -> SdkTestSupport.texts(root).contains("View"));
        tap(root, "View");
        SdkTestSupport.await(() -> SdkTestSupport.texts(topScreen(activity)).containsAll(List.of("Arun Kumar", "Kavya Raman")));
        tap(root, "Kavya Raman");
        SdkTestSupport.await(() -> root.findViewById("zpProfileViewPager".hashCode()) != null);
    }

    /** A topic opened by its id in a locked forum offers the signed-in user no Follow. */
    @Test
    public void topicInALockedForumOffersNoFollow() throws Exception {
        PortalCalls.signIn();
        ZDPBaseActivity activity = openTopic("35665000000960001", "Helpline timings extended");
        assertFalse(ItemViewFactory.findViewByKey(activity.getWindow().getDecorView(), "zpFollowButton").isShown());
    }

    /**
     * A forum's page heads its list with the forum's name, description, counts and Follow, whose choice the portal and the
     * reopened page keep, and whose follower count opens its followers; a sub-forum's topics have its header too. The page
     * lists its most discussed topics and its top contributors; a contributor opens their profile.
     */
    @Test
    @Config(qualifiers = "h1280dp")
    public void forumListsItsMostDiscussedTopicsAndTopContributors() throws Exception {
        PortalCalls.signIn();
        ZDPBaseActivity activity = openForum();
        View root = activity.getWindow().getDecorView();
        assertTrue(SdkTestSupport.texts(topScreen(activity)).containsAll(List.of("Citizens' forum", "Ask and discuss", "2 topics", "0 followers", "Follow")));
        tap(root, "Follow");
        SdkTestSupport.await(() -> SdkTestSupport.texts(root).containsAll(List.of("Unfollow", "1 follower"))
                && portal.stored("communityFollows").toString().contains("\"entity\":\"category\""));
        ZDPBaseActivity again = openForum();
        View reopened = again.getWindow().getDecorView();
        SdkTestSupport.await(() -> SdkTestSupport.texts(reopened).contains("Unfollow"));
        // its sub-forums, each once, as the categories downloaded again replace those kept
        assertEquals(1, java.util.Collections.frequency(SdkTestSupport.texts(topScreen(again)), "Water and roads"));
        assertTrue(SdkTestSupport.texts(topScreen(again)).contains("Power cuts"));
        opensAndGoesBack(activity, "1 follower", top -> SdkTestSupport.texts(top).contains("Kavya Raman") && !SdkTestSupport.texts(top).contains("Top contributors"));
        // the sub-forum's topics under its header
        opensAndGoesBack(activity, "Water and roads", top -> SdkTestSupport.texts(top).containsAll(List.of("Water and roads", "Civic works", "2 topics", "0 followers", "Follow"))
                && !SdkTestSupport.texts(top).contains("Top contributors"));
        tap(root, "Kavya Raman");
        SdkTestSupport.await(() -> root.findViewById("zpProfileViewPager".hashCode()) != null);
    }

    /** The search screen's community page: a found topic's row reads its forum and date apart; a word with no hits shows the no-data row. */
    @Test
    public void communitySearchRowsReadApartAndNoHitsShowNoData() throws Exception {
        // the forums as the categories' page stores them
        list(screen("communityCategoryListScreen"), null);
        Bundle args = new Bundle();
        args.putBoolean("isGlobalSearch", true);
        ZDPBaseActivity activity = inflate("communityGlobalSearchTopicListScreen", args);
        View root = activity.getWindow().getDecorView();
        SdkTestSupport.await(() -> activity.getSupportFragmentManager().findFragmentByTag("communityGlobalSearchTopicListScreen") != null);
        // the search screen hands its page the typed word
        Bundle word = new Bundle();
        word.putString("searchString", "water");
        activity.getSupportFragmentManager().setFragmentResult("community", word);
        SdkTestSupport.await(() -> SdkTestSupport.texts(root).contains("How long does a water complaint take?"));
        // the row's forum, separator and date, as separate words
        assertTrue(java.util.Collections.indexOfSubList(SdkTestSupport.texts(root), List.of("Water and roads", " • ", "Mar 1, 2026")) >= 0);
        word.putString("searchString", "zebra");
        activity.getSupportFragmentManager().setFragmentResult("community", word);
        SdkTestSupport.await(() -> SdkTestSupport.texts(root).contains("No matching results"));
        assertFalse(SdkTestSupport.texts(root).contains("How long does a water complaint take?"));
    }

    /** A topic's author opens their profile; its activity tab lists the topics they started, and no one else's. */
    @Test
    public void authorsProfileListsTheirActivity() throws Exception {
        ZDPBaseActivity activity = openTopic(TOPIC, "How long does a water complaint take?");
        View root = activity.getWindow().getDecorView();

        ItemViewFactory.findViewByKey(root, "zpCreatorName").performClick();
        SdkTestSupport.await(() -> root.findViewById("zpProfileViewPager".hashCode()) != null);
        // each figure's label starts clear of the figure
        SdkTestSupport.await(() -> SdkTestSupport.texts(root).containsAll(List.of("Level", "Points", "Badges")));
        for (String row : List.of("zpLevel", "zpPoint", "zpBadge")) {
            View figure = ItemViewFactory.findViewByKey(root, row + "Count"), label = ItemViewFactory.findViewByKey(root, row + "Label");
            assertTrue(row, label.getLeft() + label.getPaddingLeft() > figure.getRight() - figure.getPaddingRight());
        }
        ((ViewPager2) root.findViewById("zpProfileViewPager".hashCode())).setCurrentItem(1, false);
        SdkTestSupport.await(() -> root.findViewById("zpActivityViewPager".hashCode()) != null
                && SdkTestSupport.texts(root.findViewById("zpActivityViewPager".hashCode())).contains(
                "How long does a water complaint take?"));
        assertFalse(SdkTestSupport.texts(root.findViewById("zpActivityViewPager".hashCode())).contains("Potholes near the bus stand"));
    }

    @Test
    public void communityHomeOpensOnTheRecentTopics() throws Exception {
        ZDPBaseActivity activity = Robolectric.buildActivity(ZDPBaseActivity.class,
                new Intent(app, ZDPBaseActivity.class).putExtra("onLangChanged", "Community")).setup().get();
        View root = activity.getWindow().getDecorView();
        // the home keeps its tabs (the seeded forum's topics are in a sub-category) and lists the recent topics' subjects
        SdkTestSupport.await(() -> SdkTestSupport.texts(root).contains("Potholes near the bus stand"));
        assertTrue(SdkTestSupport.texts(root).containsAll(List.of("Forums", "Recent", "All Topics")));
        assertFalse(SdkTestSupport.texts(root).contains("<p>Who fixes these?</p>"));

        // a topic opened from the list goes back to the list
        tap(root, "Potholes near the bus stand");
        SdkTestSupport.await(() -> ItemViewFactory.findViewByKey(root, "zpReplyIcon") != null);
        activity.getOnBackPressedDispatcher().onBackPressed();
        SdkTestSupport.await(() -> ItemViewFactory.findViewByKey(root, "zpReplyIcon") == null
                && SdkTestSupport.texts(root).contains("Potholes near the bus stand"));
        assertFalse(activity.isFinishing());
    }

    /** The community home's Forums and Recent are tabs: the current one is marked and a tap switches the page. */
    @Test
    public void communityHomeTabsSwitchTheirPages() throws Exception {
        ZDPBaseActivity activity = Robolectric.buildActivity(ZDPBaseActivity.class,
                new Intent(app, ZDPBaseActivity.class).putExtra("onLangChanged", "Community")).setup().get();
        View root = activity.getWindow().getDecorView();
        SdkTestSupport.await(() -> SdkTestSupport.texts(root).containsAll(List.of("Potholes near the bus stand", "Forums")));
        TabLayout tabs = SdkTestSupport.find(root, TabLayout.class);
        assertEquals(1, tabs.getSelectedTabPosition());
        // a tab is the parent of its title
        ((View) withText(root, "Forums").getParent()).performClick();
        SdkTestSupport.await(() -> SdkTestSupport.texts(root).contains("Citizens' forum"));
        assertEquals(0, tabs.getSelectedTabPosition());
    }

    /** The shown view of the text, the topmost one. */
    private static TextView withText(View root, String text) {
        View view = root;
        while (!(view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown())) {
            ViewGroup group = (ViewGroup) view;
            int i = group.getChildCount() - 1;
            while (!SdkTestSupport.texts(group.getChildAt(i)).contains(text)) {
                i--;
            }
            view = group.getChildAt(i);
        }
        return (TextView) view;
    }

    /** Taps the nearest clickable parent of the shown text. */
    private static void tap(View root, String text) {
        row(root, text).performClick();
    }

    /** The nearest clickable parent of the shown text. */
    private static View row(View root, String text) {
        View view = withText(root, text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The drafts' screen opened from the editor's drafts item (shown, on top, once the editor has counted them), once it lists the title. */
    private static View openDrafts(ZDPBaseActivity activity, String title) throws InterruptedException {
        SdkTestSupport.await(() -> ItemViewFactory.findViewByKey(topScreen(activity), "zpdraftholder") != null
                && ItemViewFactory.findViewByKey(topScreen(activity), "zpdraftholder").isShown());
        ItemViewFactory.findViewByKey(topScreen(activity), "zpdraftholder").performClick();
        SdkTestSupport.await(() -> ItemViewFactory.findViewByKey(topScreen(activity), "zpdraftholder") == null
                && SdkTestSupport.texts(topScreen(activity)).contains(title));
        return topScreen(activity);
    }

    /** The SDK's community showing the page of the "Citizens' forum", tapped on its Forums tab, once its lists show. */
    private ZDPBaseActivity openForum() throws InterruptedException {
        ZDPBaseActivity activity = Robolectric.buildActivity(ZDPBaseActivity.class,
                new Intent(app, ZDPBaseActivity.class).putExtra("onLangChanged", "Community")).setup().get();
        View root = activity.getWindow().getDecorView();
        SdkTestSupport.await(() -> SdkTestSupport.texts(root).contains("Forums"));
        ((View) withText(root, "Forums").getParent()).performClick();
        SdkTestSupport.await(() -> SdkTestSupport.texts(root).contains("Citizens' forum"));
        tap(root, "Citizens' forum");
        SdkTestSupport.await(() -> SdkTestSupport.texts(topScreen(activity)).containsAll(List.of("Most discussed topics", "Top contributors",
                "How long does a water complaint take?", "Kavya Raman")));
        return activity;
    }

    /** The SDK's activity showing the topic as the demo opens one by its id, once its subject shows. */
    private static ZDPBaseActivity openTopic(String id, String subject) throws InterruptedException {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ZDPortalCommunity.showTopicWithId(host, id);
        ZDPBaseActivity activity = Robolectric.buildActivity(ZDPBaseActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        SdkTestSupport.await(() -> SdkTestSupport.texts(activity.getWindow().getDecorView()).contains(subject));
        return activity;
    }

    /** Taps the text, waits for the screen on top to be the one it opens, goes back and waits for the text to be on top again. */
    private static void opensAndGoesBack(ZDPBaseActivity activity, String text, java.util.function.Predicate<View> opened) throws InterruptedException {
        tap(activity.getWindow().getDecorView(), text);
        SdkTestSupport.await(() -> opened.test(topScreen(activity)));
        activity.getOnBackPressedDispatcher().onBackPressed();
        SdkTestSupport.await(() -> !opened.test(topScreen(activity)) && SdkTestSupport.texts(topScreen(activity)).contains(text));
    }

    /** The view of the screen on top: hidden screens' views stay shown beneath it. */
    private static View topScreen(ZDPBaseActivity activity) {
        ViewGroup screens = (ViewGroup) activity.getSupportFragmentManager().getFragments().get(0).requireView().getParent();
        return screens.getChildAt(screens.getChildCount() - 1);
    }

    @Test
    public void categoriesLeadToTheirTopics() throws Exception {
        List<ZPlatformContentPatternData> categories = list(screen("communityCategoryListScreen"), null);
        assertTrue(categories.stream().anyMatch(row -> row.getData() instanceof CommunityCategory2
                && ((CommunityCategory2) row.getData()).getName().equals("Citizens' forum")));

        Bundle forum = new Bundle();
        forum.putString("communityCategId", "35665000000950003");
        List<ZPlatformContentPatternData> topics = list(screen("communityTopicCollapseListScreen"), forum);
        assertEquals(List.of("35665000000961002", TOPIC), topics.stream().map(ZPlatformContentPatternData::getUniqueId).toList());
    }

    /** The signed-in user's topic's replies (Kavya Raman's), opened from the topic. */
    private ZDPBaseActivity openReplies() throws Exception {
        PortalCalls.signIn();
        ZDPBaseActivity activity = openTopic(TOPIC, "How long does a water complaint take?");
        View root = activity.getWindow().getDecorView();
        ItemViewFactory.findViewByKey(root, "zpReplyIcon").performClick();
        SdkTestSupport.await(() -> SdkTestSupport.texts(root).contains("Kavya Raman"));
        return activity;
    }

    /** Opens a new reply from the replies' own add icon and types in it as its page reports it. */
    private static void typeNewReply(View root, String content) throws Exception {
        ItemViewFactory.findViewByKey(root, "zpaddtopic").performClick();
        SdkTestSupport.await(() -> ItemViewFactory.findViewByKey(root, "zpeditfield") instanceof ZDWebView);
        // a new reply names no one above its editor
        assertNull(ItemViewFactory.findViewByKey(root, "zpListHeaderLabel"));
        ZDWebView editor = (ZDWebView) ItemViewFactory.findViewByKey(root, "zpeditfield");
        ((ZDWebView.JsBridge) shadowOf(editor).getJavascriptInterface("ZDWebViewNativeHandler")).onContentChanged(content);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A reply written from the topic's comments reaches the portal, the editor closes back to the comments, Back to the topic. */
    @Test
    public void replyReachesThePortal() throws Exception {
        ZDPBaseActivity activity = openReplies();
        View root = activity.getWindow().getDecorView();
        typeNewReply(root, "<p>Mine took two days.</p>");
        ItemViewFactory.findViewByKey(root, "zpsend").performClick();
        // the editor closes back to the comments
        SdkTestSupport.await(() -> ItemViewFactory.findViewByKey(root, "zpsend") == null);
        assertFalse(activity.isFinishing());
        assertTrue(SdkTestSupport.texts(root).contains("Kavya Raman"));
        List<CommunityTopicComment> comments = PortalCalls.value(ZDPortalCallback.CommunityTopicCommentsCallback.class,
                cb -> ZDPortalCommunityAPI.getTopicComments(cb, TOPIC, null));
        assertEquals("<p>Mine took two days.</p>", comments.get(comments.size() - 1).getContent());
        // Back from the replies returns to the topic
        activity.getOnBackPressedDispatcher().onBackPressed();
        SdkTestSupport.await(() -> !SdkTestSupport.texts(root).contains("Kavya Raman"));
        assertTrue(ItemViewFactory.findViewByKey(root, "zpReplyIcon").isShown());
    }

    /** Back in a reply editor holding text asks to discard it; confirmed, the editor closes and nothing is stored. */
    @Test
    public void replyEditorHoldingTextAsksToDiscardItOnBack() throws Exception {
        ZDPBaseActivity activity = openReplies();
        typeNewReply(activity.getWindow().getDecorView(), "<p>Residents cleared one lane with a handsaw at 10 am.</p>");
        SdkTestSupport.discardOnBack(activity, "communityTopicCommentEditorScreen");
        assertFalse(portal.stored("communityComments").toString().contains("handsaw"));
    }

    /** Commenting on a reply (its more icon, Comment) names the reply's author above the editor. */
    @Test
    public void commentOnAReplyNamesItsAuthor() throws Exception {
        ZDPBaseActivity activity = openReplies();
        View root = activity.getWindow().getDecorView();
        ItemViewFactory.findViewByKey(activity.findViewById("communityTopicCommentListScreen".hashCode()), "zpMoreIcon").performClick();
        SdkTestSupport.await(() -> SdkTestSupport.texts(root).contains("Comment"));
        tap(root, "Comment");
        // the action sheet hands on the choice once it has slid away
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        SdkTestSupport.await(() -> activity.findViewById("communityTopicCommentEditorScreen".hashCode()) != null);
        SdkTestSupport.await(() -> SdkTestSupport.texts(activity.findViewById("communityTopicCommentEditorScreen".hashCode())).contains("Comment on Kavya Raman"));
    }

    /** A new topic sent from the editor reaches the portal; the editor closes and the topic opens; Back from it leaves. */
    @Test
    public void newTopicReachesThePortalAndOpens() throws Exception {
        PortalCalls.signIn();
        ZDPBaseActivity activity = Robolectric.buildActivity(ZDPBaseActivity.class, new Intent(app, ZDPBaseActivity.class)
                .putExtra("onLangChanged", "Community").putExtra("isAddTopic", true)).setup().get();
        View root = activity.getWindow().getDecorView();
        SdkTestSupport.await(() -> SdkTestSupport.texts(root).contains("Citizens' forum"));
        // "Save as draft" refused for the missing title leaves the next Send publishing the topic
        ItemViewFactory.findViewByKey(root, "zpmore").performClick();
        SdkTestSupport.await(() -> SdkTestSupport.texts(root).contains("Save as draft"));
        tap(root, "Save as draft");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // the title takes typing
        assertTrue(SdkTestSupport.find(root, EditText.class).isEnabled());
        SdkTestSupport.find(root, EditText.class).setText("Street lights out");
        ZDWebView content = SdkTestSupport.find(root, ZDWebView.class);
        ((ZDWebView.JsBridge) shadowOf(content).getJavascriptInterface("ZDWebViewNativeHandler")).onContentChanged("<p>Since Monday.</p>");
        shadowOf(Looper.getMainLooper()).idle();
        ItemViewFactory.findViewByKey(root, "zpsend").performClick();
        SdkTestSupport.await(() -> portal.stored("communityTopics").toString().contains("isDraft"));
        assertFalse(portal.stored("communityTopics").toString().contains("\"isDraft\":true"));
        // the topic opens, its author the signed-in user
        SdkTestSupport.await(() -> ItemViewFactory.findViewByKey(root, "zpReplyIcon") != null && SdkTestSupport.texts(root).contains("Kavya Raman"));
        assertTrue(portal.stored("communityTopics").toString().contains("\"subject\":\"Street lights out\""));
        // Back from the topic leaves the editor too, for the app that opened it
        activity.getOnBackPressedDispatcher().onBackPressed();
        SdkTestSupport.await(activity::isFinishing);
    }

    /**
     * Drafts saved on the portal are reached from the editor's drafts item and listed by their titles; a long press selects
     * one and shows the delete icon, whose alert cancelled keeps both drafts and confirmed deletes that draft alone, as the
     * reopened list shows; a draft opens in the editor.
     */
    @Test
    public void draftIsListedByItsTitleAndOpensInTheEditor() throws Exception {
        PortalCalls.signIn();
        for (String subject : List.of("Bus shelter broken", "Street lamp flickering")) {
            HashMap<String, Object> draft = new HashMap<>();
            draft.put("subject", subject);
            draft.put("content", "<p>Near the market.</p>");
            draft.put("categoryId", "35665000000950003");
            draft.put("isDraft", true);
            PortalCalls.value(ZDPortalCallback.CommunityAddTopicCallback.class, cb -> ZDPortalCommunityAPI.addNewTopic(cb, draft, null));
        }
        ZDPBaseActivity activity = Robolectric.buildActivity(ZDPBaseActivity.class, new Intent(app, ZDPBaseActivity.class)
                .putExtra("onLangChanged", "Community").putExtra("isAddTopic", true)).setup().get();
        View root = activity.getWindow().getDecorView();
        View drafts = openDrafts(activity, "Street lamp flickering");
        assertTrue(SdkTestSupport.texts(drafts).contains("Bus shelter broken"));
        // a long press selects the draft and shows the delete icon; its alert cancelled keeps both drafts
        row(drafts, "Street lamp flickering").performLongClick();
        SdkTestSupport.await(() -> ItemViewFactory.findViewByKey(drafts, "zpDelete").isShown() && drafts.findViewById("zpSelectedPickListHolder".hashCode()) != null);
        ItemViewFactory.findViewByKey(drafts, "zpDelete").performClick();
        SdkTestSupport.alert("Delete this draft?").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(SdkTestSupport.texts(drafts).containsAll(List.of("Bus shelter broken", "Street lamp flickering")));
        ItemViewFactory.findViewByKey(drafts, "zpDelete").performClick();
        SdkTestSupport.alert("Delete this draft?").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SdkTestSupport.await(() -> !portal.stored("communityTopics").toString().contains("Street lamp flickering"));
        // the other draft stays, also in the drafts reopened from the editor
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertFalse(SdkTestSupport.texts(openDrafts(activity, "Bus shelter broken")).contains("Street lamp flickering"));
        tap(root, "Bus shelter broken");
        // the editor's title field holds the draft's subject
        SdkTestSupport.await(() -> SdkTestSupport.texts(root).contains("Bus shelter broken") && withText(root, "Bus shelter broken") instanceof EditText);
    }

    /** The signed-in author edits their topic from its menu; the editor closes back to the topic. */
    @Test
    public void topicEditedFromItsMenuClosesTheEditor() throws Exception {
        PortalCalls.signIn();
        ZDPBaseActivity activity = openTopic("35665000000961002", "Potholes near the bus stand");
        View root = activity.getWindow().getDecorView();
        // a topic without files, tags or related articles shows none of them, once its participants (its author) have come
        SdkTestSupport.await(() -> SdkTestSupport.texts(root).contains("Recent participants"));
        for (String section : List.of("zpAttachmentView", "zpTagsView", "zpRelatedArticlesView")) {
            assertFalse(section, ItemViewFactory.findViewByKey(root, section).isShown());
        }
        ItemViewFactory.findViewByKey(root, "zpMoreIcon").performClick();
        SdkTestSupport.await(() -> SdkTestSupport.texts(root).contains("Edit"));
        tap(root, "Edit");
        // the action sheet hands on the choice once it has slid away
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // the editor's title field holds the topic's subject, under its title
        SdkTestSupport.await(() -> withText(root, "Potholes near the bus stand") instanceof EditText);
        assertTrue(SdkTestSupport.texts(root).contains("Enter a title"));
        withText(root, "Potholes near the bus stand").setText("Potholes near the bus stand, still open");
        shadowOf(Looper.getMainLooper()).idle();
        ItemViewFactory.findViewByKey(root, "zpsend").performClick();
        // the editor closes back to the topic
        SdkTestSupport.await(() -> ItemViewFactory.findViewByKey(root, "zpsend") == null);
        assertTrue(forumTopics().contains("Potholes near the bus stand, still open"));
        assertFalse(activity.isFinishing());
        assertTrue(ItemViewFactory.findViewByKey(root, "zpReplyIcon").isShown());
    }

    /** The subjects of the forum's topics on the portal. */
    private List<String> forumTopics() {
        HashMap<String, String> forum = new HashMap<>();
        forum.put("categoryId", "35665000000950003");
        try {
            DeskTopicsList topics = PortalCalls.value(ZDPortalCallback.CommunityTopicsCallback.class, cb -> ZDPortalCommunityAPI.getTopics(cb, forum));
            return topics.getData().stream().map(CommunityTopic::getSubject).toList();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void followReachesThePortal() throws Exception {
        PortalCalls.signIn();
        TopicDetailsBinder details = (TopicDetailsBinder) screen("communityTopicDetailScreen");
        Bundle bundle = new Bundle();
        bundle.putString("communityTopicId", TOPIC);
        details.initialize(bundle, () -> Unit.INSTANCE, state -> Unit.INSTANCE, handler(ZPlatformOnDetailUIHandler.class), handler(ZPlatformOnNavigationHandler.class));
        details.getZPlatformHeaderData(data -> {
            outcome.set(data.getData());
            return Unit.INSTANCE;
        }, state -> {
            outcome.set(state);
            return Unit.INSTANCE;
        });
        assertEquals(TOPIC, ((CommunityTopic2) await()).id);

        details.doPerform("zpFollowButtonClicked", null);
        SdkTestSupport.await(this::topicFollowed);
    }

    /** Whether the portal has the signed-in user following the topic. */
    private boolean topicFollowed() {
        try {
            return ((CommunityTopic) PortalCalls.value(ZDPortalCallback.CommunityTopicDetailsCallback.class,
                    cb -> ZDPortalCommunityAPI.getTopicDetails(cb, TOPIC, null))).isFollowing();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void configurationWithoutRepliesHidesAddReply() throws Exception {
        PortalCalls.signIn();
        assertFalse(addReplyHidden());
        ZDPortalCommunity.setConfiguration(new ZDPCommunityConfiguration(true, true, false));
        try {
            assertTrue(addReplyHidden());
        } finally {
            ZDPortalCommunity.setConfiguration(null);
        }
    }

    @Test
    public void unknownTopicFailsTheDetailScreen() throws Exception {
        TopicDetailsBinder details = (TopicDetailsBinder) screen("communityTopicDetailScreen");
        Bundle bundle = new Bundle();
        bundle.putString("communityTopicId", "1");
        details.initialize(bundle, () -> Unit.INSTANCE, state -> Unit.INSTANCE, handler(ZPlatformOnDetailUIHandler.class), handler(ZPlatformOnNavigationHandler.class));
        details.getZPlatformHeaderData(data -> {
            outcome.set(data.getData());
            return Unit.INSTANCE;
        }, state -> {
            outcome.set(state);
            return Unit.INSTANCE;
        });
        assertTrue(await() instanceof ZPlatformUIProtoConstants.ZPUIStateType);
    }

    /** Whether the comments screen, opened from a topic its user may answer, hides its add-reply icon. */
    private boolean addReplyHidden() {
        ZDPortalListBinder comments = (ZDPortalListBinder) screen("communityTopicCommentListScreen");
        Bundle bundle = new Bundle();
        bundle.putString("communityTopicIdFrmDetails", TOPIC);
        bundle.putBoolean("communityPermission", true);
        comments.initialize(bundle, () -> Unit.INSTANCE, state -> Unit.INSTANCE, handler(ZPlatformOnListUIHandler.class), handler(ZPlatformOnNavigationHandler.class));
        ZPlatformViewData addReply = new ZPlatformViewData("zpaddtopic");
        comments.bindTopNavigation(new ArrayList<>(List.of(addReply)));
        return addReply.isHide();
    }

    /** The SDK's activity showing the community screen, opened with the arguments. */
    private ZDPBaseActivity inflate(String screenId, Bundle args) {
        ZDPBaseActivity activity = Robolectric.buildActivity(ZDPBaseActivity.class, new Intent(app, ZDPBaseActivity.class)).setup().get();
        activity.inflatePlatformFragment(new ZDPortalPlatformDataBridge(activity, List.of("ASAP_COMMUNITY.json")), args, screenId);
        return activity;
    }

    /** The binder the SDK's platform data bridge gives the screen. */
    private Object screen(String screenId) {
        return new ZDPortalPlatformDataBridge(app, List.of("ASAP_COMMUNITY.json")).invoke(screenId, ZPlatformUIProtoConstants.ZPScreenType.list, "community", null);
    }

    private List<ZPlatformContentPatternData> list(Object binder, Bundle bundle) throws InterruptedException {
        ZDPortalListBinder list = (ZDPortalListBinder) binder;
        list.initialize(bundle, () -> Unit.INSTANCE, state -> Unit.INSTANCE, handler(ZPlatformOnListUIHandler.class), handler(ZPlatformOnNavigationHandler.class));
        // this list's own answer (an earlier list may answer again)
        AtomicReference<Object> answer = new AtomicReference<>();
        list.getZPlatformListData(items -> {
            answer.set(new ArrayList<>(items));
            return Unit.INSTANCE;
        }, state -> {
            answer.set(state);
            return Unit.INSTANCE;
        }, null, false);
        SdkTestSupport.await(() -> answer.get() != null);
        @SuppressWarnings("unchecked")
        List<ZPlatformContentPatternData> items = (List<ZPlatformContentPatternData>) answer.get();
        return items;
    }

    private Object await() throws InterruptedException {
        SdkTestSupport.await(() -> outcome.get() != null);
        return outcome.getAndSet(null);
    }

    /** A screen handler of the given type that records the calls made to it and does nothing else. */
    private <T> T handler(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            calls.add(method.getName());
            Class<?> r = method.getReturnType();
            return r == boolean.class ? false : r == int.class ? 0 : null;
        }));
    }
}
