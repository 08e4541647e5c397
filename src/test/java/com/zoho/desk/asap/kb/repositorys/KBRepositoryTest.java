/*
 * Runs the knowledge-base repository against a local portal server under Robolectric, with the
 * portal's API calls shadowed as signed-in. Each test hands the repository's callbacks to an API
 * call, then waits until a list, article, vote or error lands in one shared slot. It then checks
 * that result and the rows written to the local database. Setup builds a fresh database per test,
 * and teardown closes it before stopping the server.
 */
package com.zoho.desk.asap.kb.repositorys;

import static org.junit.Assert.assertEquals;

import com.zoho.desk.asap.api.PortalCalls;
import com.zoho.desk.asap.api.SdkTestSupport;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.ZDPortalKBAPI;
import com.zoho.desk.asap.kb.entities.KBArticleEntity;
import com.zoho.desk.asap.kb.entities.KBCategoryEntitiy;
import com.zoho.desk.asap.kb.localdata.DeskKBDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import portalstub.PortalServer;

/**
 * The knowledge base's repository against the portal stand-in: the category tree kept level by level, an article
 * kept when it opens and its dislike counted on the kept row, and a category without articles answered with 104.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PortalCalls.SignedIn.class, instrumentedPackages = "com.zoho.desk.asap.api.util")
public class KBRepositoryTest {

    private static final String FAQ = "35665000000800001";

    private PortalServer portal;
    private KBRepository repository;
    /**
     * Holds one result at a time, since await() clears it on read. Each call must therefore be
     * awaited before the next is made, or a later check could read an earlier result.
     */
    private final AtomicReference<Object> outcome = new AtomicReference<>();

    @Before
    public void start() throws Exception {
        portal = PortalCalls.start();
        // Clearing the singleton before building the repository keeps it from reusing the database
        // that the previous test's teardown closed.
        DeskKBDatabase.INSTANCE = null;
        repository = new KBRepository(RuntimeEnvironment.getApplication());
    }

    @After
    public void stop() {
        repository.kbDatabase.close();
        DeskKBDatabase.INSTANCE = null;
        PortalCalls.stop(portal);
    }

    /**
     * Ignores the flags for more pages and offline data, and stores only the list, so tests can
     * compare its items.
     */
    private <T> Function3<List<? extends T>, Boolean, Boolean, Unit> onList() {
        return (list, more, offline) -> {
            outcome.set(list);
            return Unit.INSTANCE;
        };
    }

    private final Function1<ZDPortalException, Unit> onError = e -> {
        outcome.set(e);
        return Unit.INSTANCE;
    };

    private Object await() throws InterruptedException {
        SdkTestSupport.await(() -> outcome.get() != null);
        // Taking the value and resetting the slot in one step leaves it empty for the next call's
        // result.
        return outcome.getAndSet(null);
    }

    @Test
    public void theCategoryTreeIsKeptLevelByLevel() throws Exception {
        ZDPortalKBAPI.geRootKBCategories(new KBCategoriesCallback(repository, onList(), onError, 1, 50), new HashMap<>(Map.of("locale", "en")));
        List<?> roots = (List<?>) await();
        assertEquals("Helpline", ((KBCategoryEntitiy) roots.get(0)).getName());
        assertEquals(2, roots.size());

        String helpline = ((KBCategoryEntitiy) roots.get(0)).getId();
        repository.getCategoryTree(helpline, true, onList(), onError);
        List<?> sections = (List<?>) await();
        assertEquals("FAQs", ((KBCategoryEntitiy) sections.get(0)).getName());
        // Only the one level just fetched under Helpline is kept in the database for locale "en".
        assertEquals(1, repository.kbDatabase.deskKBDAO().getKBCategories(helpline, "en").size());
    }

    @Test
    public void anOpenedArticleIsKeptAndItsDislikeCounted() throws Exception {
        ZDPortalKBAPI.getArticleDetailsWithPermalink(new ArticleDetailsCallbackImpl(repository, article -> {
            outcome.set(article);
            return Unit.INSTANCE;
        }, onError), new HashMap<>(Map.of("permalink", "tamil-nadu-cm-helpline-faqs")));
        KBArticleEntity article = (KBArticleEntity) await();
        assertEquals("FAQs", article.getCategoryName());

        // The vote call runs as a signed-in user, whereas the article fetch above does not sign
        // in.
        PortalCalls.signIn();
        ZDPortalKBAPI.dislikeArticle(new ArticleVoteCallback(repository, FAQ, false, "en", () -> {
            outcome.set(Unit.INSTANCE);
            return Unit.INSTANCE;
        }, onError), FAQ, "en", null);
        assertEquals(Unit.INSTANCE, await());
        KBArticleEntity kept = repository.kbDatabase.getArticleDao().findByIdAndLocale(FAQ, "en");
        // The dislike is added to the stored row: a count of 4 when opened must read 5 afterwards.
        assertEquals(article.getDislikeCount() + 1, kept.getDislikeCount());
        assertEquals(2, kept.getLikeOrDislike());
    }

    @Test
    public void aCategoryWithoutArticlesIs104() throws Exception {
        // Category "1" has no articles, so the repository reports error code 104 through onError
        // rather than an empty list.
        repository.getArticles("1", 1, 50, "recentArticles", onList(), onError);
        assertEquals(104, ((ZDPortalException) await()).getErrorCode());
    }
}
