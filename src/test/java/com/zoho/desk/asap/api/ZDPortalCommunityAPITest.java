package com.zoho.desk.asap.api;

import static com.zoho.desk.asap.api.PortalCalls.call;
import static com.zoho.desk.asap.api.PortalCalls.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zoho.desk.asap.api.response.ASAPUserStatistics;
import com.zoho.desk.asap.api.response.ASAPUsersList;
import com.zoho.desk.asap.api.response.CommunityCategoriesList;
import com.zoho.desk.asap.api.response.CommunityTopic;
import com.zoho.desk.asap.api.response.CommunityTopicComment;
import com.zoho.desk.asap.api.response.DeskTopicsList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import portalstub.PortalServer;

/**
 * The community calls against the portal stand-in: the announcements paged 25 at a time as the demo asks for them,
 * a signed-in user's new topic, comment and follows, their statistics, and the failures the callers branch on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PortalCalls.SignedIn.class, instrumentedPackages = "com.zoho.desk.asap.api.util")
public class ZDPortalCommunityAPITest {

    private static final String FORUM = "35665000000950003";

    private PortalServer portal;

    @Before
    public void start() throws Exception {
        // PortalCalls.start also clears the SDK's singletons, so a sign-in from an earlier test
        // does not carry over; no signIn runs here, so each test is a guest until it signs in.
        portal = PortalCalls.start();
    }

    @After
    public void stop() {
        // Also points the SDK back at the closed port and clears the SignedIn token.
        PortalCalls.stop(portal);
    }

    /**
     * Fetches one page of topics of the type with a fixed limit of 25; from 1 gives items 1 to 25
     * and from 26 gives 26 to 50. value throws an AssertionError if the call ends in onException.
     */
    private static DeskTopicsList topics(String type, int from) throws InterruptedException {
        HashMap<String, String> params = new HashMap<>(Map.of("type", type, "from", String.valueOf(from), "limit", "25"));
        return value(ZDPortalCallback.CommunityTopicsCallback.class, cb -> ZDPortalCommunityAPI.getTopics(cb, params));
    }

    @Test
    public void announcementsComeTwentyFiveAPage() throws Exception {
        DeskTopicsList first = topics("ANNOUNCEMENT", 1);
        assertEquals(25, first.getData().size());
        // getCount is the total across all pages (30), not the size of this page (25).
        assertEquals(30, first.getCount());
        assertTrue(first.getData().stream().allMatch(t -> t.getType().equals("ANNOUNCEMENT")));
        DeskTopicsList last = topics("ANNOUNCEMENT", 26);
        // The second page holds the 5 left over from 30 minus 25.
        assertEquals(5, last.getData().size());
        // No id on the first page repeats on the last, so the two pages do not overlap.
        assertFalse(first.getData().stream().anyMatch(t -> t.getId().equals(last.getData().get(0).getId())));
        assertTrue(topics("IDEA", 1).getData().isEmpty());

        CommunityCategoriesList categories = value(ZDPortalCallback.CommunityCategoriesCallback.class,
                cb -> ZDPortalCommunityAPI.getCommunityCategories(cb, null));
        // The post count arrives as a string, and "30" matches the announcement total checked
        // above.
        assertEquals("30", categories.getData().get(0).getPostCount());
        assertEquals(Long.valueOf(FORUM), categories.getData().get(1).getChild().get(0).getId());
    }

    @Test
    public void aSignedInUserPostsCommentsAndFollows() throws Exception {
        // Posting needs a signed-in user; failuresReachTheCaller shows the same post without
        // signIn failing with 403.
        PortalCalls.signIn();
        HashMap<String, Object> data = new HashMap<>(Map.of("subject", "Drainage overflow in Anna Nagar", "content", "<p>Since Monday.</p>",
                "type", "PROBLEM", "categoryId", FORUM, "tags", List.of("roads")));
        CommunityTopic topic = value(ZDPortalCallback.CommunityAddTopicCallback.class, cb -> ZDPortalCommunityAPI.addNewTopic(cb, data, null));
        // The creator id matching USER_ID shows the topic was posted under the token SignedIn
        // handed out.
        assertEquals(PortalCalls.USER_ID, topic.getCreator().getId());

        HashMap<String, Object> comment = new HashMap<>(Map.of("content", "The corporation was told."));
        // The returned value is ignored; only a successful call matters here.
        value(ZDPortalCallback.CommunityAddCommentCallback.class, cb -> ZDPortalCommunityAPI.addTopicComment(cb, comment, topic.getId(), null));
        List<CommunityTopicComment> comments = value(ZDPortalCallback.CommunityTopicCommentsCallback.class,
                cb -> ZDPortalCommunityAPI.getTopicComments(cb, topic.getId(), null));
        assertEquals("The corporation was told.", comments.get(0).getContent());

        value(ZDPortalCallback.CommunityFollowCallback.class, cb -> ZDPortalCommunityAPI.followTopic(cb, topic.getId(), null));
        // Details are read again after the follow, so isFollowing reflects the portal's stored
        // state rather than the follow call's reply.
        CommunityTopic followed = value(ZDPortalCallback.CommunityTopicDetailsCallback.class,
                cb -> ZDPortalCommunityAPI.getTopicDetails(cb, topic.getId(), null));
        assertTrue(followed.isFollowing());
        // Count "1" is the single comment added above.
        assertEquals("1", followed.getCommentCount());
        value(ZDPortalCallback.CommunityFollowCallback.class, cb -> ZDPortalCommunityAPI.unFollowTopic(cb, topic.getId(), null));
        assertFalse(((CommunityTopic) value(ZDPortalCallback.CommunityTopicDetailsCallback.class,
                cb -> ZDPortalCommunityAPI.getTopicDetails(cb, topic.getId(), null))).isFollowing());

        ASAPUserStatistics statistics = value(ZDPortalCallback.UserStatisticsCallback.class,
                cb -> ZDPortalUsersAPI.getUserStatistics(PortalCalls.USER_ID, cb, null));
        assertEquals("2", statistics.getPostCount());

        // Another seeded user's id, whom the signed-in user then follows.
        String arun = "35665000000123002";
        value(ZDPortalCallback.CommunityFollowCallback.class, cb -> ZDPortalUsersAPI.followUser(arun, cb, null));
        ASAPUsersList following = value(ZDPortalCallback.UsersCallback.class, cb -> ZDPortalUsersAPI.myFollowedUsers(cb, new HashMap<>()));
        // The followed list holds exactly that one user.
        assertEquals(List.of(arun), following.getData().stream().map(u -> u.getId()).toList());
    }

    @Test
    public void failuresReachTheCaller() throws Exception {
        // call, unlike value, does not throw on failure; topic id "1" is not in the seed, and the
        // call fails with code 106.
        assertEquals(106, call(ZDPortalCallback.CommunityTopicDetailsCallback.class,
                cb -> ZDPortalCommunityAPI.getTopicDetails(cb, "1", null)).exception.getErrorCode());
        HashMap<String, Object> data = new HashMap<>(Map.of("subject", "Guest post", "categoryId", FORUM));
        // No user is signed in, so SignedIn answers the token request with no_user and the post
        // fails with code 403.
        assertEquals(403, call(ZDPortalCallback.CommunityAddTopicCallback.class,
                cb -> ZDPortalCommunityAPI.addNewTopic(cb, data, null)).exception.getErrorCode());
    }
}
