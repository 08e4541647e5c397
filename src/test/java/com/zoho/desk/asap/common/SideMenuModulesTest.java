/*
 * Syncs the portal configuration from a local portal server, waits on the preference flag that
 * marks the first fetch done, and then reads ZDPCommonUtil's side-menu map directly, without
 * drawing any screen. Because the map's key order is compared, the test also fixes the order of
 * the modules. It ends by checking the display name looked up for a language code.
 */
package com.zoho.desk.asap.common;

import static org.junit.Assert.assertEquals;

import com.zoho.desk.asap.api.SdkTestSupport;
import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.util.ZohoDeskAPIImpl;
import com.zoho.desk.asap.api.util.ZohoDeskPrefUtil;
import com.zoho.desk.asap.common.utils.ZDPCommonConstants;
import com.zoho.desk.asap.common.utils.ZDPCommonUtil;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import portalstub.PortalServer;

/**
 * The SDK's side menu lists the modules the portal configuration from the stand-in allows: the knowledge base, for a
 * guest submitting a ticket, and the chat bot; not the community, which the portal hides, nor my tickets, which need a
 * sign-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SideMenuModulesTest {

    /**
     * One portal server is shared by the class, started before the test and stopped after it.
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

    @Test
    public void sideMenuListsTheModulesTheSyncedConfigurationAllows() throws Exception {
        // The callbacks are left empty; the wait on isInitFetchDone below is what orders the sync
        // before the assertions.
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
        ZohoDeskPrefUtil prefUtil = ZohoDeskPrefUtil.getInstance(RuntimeEnvironment.getApplication());
        SdkTestSupport.await(prefUtil::isInitFetchDone);

        ZDPCommonUtil commonUtil = ZDPCommonUtil.Companion.getInstance(RuntimeEnvironment.getApplication());
        // List.copyOf keeps the key set's iteration order, so the assertion checks both which
        // module ids the map holds and their order: knowledge base, submit ticket, then the chat
        // bot.
        assertEquals(List.of(ZDPCommonConstants.Companion.getKB_ID(), ZDPCommonConstants.Companion.getSUBMIT_TICKET_ID(), ZDPCommonConstants.Companion.getGC_ID()),
                List.copyOf(commonUtil.getMapForSideMenu().keySet()));
        // The code "en" must resolve to the display name "English".
        assertEquals("English", commonUtil.getDisplayLanguage("en"));
    }
}
