/*
 * Checks the announcements screen against one PortalServer shared by the whole class, started once
 * before all tests and stopped after them. Two tests read the seeded community topics as served;
 * the other two swap the server's topic list, through reflection, for a filtered copy and restore
 * the original in a finally block, so later tests see the full seed again. The list is reached
 * either through AnnouncementActivity or through MainActivity's drawer, which puts an
 * AnnouncementListFragment in the fragment container. Loading is asynchronous, so each check waits
 * with SdkTestSupport.await on the adapter's item count or on a view's visibility.
 */
package com.zoho.desk.asap.asapdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.zoho.desk.asap.api.SdkTestSupport;
import com.zoho.desk.asap.asapdemo.adapters.CommunityTopicAdapter;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.Reader;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;

import portalstub.PortalServer;

/**
 * Announcements list the portal's announcement topics 25 a page, load the next page, and open a topic; the drawer
 * shows them in place of the home screen and back.
 */
@RunWith(RobolectricTestRunner.class)
public class AnnouncementActivityTest {

    private static PortalServer portal;

    @BeforeClass
    public static void startPortal() throws Exception {
        portal = SdkTestSupport.startPortal();
    }

    @AfterClass
    public static void stopPortal() {
        SdkTestSupport.stopPortal(portal);
    }

    @Test
    public void announcementsArePagedAndOpenTheirTopic() throws Exception {
        AnnouncementActivity activity = Robolectric.buildActivity(AnnouncementActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.announcement_list);
        // The first page holds 25 items, and the wait polls until the asynchronous load has filled
        // it.
        SdkTestSupport.await(() -> list.getAdapter().getItemCount() == 25);

        // Asks for the next page; a count of 30 means five more topics arrived.
        AnnouncementActivity.Companion.onLoadMore(activity);
        SdkTestSupport.await(() -> list.getAdapter().getItemCount() == 30);

        // The list has no parent layout pass in this test, so it is measured and laid out by hand
        // to create the child views that getChildAt(0) reads.
        list.measure(0, 0);
        list.layout(0, 0, 720, 1280);
        TextView subject = list.getChildAt(0).findViewById(R.id.subject);
        list.getChildAt(0).performClick();
        // Clicking the first row starts another activity, whose extras name the Community screen
        // and the topic id; the seed file's subject for that id must match the row's text.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("Community", opened.getStringExtra("onLangChanged"));
        assertEquals(subject.getText().toString(), seedSubject(opened.getStringExtra("communityTopicId")));
    }

    @Test
    public void drawerSwitchesBetweenAnnouncementsAndHome() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationView navigation = activity.findViewById(R.id.navigation_view);

        activity.onNavigationItemSelected(navigation.getMenu().findItem(R.id.menu_announcement));
        // Fragment transactions run on the main looper, so it is idled before the container's
        // fragment is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.fragmet_container);
        assertTrue(shown instanceof AnnouncementListFragment);
        RecyclerView list = shown.getView().findViewById(R.id.announcement_list);
        SdkTestSupport.await(() -> list.getAdapter().getItemCount() == 25);

        activity.onNavigationItemSelected(navigation.getMenu().findItem(R.id.menu_home));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragmet_container) instanceof HomeFragment);
    }

    /** Paging's end: with exactly 25 announcement topics, the next page comes back empty and the loading row goes. */
    @Test
    public void scrollingPastTheLastPageAsksForNoMore() throws Exception {
        // The pattern matches five ids, the prefix followed by 26 to 29 or by 30; dropping them
        // leaves the 25 topics the method's comment relies on, one full page.
        JsonArray seeded = keepTopics(t -> !t.get("id").getAsString().matches("3566500000096002[6-9]|35665000000960030"));
        try {
            RecyclerView list = announcementsFragment().getView().findViewById(R.id.announcement_list);
            CommunityTopicAdapter adapter = (CommunityTopicAdapter) list.getAdapter();
            SdkTestSupport.await(() -> adapter.getItemCount() == 25);
            // Scrolling far past the end triggers a next-page request; once loading ends the count
            // is still 25, so neither a loading row nor any extra item is left.
            scrollToEnd(list);
            SdkTestSupport.await(() -> !adapter.isLoading());
            assertEquals(25, adapter.getItemCount());
        } finally {
            setTopics(seeded);
        }
    }

    /** A portal without announcement topics: the error view shows the no-topics message and the list stays empty. */
    @Test
    public void noAnnouncementTopicsShowTheNoTopicsMessage() throws Exception {
        // Keeps only topics whose type is not ANNOUNCEMENT, so the server still holds topics, but
        // none for this screen.
        JsonArray seeded = keepTopics(t -> !t.get("type").getAsString().equals("ANNOUNCEMENT"));
        try {
            View view = announcementsFragment().getView();
            View error = view.findViewById(R.id.announcement_error_view);
            SdkTestSupport.await(() -> error.getVisibility() == View.VISIBLE);
            assertEquals(view.getContext().getString(R.string.DeskPortal_Errormsg_no_topics),
                    ((TextView) error.findViewById(R.id.desk_community_error_msg)).getText().toString());
            // The adapter stays empty while the error view is shown.
            assertEquals(0, ((RecyclerView) view.findViewById(R.id.announcement_list)).getAdapter().getItemCount());
        } finally {
            setTopics(seeded);
        }
    }

    /** Keeps only the portal's community topics that pass the filter; gives back those it held. */
    private static JsonArray keepTopics(java.util.function.Predicate<JsonObject> keep) throws Exception {
        JsonArray kept = new JsonArray();
        // The topics the server currently holds are filtered into a new array, which then replaces
        // the server's list; the replaced list is returned for restoring.
        portal.stored("communityTopics").forEach(t -> { if (keep.test(t.getAsJsonObject())) kept.add(t); });
        return setTopics(kept);
    }

    private static JsonArray setTopics(JsonArray topics) throws Exception {
        // The server's data field is private, so it is reached through reflection.
        Field field = PortalServer.class.getDeclaredField("data");
        field.setAccessible(true);
        JsonObject data = (JsonObject) field.get(portal);
        // Reading the old list and writing the new one happen under the JsonObject's monitor, so
        // they stay together for any other code that locks the same object.
        synchronized (data) {
            JsonArray held = data.getAsJsonArray("communityTopics");
            data.add("communityTopics", topics);
            return held;
        }
    }

    private static Fragment announcementsFragment() {
        // Builds a new MainActivity on each call, picks the announcement item in its drawer and
        // idles the looper so the fragment is attached before it is returned.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationView navigation = activity.findViewById(R.id.navigation_view);
        activity.onNavigationItemSelected(navigation.getMenu().findItem(R.id.menu_announcement));
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragmet_container);
    }

    private static void scrollToEnd(RecyclerView list) {
        // Exact 720 by 1280 specs give the list a real height, so scrollBy can move it; 100_000
        // pixels is far beyond the content and lands at the end.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        list.scrollBy(0, 100_000);
    }

    private static String seedSubject(String topicId) throws Exception {
        // The path is relative to the directory the tests run in; the seed file's communityTopics
        // array is searched in order for the id.
        try (Reader seed = Files.newBufferedReader(Paths.get("stubs", "seed-community.json"))) {
            for (JsonElement topic : new Gson().fromJson(seed, JsonObject.class).getAsJsonArray("communityTopics")) {
                if (topic.getAsJsonObject().get("id").getAsString().equals(topicId)) {
                    return topic.getAsJsonObject().get("subject").getAsString();
                }
            }
        }
        // Returns null when no seeded topic has the id, and the subject assertion then fails.
        return null;
    }
}
