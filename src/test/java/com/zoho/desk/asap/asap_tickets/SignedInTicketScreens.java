package com.zoho.desk.asap.asap_tickets;

import android.app.Application;

import androidx.core.content.FileProvider;

import com.zoho.desk.asap.api.PortalCalls;
import com.zoho.desk.asap.api.SdkTestSupport;
import com.zoho.desk.asap.api.util.ZohoDeskPrefUtil;
import com.zoho.desk.asap.asap_tickets.localdata.DeskTicketsDatabase;
import com.zoho.desk.asap.asap_tickets.utils.TicketUtil;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;

import portalstub.PortalServer;

/** The tickets screens' tests: the app started against the portal stand-in with the seeded user signed in. */
abstract class SignedInTicketScreens {

    protected PortalServer portal;

    @Before
    public void start() throws Exception {
        portal = SdkTestSupport.startPortal();
        Application app = RuntimeEnvironment.getApplication();
        app.onCreate();
        MyTicketsTest.await(ZohoDeskPrefUtil.getInstance(app)::isInitFetchDone);
        // the fields the app's ticket form shows are set again once this test's MainActivity fetches the form
        TicketUtil.getInstance().departmentLayoutMap.clear();
        PortalCalls.signIn();
    }

    @After
    public void stop() throws Exception {
        // FileProvider keeps the roots it read (under this test's files folder) for the process: the next test reads its own
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        if (DeskTicketsDatabase.instance != null) {
            DeskTicketsDatabase.instance.close();
            DeskTicketsDatabase.instance = null;
        }
        SdkTestSupport.stopPortal(portal);
    }
}
