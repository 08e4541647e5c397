/*
 * Runs the SDK's config sync against a local portal server, started once for the class, and checks
 * what the sync leaves in TicketUtil's shared maps. The sync finishes asynchronously, so the test
 * polls until the department's layout entry exists before it reads anything. It then checks the
 * field order and the prefilled subject for the department and layout ids that MyApplication
 * supplies.
 */
package com.zoho.desk.asap.asapdemo;

import static org.junit.Assert.assertEquals;

import com.zoho.desk.asap.api.SdkTestSupport;
import com.zoho.desk.asap.api.util.ZohoDeskAPIImpl;
import com.zoho.desk.asap.asap_tickets.utils.PreFillTicketField;
import com.zoho.desk.asap.asap_tickets.utils.TicketUtil;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import portalstub.PortalServer;

/**
 * The demo's start against the portal stand-in: MyApplication sets the SDK up, then the config sync that MainActivity
 * starts downloads the ticket form and configures the submit form from it.
 */
@RunWith(RobolectricTestRunner.class)
public class TicketFormSyncTest {

    /**
     * Shared by the class's only test; started before it and stopped after it.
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
    public void configSyncLoadsTheFormAndShowsTheFieldsNotPrefilled() throws Exception {
        // The callback's own handling is not checked here; the test reads only the maps that
        // TicketUtil fills.
        ZohoDeskAPIImpl.getInstance(RuntimeEnvironment.getApplication()).checkAndSyncASAPConfig(new TicketFormSyncCallback());

        TicketUtil tickets = TicketUtil.getInstance();
        // Reading the map before this entry appears would give null, so the wait comes first.
        SdkTestSupport.await(() -> tickets.departmentLayoutMap.containsKey(MyApplication.getDeptIdToLoad()));
        // The layout's field api names, in order; "subject" is not among them because it is read
        // from the prefill map below.
        assertEquals(List.of("description", "cf_incident_date", "cf_visit_time", "cf_pincode"),
                tickets.departmentLayoutMap.get(MyApplication.getDeptIdToLoad()).get(MyApplication.getLayoutIdToLoad()));
        // Prefill entries are nested by department id, then layout id; the first one is the
        // subject.
        PreFillTicketField subject = tickets.preFillFields.get(MyApplication.getDeptIdToLoad())
                .get(MyApplication.getLayoutIdToLoad()).get(0);
        assertEquals("subject", subject.fieldApiName);
        assertEquals("Grievance", subject.fieldValue);
    }
}
