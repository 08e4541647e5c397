package com.zoho.desk.asap.api;

import static com.zoho.desk.asap.api.PortalCalls.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zoho.desk.asap.api.util.ZohoDeskAPIImpl;
import com.zoho.desk.asap.common.activities.ZDPBaseActivity;
import com.zoho.desk.asap.common.platform.ZDPortalPlatformDataBridge;

import org.junit.After;
import org.junit.Before;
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
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import portalstub.PortalServer;

/**
 * The global search the search screen makes, against the portal stand-in: a word found in the signed-in user's
 * tickets, the articles and the community topics, each result marked with its module; on the search screen, a word with no
 * hits after one with hits shows only the no-data view, as a cleared field shows only the start-search view, and its pages
 * are tabs that switch, the Tickets tab's search sorted by relevance or by created time.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PortalCalls.SignedIn.class, instrumentedPackages = "com.zoho.desk.asap.api.util")
public class GlobalSearchTest {

    private PortalServer portal;

    @Before
    public void start() throws Exception {
        portal = PortalCalls.start();
        PortalCalls.signIn();
    }

    @After
    public void stop() {
        PortalCalls.stop(portal);
    }

    @Test
    public void aWordIsFoundInEveryModule() throws Exception {
        HashMap<String, String> params = new HashMap<>(Map.of("from", "1", "limit", "50", "searchModule", "tickets,Solutions,Community",
                "searchStr", "pension", "locale", "en"));
        JsonObject result = value(ZDPortalCallback.GlobalSearchCallback.class,
                cb -> ZohoDeskAPIImpl.getInstance().baseRepository.globalSearch(cb, params));
        List<String> modules = new ArrayList<>();
        for (JsonElement item : result.getAsJsonArray("data")) {
            modules.add(item.getAsJsonObject().get("module").getAsString());
        }
        assertEquals(List.of("tickets", "Solutions", "Community"), modules);
    }

    @Test
    public void aWordWithNoHitsShowsOnlyTheNoDataView() throws Exception {
        ZDPBaseActivity activity = Robolectric.buildActivity(ZDPBaseActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ZDPBaseActivity.class)).setup().get();
        View root = activity.getWindow().getDecorView();
        activity.inflatePlatformFragment(new ZDPortalPlatformDataBridge(activity, List.of("ASAP_COMMUNITY.json", "ASAP_KB.json", "ASAP_TICKETS.json")),
                new Bundle(), "globalSearch");
        SdkTestSupport.await(() -> SdkTestSupport.find(root, EditText.class) != null);
        SdkTestSupport.find(root, EditText.class).setText("water");
        SdkTestSupport.await(() -> SdkTestSupport.texts(root).contains("Water supply irregular"));
        SdkTestSupport.find(root, EditText.class).setText("zebra");
        SdkTestSupport.await(() -> SdkTestSupport.texts(root).contains("No matching results"));
        assertFalse(SdkTestSupport.texts(root).contains("Water supply irregular"));
        // no button under it (only My Tickets' no-data view offers one)
        assertNull(SdkTestSupport.shown(root, "zpRetryButton"));
        // a field cleared after hits shows the start-search view alone, on the All tab and then the Knowledge Base tab
        for (String[] hit : new String[][]{{"water", "Water supply irregular"}, {"grievance", "Track the status of your grievance"}}) {
            SdkTestSupport.find(root, EditText.class).setText(hit[0]);
            SdkTestSupport.await(() -> SdkTestSupport.texts(root).contains(hit[1]));
            SdkTestSupport.find(root, EditText.class).setText("");
            SdkTestSupport.await(() -> SdkTestSupport.texts(root).contains("Start typing to search") && !SdkTestSupport.texts(root).contains(hit[1]));
            SdkTestSupport.find(root, TabLayout.class).getTabAt(1).select();
        }
    }

    /** The search screen's pages are tabs named by the page titles; a tap switches the page. */
    @Test
    public void pagesAreTabsThatSwitch() throws Exception {
        ZDPBaseActivity activity = Robolectric.buildActivity(ZDPBaseActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ZDPBaseActivity.class)).setup().get();
        View root = activity.getWindow().getDecorView();
        activity.inflatePlatformFragment(new ZDPortalPlatformDataBridge(activity, List.of("ASAP_COMMUNITY.json", "ASAP_KB.json", "ASAP_TICKETS.json")),
                new Bundle(), "globalSearch");
        SdkTestSupport.await(() -> SdkTestSupport.texts(root).containsAll(List.of("All", "Knowledge Base", "My Tickets")));
        TabLayout tabs = SdkTestSupport.find(root, TabLayout.class);
        assertEquals(0, tabs.getSelectedTabPosition());
        // a tab is the parent of its title
        ((View) SdkTestSupport.withText(root, "My Tickets").getParent()).performClick();
        SdkTestSupport.await(() -> SdkTestSupport.find(root, ViewPager2.class).getCurrentItem() == 2);
        assertEquals(2, tabs.getSelectedTabPosition());
        // its tickets with the word come most relevant first under the sort and its arrow; Created time lists them newest first
        List<String> watched = List.of("Relevance", "Created time", "Old pension request", "Street light not working");
        Supplier<List<String>> listed = () -> SdkTestSupport.texts(root.findViewById("ticketChildListScreen".hashCode())).stream()
                .filter(watched::contains).collect(Collectors.toList());
        SdkTestSupport.find(root, EditText.class).setText("st");
        SdkTestSupport.await(() -> listed.get().equals(List.of("Relevance", "Old pension request", "Street light not working")));
        assertTrue(root.findViewById("zpSortDownArrow".hashCode()).isShown());
        ((View) SdkTestSupport.withText(root, "Relevance").getParent()).performClick();
        SdkTestSupport.await(() -> SdkTestSupport.withText(root, "Created time") != null);
        ((View) SdkTestSupport.withText(root, "Created time").getParent()).performClick();
        // the sheet hands on the choice once it has slid away
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        SdkTestSupport.await(() -> listed.get().equals(List.of("Created time", "Street light not working", "Old pension request")));
    }
}
