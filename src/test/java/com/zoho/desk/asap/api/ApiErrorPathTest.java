/*
 * Runs the portal SDK against local HTTP servers to check how failures reach the callbacks. A JDK
 * HttpServer serves fixed config replies whose error codes are checked through a sync helper. That
 * helper turns both callbacks into one awaited value. Stub portal servers back the unknown-form
 * case and a burst of 80 parallel OkHttp calls. The SDK reads its domain from a system property,
 * so each test points that property at its server and stop() resets it afterwards.
 */
package com.zoho.desk.asap.api;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;
import com.zoho.desk.asap.api.response.TicketForm;
import com.zoho.desk.asap.api.util.ZohoDeskAPIImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Request;
import okhttp3.Response;

import portalstub.PortalServer;

/**
 * A call that fails reaches the caller's onException with a ZDPortalException: a server error, a reply that is not
 * the expected JSON, a config reply without a desk key, and a form the portal doesn't have. Calls made at once all
 * reach the portal.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiErrorPathTest {

    private HttpServer server;

    @Before
    public void reset() throws Exception {
        // Resets the SDK's shared state before each test, so an earlier init or config does not
        // carry over.
        SdkTestSupport.resetSdk();
    }

    @After
    public void stop() {
        // Points the domain back at NO_PORTAL, so later tests do not call a server that has been
        // stopped.
        System.setProperty(ZohoDeskAPIImpl.DOMAIN_SETTING, SdkTestSupport.NO_PORTAL);
        if (server != null) {
            server.stop(0);
        }
    }

    /** A server whose config call always answers with the given status and body. */
    private void serveConfig(int status, String body) throws Exception {
        // Port 0 lets the OS choose a free port, which is read back below to build the domain.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/portal/api/asapConfig", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // The length is given in bytes, not characters, so that non-ASCII bodies keep a
            // correct Content-Length.
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // The trailing slash matters because the SDK appends its API paths to this domain.
        System.setProperty(ZohoDeskAPIImpl.DOMAIN_SETTING, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    /**
     * Waits for whichever callback fires first. A success is stored as a code-0 exception, so a
     * sync that wrongly succeeds fails the code assertion instead of hanging the wait.
     */
    private ZDPortalException sync() throws Exception {
        AtomicReference<ZDPortalException> failure = new AtomicReference<>();
        ZohoDeskAPIImpl.getInstance().checkAndSyncASAPConfig(new ZDPortalCallback.ASAPSyncCallback() {
            @Override
            public void serverHitNeeded() {
            }

            @Override
            public void onASAPSyncSuccess() {
                failure.set(new ZDPortalException(0, "synced"));
            }

            @Override
            public void onException(ZDPortalException exception) {
                failure.set(exception);
            }
        });
        SdkTestSupport.await(() -> failure.get() != null);
        return failure.get();
    }

    @Test
    public void configSyncFailures() throws Exception {
        serveConfig(500, "{\"message\":\"down\"}");
        // initDesk runs after serveConfig, so the SDK starts with the local server already set as
        // its domain.
        ZohoDeskPortalSDK.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).initDesk(1L, "app", ZohoDeskPortalSDK.DataCenter.IN);
        // A 500 reply is expected to surface as error code 106.
        assertEquals(106, sync().getErrorCode());

        // stop() shuts down the previous server and resets the domain before the next reply is
        // served on a new port.
        stop();
        serveConfig(200, "<html>not json</html>");
        assertEquals(103, sync().getErrorCode());

        stop();
        serveConfig(200, "{\"hcId\":\"1\"}");
        // A valid JSON reply with no deskKey fails with the same code, 103, as a body that is not
        // JSON.
        assertEquals(103, sync().getErrorCode());
    }

    @Test
    public void ticketFormOfAnUnknownDepartmentFails() throws Exception {
        PortalServer portal = PortalServer.start(0);
        try {
            System.setProperty(ZohoDeskAPIImpl.DOMAIN_SETTING, portal.url());
            ZohoDeskPortalSDK.getInstance(org.robolectric.RuntimeEnvironment.getApplication())
                    .initDesk(60006847101L, "YOUR_API_KEY", ZohoDeskPortalSDK.DataCenter.IN);
            HashMap<String, String> params = new HashMap<>();
            // Department "1" is not known to the stub portal, so fetching its form must reach
            // onException with 106.
            params.put("departmentId", "1");
            params.put("layoutId", "2");
            AtomicReference<ZDPortalException> failure = new AtomicReference<>();
            ZDPortalTicketsAPI.getTicketForm(new ZDPortalCallback.TicketFormCallback() {
                @Override
                public void onTicketFormDownloaded(TicketForm form) {
                }

                @Override
                public void onException(ZDPortalException exception) {
                    failure.set(exception);
                }
            }, params, "multiLayout");
            SdkTestSupport.await(() -> failure.get() != null);
            assertEquals(106, failure.get().getErrorCode());
        } finally {
            portal.stop();
        }
    }

    /** The SDK's clients share the cache directory's one cache: with a cache each, calls at once failed on its files. */
    @Test
    public void callsAtOnceAllReachThePortal() throws Exception {
        PortalServer portal = PortalCalls.start();
        // With 8 threads and 80 calls, many requests are in flight at the same time.
        ExecutorService pool = Executors.newFixedThreadPool(8);
        try {
            List<Future<Integer>> codes = new ArrayList<>();
            for (int i = 0; i < 80; i++) {
                codes.add(pool.submit(() -> {
                    // Each call builds its own client from the shared builder, which is the
                    // concurrent path under test.
                    try (Response response = ZohoNetworkProvider.getClientBuilder().build().newCall(new Request.Builder()
                            .url(portal.url() + "portal/api/asapConfig?appId=YOUR_API_KEY&orgId=60006847101").build()).execute()) {
                        // A 200 reply is counted only if its body contains "deskKey"; otherwise 0
                        // is returned, so a wrong body fails the assertion below.
                        return response.body().string().contains("deskKey") ? response.code() : 0;
                    }
                }));
            }
            for (Future<Integer> code : codes) {
                // Future.get rethrows a failed call as an ExecutionException, so an I/O error in
                // any call also fails the test.
                assertEquals(200, (int) code.get());
            }
        } finally {
            // The pool and the portal are released in finally even when an assertion fails.
            pool.shutdown();
            PortalCalls.stop(portal);
        }
    }
}
