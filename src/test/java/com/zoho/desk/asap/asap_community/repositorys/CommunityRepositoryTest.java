/*
 * Runs CommunityRepository against a PortalServer started for each test. Each test waits on
 * callbacks through the shared AtomicReferences, then checks both what was delivered and the rows
 * the repository's database kept. Setup and teardown clear the static DeskCommunityDatabase
 * instance, so every test builds its database afresh. The topics helper turns the callback-based
 * loadTopics into a blocking call that returns either a topic list or the ZDPortalException.
 */
package com.zoho.desk.asap.asap_community.repositorys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zoho.desk.asap.api.PortalCalls;
import com.zoho.desk.asap.api.SdkTestSupport;
import com.zoho.desk.asap.api.ZDPortalCommunityAPI;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.asap_community.entities.CommunityCategory2;
import com.zoho.desk.asap.asap_community.entities.CommunityTopic2;
import com.zoho.desk.asap.asap_community.localdata.DeskCommunityDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import portalstub.PortalServer;

/**
 * The community's repository against the portal stand-in: announcements kept page by page (25 a page, the last page
 * saying no more) and an empty type answered with 104; the category tree kept with the root categories a signed-in
 * user can post in; a followed topic marked in the kept row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PortalCalls.SignedIn.class, instrumentedPackages = "com.zoho.desk.asap.api.util")
public class CommunityRepositoryTest {

    /** loadTopics' defaults for the user, label, sort order and tag. */
    private static final int DEFAULTS = 0x1 | 0x10 | 0x20 | 0x40 | 0x400;

    private PortalServer portal;
    private CommunityRepository repository;
    /**
     * Holds the latest fresh result or error; waits end when it becomes non-null, so it must be
     * emptied between calls.
     */
    private final AtomicReference<Object> outcome = new AtomicReference<>();
    /**
     * The more flag from the last fresh topics page.
     */
    private final AtomicReference<Boolean> hasMore = new AtomicReference<>();

    @Before
    public void start() throws Exception {
        portal = PortalCalls.start();
        // Without this the repository would reuse the previous test's database, and its rows would
        // count toward this test's totals.
        DeskCommunityDatabase.instance = null;
        repository = new CommunityRepository(RuntimeEnvironment.getApplication());
    }

    @After
    public void stop() {
        // Subscriptions are disposed before the database closes and the instance is cleared, so
        // the next test starts from nothing.
        repository.disposables.dispose();
        repository.database.close();
        DeskCommunityDatabase.instance = null;
        PortalCalls.stop(portal);
    }

    /**
     * Errors share the outcome slot with results, so a caller tells them apart by casting, as the
     * IDEA check does.
     */
    private final Function1<ZDPortalException, Unit> onError = e -> {
        outcome.set(e);
        return Unit.INSTANCE;
    };

    private Object topics(String type, int from) throws InterruptedException {
        Function3<List<CommunityTopic2>, Boolean, Boolean, Unit> onTopics = (topics, more, cached) -> {
            // Cached deliveries are skipped, so the wait ends only on the server's answer.
            if (!cached) {
                hasMore.set(more);
                outcome.set(topics);
            }
            return Unit.INSTANCE;
        };
        // Reads 25 topics from the offset given: from 1 gives 25 rows and more true; from 26 gives
        // the remaining 5 and more false.
        CommunityRepository.loadTopics(repository, null, "-1", false, type, null, null, null, from, Boolean.TRUE, 25, null,
                onTopics, onError, DEFAULTS);
        SdkTestSupport.await(() -> outcome.get() != null);
        // Emptying the slot makes the next call wait for its own answer.
        return outcome.getAndSet(null);
    }

    @Test
    public void announcementsAreKeptPageByPage() throws Exception {
        assertEquals(25, ((List<?>) topics("ANNOUNCEMENT", 1)).size());
        assertTrue(hasMore.get());
        assertEquals(5, ((List<?>) topics("ANNOUNCEMENT", 26)).size());
        assertFalse(hasMore.get());
        // Both pages are kept together: 25 + 5 = 30 rows for id -1 and type ANNOUNCEMENT.
        assertEquals(30, repository.database.deskCommunityTopicDAO().fetchTopics("-1", "ANNOUNCEMENT", null).size());
        assertEquals(104, ((ZDPortalException) topics("IDEA", 1)).getErrorCode());
    }

    @Test
    public void theCategoryTreeIsKeptWithTheCategoriesASignedInUserCanPostIn() throws Exception {
        PortalCalls.signIn();
        repository.loadCategories((categories, cached) -> {
            if (!cached) {
                outcome.set(categories);
            }
            return Unit.INSTANCE;
        }, onError);
        SdkTestSupport.await(() -> outcome.get() != null);
        List<?> roots = (List<?>) outcome.get();
        assertEquals(2, roots.size());
        // A null parent yields the kept roots; those plus the children of one root must total 4.
        assertEquals(4, repository.database.deskCommunityCategoryDAO().getSubCategories(null).size()
                + repository.database.deskCommunityCategoryDAO().getSubCategories("35665000000950002").size());
        // rootCategories is narrower than the delivered roots: of the two, only one is listed for
        // the signed-in user.
        assertEquals(List.of("Citizens' forum"), repository.rootCategories.stream().map(CommunityCategory2::getName).toList());
    }

    @Test
    public void aFollowedTopicIsMarkedInTheKeptRow() throws Exception {
        // Loads QUESTION topics first so that the row the follow updates is already kept.
        topics("QUESTION", 1);
        PortalCalls.signIn();
        String topicId = "35665000000961001";
        ZDPortalCommunityAPI.followTopic(new TopicFollowCallback(() -> Unit.INSTANCE, repository, topicId, onError), topicId, null);
        // Ends only once TopicFollowCallback has set isFollowed on the kept row.
        SdkTestSupport.await(() -> repository.database.deskCommunityTopicDAO().getTopic(topicId).isFollowed);
    }
}
