package com.zoho.desk.asap.api;

import static com.zoho.desk.asap.api.PortalCalls.value;
import static org.junit.Assert.assertEquals;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zoho.desk.asap.api.util.ZohoDeskAPIImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import portalstub.PortalServer;

/**
 * The global search the search screen makes, against the portal stand-in: a word found in the signed-in user's
 * tickets, the articles and the community topics, each result marked with its module.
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
}
