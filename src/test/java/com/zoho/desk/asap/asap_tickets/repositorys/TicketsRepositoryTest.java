/*
 * Drives the tickets repository through real SDK calls to a PortalServer started for each test,
 * then reads the database's DAOs to check what was stored. Each test clears
 * DeskTicketsDatabase.instance before building a TicketsRepository, so the repository opens its
 * own database, and afterwards closes it and clears the singleton again. The calls are
 * asynchronous: callbacks put their result into an AtomicReference, and SdkTestSupport.await polls
 * until it is set before any assertion runs.
 */
package com.zoho.desk.asap.asap_tickets.repositorys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zoho.desk.asap.api.PortalCalls;
import com.zoho.desk.asap.api.SdkTestSupport;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.ZDPortalTicketsAPI;
import com.zoho.desk.asap.asap_tickets.entities.TicketCommentEntity;
import com.zoho.desk.asap.asap_tickets.entities.TicketConversationEntity;
import com.zoho.desk.asap.asap_tickets.entities.TicketEntity;
import com.zoho.desk.asap.asap_tickets.localdata.DeskTicketsDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;
import portalstub.PortalServer;

/**
 * The tickets module's repository against the portal stand-in: a ticket list page kept in the database by its filter
 * (a filter with no tickets answered with 104), a conversation page kept for its ticket, and a new
 * comment kept with its commenter.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PortalCalls.SignedIn.class, instrumentedPackages = "com.zoho.desk.asap.api.util")
public class TicketsRepositoryTest {

    /**
     * Ticket id the seed data is expected to return first for the Open filter; it also owns the
     * conversation and comment used below.
     */
    private static final String SEEDED_TICKET = "35665000000200001";

    private PortalServer portal;
    private TicketsRepository repository;

    @Before
    public void start() throws Exception {
        portal = PortalCalls.start();
        PortalCalls.signIn();
        // Clearing the shared singleton makes the new repository open a fresh database instead of
        // reusing one left by an earlier test.
        DeskTicketsDatabase.instance = null;
        repository = new TicketsRepository(RuntimeEnvironment.getApplication());
    }

    @After
    public void stop() {
        // Closed before the singleton is cleared, so no later test is handed this closed instance.
        repository.database.close();
        DeskTicketsDatabase.instance = null;
        PortalCalls.stop(portal);
    }

    /** Lists the user's tickets of the status as the tickets list does on a refresh (load mode 1). */
    private Object sync(String status) throws InterruptedException {
        // Holds either a ZDPortalException or the ticket list, whichever callback fires; any
        // non-null value ends the wait, and the caller tells the two apart by casting.
        AtomicReference<Object> outcome = new AtomicReference<>();
        // Map.of is immutable, so it is copied into a mutable HashMap; this asks for the first 20
        // of the user's own tickets with the given status.
        HashMap<String, String> params = new HashMap<>(Map.of("from", "1", "limit", "20", "status", status, "type", "Mytickets"));
        // Load mode 1, the status, "Mytickets", "101" and null are the same values the DAO lookup
        // in the test passes, which is how a stored page is found again under its filter.
        ZDPortalTicketsAPI.getTicketsList(new TicketsSyncCallback(repository, 1, status, "Mytickets", "101", null,
                (ZDPortalException e) -> {
                    outcome.set(e);
                    return Unit.INSTANCE;
                },
                (List<? extends TicketEntity> tickets, Boolean hasMore, Boolean offline) -> {
                    outcome.set(tickets);
                    return Unit.INSTANCE;
                }), params);
        SdkTestSupport.await(() -> outcome.get() != null);
        return outcome.get();
    }

    @Test
    public void aTicketsPageIsKeptByItsFilterAndAnEmptyOneIs104() throws Exception {
        List<?> open = (List<?>) sync("Open");
        assertEquals(SEEDED_TICKET, ((TicketEntity) open.get(0)).getId());
        // Looked up with the four values given to the callback, so a size of 1 shows the page was
        // stored under exactly that filter.
        assertEquals(1, repository.database.ticketDAO().checkConditionAndGetTickets("Open", "Mytickets", "101", null).size());

        // A status with no tickets reaches the error callback instead of the list callback,
        // carrying code 104.
        ZDPortalException none = (ZDPortalException) sync("On Hold");
        assertEquals(104, none.getErrorCode());
        // Nothing is stored for On Hold, while the Open page from the first call is still there,
        // so the empty answer did not clear other filters.
        assertTrue(repository.database.ticketDAO().getTickets("On Hold", "Mytickets").isEmpty());
        assertEquals(1, repository.database.ticketDAO().getTickets("Open", "Mytickets").size());
    }

    @Test
    public void aConversationPageAndANewCommentAreKeptForTheTicket() throws Exception {
        AtomicReference<List<? extends TicketConversationEntity>> page = new AtomicReference<>();
        // The callback gets the repository, the ticket id and page 1, so the fetched threads are
        // stored for that ticket before the list reaches the lambda.
        ZDPortalTicketsAPI.getTicketConversation(new TicketConversationCallback(repository, SEEDED_TICKET, 1,
                (List<? extends TicketConversationEntity> items, Boolean hasMore, Boolean offline) -> {
                    page.set(items);
                    return Unit.INSTANCE;
                }, e -> Unit.INSTANCE), SEEDED_TICKET, null, true);
        SdkTestSupport.await(() -> page.get() != null);
        // Two thread rows are stored, and the first carries its responder's name as read back from
        // the database.
        assertEquals(2, repository.database.ticketThreadDAO().getTicketThreads(SEEDED_TICKET).size());
        assertEquals("Helpline agent", repository.database.ticketThreadDAO().getTicketThreads(SEEDED_TICKET).get(0).getResponder().getName());

        AtomicReference<TicketCommentEntity> comment = new AtomicReference<>();
        // The comment body is copied into a mutable HashMap, as with the list parameters.
        HashMap<String, Object> data = new HashMap<>(Map.of("content", "Pole number 14."));
        ZDPortalTicketsAPI.addComment(new TicketCommentCallbackAdapter(repository, SEEDED_TICKET, c -> {
            comment.set(c);
            return Unit.INSTANCE;
        }, e -> Unit.INSTANCE), SEEDED_TICKET, data, null, true);
        SdkTestSupport.await(() -> comment.get() != null);
        // The commenter's name comes back on the stored comment, and exactly one comment row is
        // kept for the ticket.
        assertEquals("Kavya Raman", comment.get().getCommenterName());
        assertEquals(1, repository.database.ticketCommentDAO().getTicketComments(SEEDED_TICKET).size());
    }
}
