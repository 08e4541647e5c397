package com.zoho.desk.asap.kb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.zoho.desk.asap.api.PortalCalls;
import com.zoho.desk.asap.api.response.ArticleComment;
import com.zoho.desk.asap.api.SdkTestSupport;
import com.zoho.desk.asap.api.util.ZohoDeskPrefUtil;
import com.zoho.desk.asap.common.ZDPortalConfiguration;
import com.zoho.desk.asap.common.activities.ZDPBaseActivity;
import com.zoho.desk.asap.common.platform.ZDPortalPlatformDataBridge;
import com.zoho.desk.asap.common.utils.PortalOptions;
import com.zoho.desk.asap.kb.databinders.ArticleCommentsBinder;
import com.zoho.desk.asap.kb.databinders.ArticleDetailsBinder;
import com.zoho.desk.asap.kb.databinders.ArticlesListBinder;
import com.zoho.desk.asap.kb.entities.KBArticleEntity;
import com.zoho.desk.asap.kb.localdata.DeskKBDatabase;
import com.zoho.desk.asap.kb.repositorys.KBRepository;
import com.zoho.desk.asap.kb.utils.LocaleUtil;
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData;
import com.zoho.desk.platform.binder.core.data.ZPlatformNavigationData;
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData;
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnDetailUIHandler;
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnListUIHandler;
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnNavigationHandler;
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import kotlin.Unit;
import portalstub.PortalServer;

/**
 * The knowledge-base screens' binders, as the SDK's platform data bridge gives them for their screen ids and fed
 * the bundle their screen gets, against the portal stand-in: the FAQ article by permalink in the portal's
 * language, search by a word, an article's comments, and, through ZDPBaseActivity, an unknown permalink's error screen
 * (with no vote bar), an article's files saved at once and an article redrawn in the language chosen from its language sheet.
 */
@RunWith(RobolectricTestRunner.class)
public class KBScreensTest {

    private PortalServer portal;
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Bundle> navigations = new ArrayList<>();
    private final AtomicReference<Object> outcome = new AtomicReference<>();

    @Before
    public void start() throws Exception {
        portal = PortalCalls.start();
        DeskKBDatabase.INSTANCE = null;
        KBRepository.instance = null;
        LocaleUtil.instance = null;
    }

    @After
    public void stop() {
        if (DeskKBDatabase.INSTANCE != null) {
            DeskKBDatabase.INSTANCE.close();
        }
        PortalCalls.stop(portal);
        ZDPortalConfiguration.setConfiguration(new PortalOptions(false, false, false, null));
        ZDPortalConfiguration.setLanguage("en");
    }

    /** The knowledge base opened in English, with the side menu's options (its language control) on. */
    private ZDPBaseActivity openKnowledgeBase() {
        ZDPortalConfiguration.setLanguage("en");
        ZDPortalConfiguration.setConfiguration(new PortalOptions(true, true, false, null));
        Intent kb = new Intent(app, ZDPBaseActivity.class).putExtra("onLangChanged", "Solutions");
        return Robolectric.buildActivity(ZDPBaseActivity.class, kb).setup().get();
    }

    /** The knowledge base opened on the article of the Helpline section with the title. */
    private ZDPBaseActivity openHelplineArticle(String title) throws InterruptedException {
        ZDPBaseActivity activity = openKnowledgeBase();
        for (String row : List.of("Helpline", title)) {
            tapRow(() -> activity.getWindow().getDecorView(), row);
        }
        return activity;
    }

    /** Taps the row with the text, once the view (looked up anew on each try) shows it. */
    private static void tapRow(Supplier<View> in, String row) throws InterruptedException {
        SdkTestSupport.await(() -> SdkTestSupport.withText(in.get(), row) != null);
        View view = SdkTestSupport.withText(in.get(), row);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The search icon of the language sheet shown under the view. */
    private static View languageSearch(View in) {
        return in.findViewById("asapLanguageScreen".hashCode()).findViewById("zpsearchicon".hashCode());
    }

    /** A screen handler of the given type that records navigations and does nothing else. */
    private <T> T handler(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (method.getName().equals("startNavigation") && args != null) {
                navigations.add(((ZPlatformNavigationData) args[0]).getPassData());
            }
            Class<?> r = method.getReturnType();
            return r == boolean.class ? false : r == int.class ? 0 : null;
        }));
    }

    /** The binder the SDK's platform data bridge gives the screen. */
    private Object screen(String screenId) {
        return new ZDPortalPlatformDataBridge(app, List.of("ASAP_KB.json")).invoke(screenId, ZPlatformUIProtoConstants.ZPScreenType.list, "kb", null);
    }

    private Object await() throws InterruptedException {
        SdkTestSupport.await(() -> outcome.get() != null);
        return outcome.getAndSet(null);
    }

    private Bundle bundle(String... keyValues) {
        Bundle bundle = new Bundle();
        for (int i = 0; i < keyValues.length; i += 2) {
            bundle.putString(keyValues[i], keyValues[i + 1]);
        }
        return bundle;
    }

    /** The article detail screen's binder opened with the bundle its screen gets; its header data or failure. */
    private Object openArticle(Bundle bundle) throws InterruptedException {
        ArticleDetailsBinder binder = (ArticleDetailsBinder) screen("kbArticleDetailScreen");
        binder.initialize(bundle, () -> Unit.INSTANCE, state -> Unit.INSTANCE, handler(ZPlatformOnDetailUIHandler.class), handler(ZPlatformOnNavigationHandler.class));
        binder.getZPlatformHeaderData(data -> {
            outcome.set(data.getData());
            return Unit.INSTANCE;
        }, state -> {
            outcome.set(state);
            return Unit.INSTANCE;
        });
        return await();
    }

    private List<ZPlatformContentPatternData> list(com.zoho.desk.asap.common.databinders.ZDPortalListBinder binder, Bundle bundle) throws InterruptedException {
        binder.initialize(bundle, () -> Unit.INSTANCE, state -> Unit.INSTANCE, handler(ZPlatformOnListUIHandler.class), handler(ZPlatformOnNavigationHandler.class));
        binder.getZPlatformListData(items -> {
            outcome.set(new ArrayList<>(items));
            return Unit.INSTANCE;
        }, state -> {
            outcome.set(state);
            return Unit.INSTANCE;
        }, null, false);
        @SuppressWarnings("unchecked")
        List<ZPlatformContentPatternData> items = (List<ZPlatformContentPatternData>) await();
        return items;
    }

    @Test
    public void faqsOpensThePermalinksArticleInThePortalLanguage() throws Exception {
        ZDPortalConfiguration.setLanguage("ta");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ZDPortalKB.showArticleWithPermalink(host, "அவ்வப்போது-கேட்கப்படும்-கேள்விகள்");
        Bundle extras = shadowOf(host).getNextStartedActivity().getExtras();
        assertEquals("Solutions", extras.getString("onLangChanged"));

        KBArticleEntity article = (KBArticleEntity) openArticle(extras);
        assertEquals("ta", article.getLocale());
        assertTrue(article.getAnswer().startsWith("<h2>குறையை எவ்வாறு பதிவு செய்வது?</h2>"));
        assertTrue(navigations.isEmpty());

        ZDPortalConfiguration.setLanguage("en");
        ZDPortalKB.showArticleWithPermalink(host, "tamil-nadu-cm-helpline-faqs");
        article = (KBArticleEntity) openArticle(shadowOf(host).getNextStartedActivity().getExtras());
        assertEquals("Tamil Nadu CM Helpline FAQs", article.getTitle());
    }

    @Test
    public void searchFindsArticlesByAWord() throws Exception {
        ZDPortalConfiguration.setLanguage("en");
        ArticlesListBinder search = (ArticlesListBinder) screen("kbArticleChildListScreen");
        search.initialize(new Bundle(), () -> Unit.INSTANCE, state -> Unit.INSTANCE, handler(ZPlatformOnListUIHandler.class), handler(ZPlatformOnNavigationHandler.class));
        search.onResultData("kb", bundle("searchString", "grievance"));
        List<ZPlatformContentPatternData> found = list(search, new Bundle());
        List<String> titles = new ArrayList<>();
        found.forEach(item -> titles.add(((KBArticleEntity) item.getData()).getTitle()));
        assertEquals(List.of("Track the status of your grievance", "Tamil Nadu CM Helpline FAQs"), titles);
    }

    @Test
    public void anArticlesCommentsAreListed() throws Exception {
        ArticleCommentsBinder binder = (ArticleCommentsBinder) screen("kbArticleCommentListScreen");
        List<ZPlatformContentPatternData> comments = list(binder, bundle("articleIdFrmDetails", "35665000000800001", "articleLocale", "en"));
        assertEquals("Very useful, thank you.", ((ArticleComment) comments.get(0).getData()).getContent());
        // the row names the comment's author
        ArrayList<ZPlatformViewData> row = binder.bindListItem(comments.get(0), new ArrayList<>(List.of(new ZPlatformViewData("zpcreatorname"))));
        assertEquals("Arun Kumar", row.get(0).getDataValue().getData());
    }

    @Test
    public void anUnknownPermalinkShowsTheErrorScreen() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ZDPortalKB.showArticleWithPermalink(host, "no-such-article");
        View root = Robolectric.buildActivity(ZDPBaseActivity.class, shadowOf(host).getNextStartedActivity()).setup().get().getWindow().getDecorView();
        SdkTestSupport.await(() -> SdkTestSupport.withText(root, "Could not load the article") != null);
        // no article to vote on
        assertNull(SdkTestSupport.withText(root, "Was this article helpful?"));
    }

    /** An article's "Download all" saves its two files in one archive; an article with one file has none. */
    @Test
    public void anArticlesFilesAreSavedAtOnce() throws Exception {
        ZDPBaseActivity activity = openHelplineArticle("Helpline working hours");
        View root = activity.getWindow().getDecorView();
        SdkTestSupport.await(() -> SdkTestSupport.withText(root, "working-hours.txt") != null);
        assertNull(SdkTestSupport.shown(root, "zpAttachmentDownloadLabel"));
        activity.onBackPressed();
        tapRow(() -> root, "Tamil Nadu CM Helpline FAQs");
        SdkTestSupport.await(() -> SdkTestSupport.withText(root, "helpline-numbers.txt") != null);
        assertEquals(List.of("grievance-form.pdf", "helpline-numbers.txt"), SdkTestSupport.downloadAll(activity));
    }

    /**
     * The language sheet opened from an article (the side menu's options on) redraws the article in the chosen language,
     * and the section it was opened from then lists its articles in that language.
     */
    @Test
    public void theChosenLanguageRedrawsTheOpenArticle() throws Exception {
        ZDPBaseActivity activity = openHelplineArticle("Tamil Nadu CM Helpline FAQs");
        View root = activity.getWindow().getDecorView();
        SdkTestSupport.articleLoaded(root);
        SdkTestSupport.await(() -> SdkTestSupport.withText(root, "Was this article helpful?") != null);
        tapRow(() -> root, "English");
        // the sheet of the seed's two languages offers no search
        SdkTestSupport.await(() -> SdkTestSupport.withText(root, "தமிழ்") != null);
        assertFalse(languageSearch(root).isShown());
        tapRow(() -> root, "தமிழ்");
        // the sheet hands on the choice once it has slid away
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        SdkTestSupport.await(() -> SdkTestSupport.withText(root, "தமிழ்நாடு முதல்வர் உதவி மையம் - அவ்வப்போது கேட்கப்படும் கேள்விகள்") != null);
        // back on the section, its popular and recent articles are the Tamil ones, not those cached in English
        activity.onBackPressed();
        SdkTestSupport.await(() -> SdkTestSupport.withText(root, "Helpline team") == null
                && SdkTestSupport.withText(root, "தமிழ்நாடு முதல்வர் உதவி மையம் - அவ்வப்போது கேட்கப்படும் கேள்விகள்") != null);
        assertNull(SdkTestSupport.withText(root, "Helpline working hours"));
    }

    /**
     * The language chosen on a sub-section's article list, found by a search of the portal's seven: Back shows the
     * section redrawn in it on top of the categories (restarted below it), and Back again the categories.
     */
    @Test
    public void theLanguageChosenOnASubSectionsListRedrawsTheSectionBehindIt() throws Exception {
        // the portal offers seven languages
        ZohoDeskPrefUtil prefUtil = ZohoDeskPrefUtil.getInstance(app);
        SdkTestSupport.await(prefUtil::isInitFetchDone);
        JsonObject config = JsonParser.parseString(app.getSharedPreferences("ZohoDeskPortalSDK", Context.MODE_PRIVATE).getString("config", null)).getAsJsonObject();
        config.add("locales", JsonParser.parseString("[{locale: en, name: English}, {locale: ta, name: Tamil}, {locale: hi, name: Hindi}, {locale: te, name: Telugu},"
                + " {locale: kn, name: Kannada}, {locale: ml, name: Malayalam}, {locale: bn, name: Bengali}]"));
        prefUtil.saveConfig(config);
        ZDPBaseActivity activity = openKnowledgeBase();
        ViewGroup screens = (ViewGroup) activity.getSupportFragmentManager().getFragments().get(0).requireView().getParent();
        Supplier<View> top = () -> screens.getChildAt(screens.getChildCount() - 1);
        for (String row : List.of("Helpline", "FAQs", "English")) {
            tapRow(top, row);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        // the sheet of seven languages offers a search: "tam" leaves Tamil alone
        languageSearch(top.get()).performClick();
        SdkTestSupport.await(() -> SdkTestSupport.find(top.get(), EditText.class) != null);
        SdkTestSupport.find(top.get(), EditText.class).setText("tam");
        SdkTestSupport.await(() -> SdkTestSupport.texts(top.get()).equals(List.of("tam", "Tamil")));
        tapRow(top, "Tamil");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        for (List<String> shown : List.of(List.of("Recent articles", "தமிழ்நாடு முதல்வர் உதவி மையம் - அவ்வப்போது கேட்கப்படும் கேள்விகள்"), List.of("Welfare schemes"))) {
            activity.onBackPressed();
            SdkTestSupport.await(() -> SdkTestSupport.texts(screens.getChildAt(screens.getChildCount() - 1)).containsAll(shown));
        }
    }
}
