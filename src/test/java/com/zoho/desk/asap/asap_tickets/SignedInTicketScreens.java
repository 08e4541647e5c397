package com.zoho.desk.asap.asap_tickets;

import android.app.Application;

import com.zoho.desk.asap.api.PortalCalls;
import com.zoho.desk.asap.api.SdkTestSupport;
import com.zoho.desk.asap.api.util.ZohoDeskPrefUtil;
import com.zoho.desk.asap.asap_tickets.localdata.DeskTicketsDatabase;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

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
        PortalCalls.signIn();
    }

    @After
    public void stop() {
        if (DeskTicketsDatabase.instance != null) {
            DeskTicketsDatabase.instance.close();
            DeskTicketsDatabase.instance = null;
        }
        SdkTestSupport.stopPortal(portal);
    }
}
