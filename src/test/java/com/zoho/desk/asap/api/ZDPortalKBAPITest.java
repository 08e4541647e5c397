package com.zoho.desk.asap.api;

import static com.zoho.desk.asap.api.PortalCalls.call;
import static com.zoho.desk.asap.api.PortalCalls.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.zoho.desk.asap.api.response.KBArticle;
import com.zoho.desk.asap.api.response.KBArticlesList;
import com.zoho.desk.asap.api.response.KBCategoriesList;
import com.zoho.desk.asap.api.response.KBCategory;
import com.zoho.desk.asap.api.response.KBPrevNextArticlesList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

import portalstub.PortalServer;

/**
 * The knowledge-base calls against the portal stand-in: the demo's FAQ article by permalink in English and Tamil, the
 * category tree and a category's articles, search, a signed-in user's dislike with its feedback, and a guest's like.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PortalCalls.SignedIn.class, instrumentedPackages = "com.zoho.desk.asap.api.util")
public class ZDPortalKBAPITest {

    /**
     * Seeded id of the FAQ article; the English and Tamil permalinks both resolve to it.
     */
    private static final String FAQ = "35665000000800001";

    private PortalServer portal;

    @Before
    public void start() throws Exception {
        // Resets the SDK and starts with no user, since no signIn runs here.
        portal = PortalCalls.start();
    }

    @After
    public void stop() {
        // Also clears the SignedIn token and points the SDK back at the closed port.
        PortalCalls.stop(portal);
    }

    /**
     * Builds a parameter map from alternating keys and values: ("a", "1", "b", "2") gives {a=1,
     * b=2}. An odd count throws on keyValues[i + 1], and a repeated key keeps its last value.
     */
    private static HashMap<String, String> params(String... keyValues) {
        HashMap<String, String> params = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        return params;
    }

    /**
     * Looks up an article by permalink alone, with no locale parameter; the article's locale comes
     * back from the portal.
     */
    private static KBArticle byPermalink(String permalink) throws InterruptedException {
        return value(ZDPortalCallback.ArticleDetailsCallback.class,
                cb -> ZDPortalKBAPI.getArticleDetailsWithPermalink(cb, params("permalink", permalink)));
    }

    @Test
    public void theDemosFaqPermalinksOpenTheEnglishAndTamilArticle() throws Exception {
        KBArticle english = byPermalink("tamil-nadu-cm-helpline-faqs");
        assertEquals("en", english.getLocale());
        assertTrue(english.getAnswer().contains("How do I raise a grievance?"));
        assertEquals("FAQs", english.getCategory().getName());
        KBArticle tamil = byPermalink("அவ்வப்போது-கேட்கப்படும்-கேள்விகள்");
        assertEquals("ta", tamil.getLocale());
        // The Tamil permalink gives the same article id as the English one, only in another
        // locale.
        assertEquals(FAQ, tamil.getId());
        // An unknown permalink fails with code 106, read from the Outcome's exception.
        assertEquals(106, call(ZDPortalCallback.ArticleDetailsCallback.class,
                cb -> ZDPortalKBAPI.getArticleDetailsWithPermalink(cb, params("permalink", "no-such-article"))).exception.getErrorCode());
    }

    @Test
    public void categoriesLeadToTheirArticlesAndSearchFindsByWord() throws Exception {
        KBCategoriesList roots = value(ZDPortalCallback.KBCategoriesCallback.class,
                cb -> ZDPortalKBAPI.geRootKBCategories(cb, params("locale", "en", "include", "sectionsCount,articlesCount,allArticleCount")));
        KBCategory helpline = roots.getData().get(0);
        assertEquals("1", helpline.getSectionsCount());
        // All articles under the category, sections included, come to "3".
        assertEquals("3", helpline.getAllArticleCount());
        KBCategory tree = value(ZDPortalCallback.KBCategoryCallback.class,
                cb -> ZDPortalKBAPI.getKBCategoriesTree(cb, helpline.getId(), params("locale", "en")));
        // The tree's first child is the FAQs section, whose id drives the article listings below.
        KBCategory faqs = tree.getChild().get(0);
        assertEquals("FAQs", faqs.getName());

        KBArticlesList firstPage = value(ZDPortalCallback.ArticlesCallback.class, cb -> ZDPortalKBAPI.getArticlesList(cb,
                params("categoryId", faqs.getId(), "locale", "en", "from", "1", "limit", "1", "sortBy", "createdTime")));
        assertEquals("Track the status of your grievance", firstPage.getData().get(0).getTitle());
        // the most liked first (12 likes, before 4 and 2)
        assertEquals(FAQ, ((KBArticlesList) value(ZDPortalCallback.ArticlesCallback.class, cb -> ZDPortalKBAPI.getArticlesList(cb,
                params("categoryId", faqs.getId(), "locale", "en", "from", "1", "limit", "1", "sortBy", "-likeCount")))).getData().get(0).getId());
        KBArticlesList secondPage = value(ZDPortalCallback.ArticlesCallback.class, cb -> ZDPortalKBAPI.getArticlesList(cb,
                params("categoryId", faqs.getId(), "locale", "en", "from", "2", "limit", "1")));
        assertEquals(FAQ, secondPage.getData().get(0).getId());
        KBPrevNextArticlesList around = value(ZDPortalCallback.KBPrevNextArticlesCallback.class,
                cb -> ZDPortalKBAPI.getPrevNextArticles(FAQ, "en", cb, null));
        assertEquals("35665000000800002", around.getNextArticles().get(0).getId());

        KBArticlesList found = value(ZDPortalCallback.ArticlesCallback.class,
                cb -> ZDPortalKBAPI.searchArticles(cb, true, params("searchStr", "pension", "locale", "en")));
        assertEquals(1, found.getData().size());
        assertEquals("old-age-pension-scheme", found.getData().get(0).getPermalink());
    }

    @Test
    public void aDislikeWithFeedbackReachesThePortal() throws Exception {
        // Disliking and giving feedback here run as the seeded user.
        PortalCalls.signIn();
        // The count before the vote, so the check below is relative to it: with N seeded dislikes,
        // N + 1 is expected.
        int dislikes = byPermalink("tamil-nadu-cm-helpline-faqs").getDislikeCount();
        value(ZDPortalCallback.ArticleUpdateVoteCallback.class, cb -> ZDPortalKBAPI.dislikeArticle(cb, FAQ, "en", null));
        HashMap<String, String> feedback = new HashMap<>(Map.of("email", "kavya@example.com", "feedback", "The phone number is busy."));
        // The feedback call's value is ignored; the stored record is checked below.
        value(ZDPortalCallback.ArticleFeedbackCallback.class, cb -> ZDPortalKBAPI.articleFeedback(cb, FAQ, "en", feedback, null));

        KBArticle article = value(ZDPortalCallback.ArticleDetailsCallback.class, cb -> ZDPortalKBAPI.getArticleDetails(cb, FAQ, "en", null));
        assertEquals(dislikes + 1, article.getDislikeCount());
        JsonObject stored = portal.stored("kbFeedbacks").get(0).getAsJsonObject();
        assertEquals(FAQ, stored.get("articleId").getAsString());
        assertEquals("The phone number is busy.", stored.get("feedback").getAsString());
    }

    @Test
    public void aGuestsLikeReachesThePortal() throws Exception {
        // A guest's like: no signIn runs, and the count is read before and after the vote.
        int likes = byPermalink("tamil-nadu-cm-helpline-faqs").getLikeCount();
        value(ZDPortalCallback.ArticleUpdateVoteCallback.class, cb -> ZDPortalKBAPI.likeArticle(cb, FAQ, "en", null));
        assertEquals(likes + 1, byPermalink("tamil-nadu-cm-helpline-faqs").getLikeCount());
    }
}
