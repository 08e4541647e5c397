/*
 * Tests the ticket calls of a signed-in user against a local portal server that is started before
 * each test and stopped after it. Each test calls ZDPortalTicketsAPI, ZDPortalAPI or
 * ZDPortalContactsAPI through PortalCalls. PortalCalls.value hands back the callback's result, and
 * PortalCalls.call hands back an outcome whose exception field the failure test reads. The ids of
 * the seeded department, layout and ticket are shared as constants. The portal field is the only
 * mutable state, and one test replaces it.
 */
package com.zoho.desk.asap.api;

import static com.zoho.desk.asap.api.PortalCalls.call;
import static com.zoho.desk.asap.api.PortalCalls.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zoho.desk.asap.api.response.ASAPAttachmentUploadResponse;
import com.zoho.desk.asap.api.response.ASAPAttachmentsList;
import com.zoho.desk.asap.api.response.ASAPContact;
import com.zoho.desk.asap.api.response.DepartmentsList;
import com.zoho.desk.asap.api.response.Layouts;
import com.zoho.desk.asap.api.response.ProductsList;
import com.zoho.desk.asap.api.response.Ticket;
import com.zoho.desk.asap.api.response.TicketComment;
import com.zoho.desk.asap.api.response.TicketConversation;
import com.zoho.desk.asap.api.response.TicketThread;
import com.zoho.desk.asap.api.response.TicketsList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import portalstub.PortalServer;

/**
 * The tickets calls of a signed-in user against the portal stand-in: create a ticket, then find it listed, searched
 * and counted; reply and comment on it; the portal lookups behind the form; an attachment sent with a ticket; and the
 * failures the callers branch on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PortalCalls.SignedIn.class, instrumentedPackages = "com.zoho.desk.asap.api.util")
public class ZDPortalTicketsAPITest {

    /**
     * Department of the portal's seed: the tests create tickets in it, list tickets by it, and
     * expect its two seeded products and one layout.
     */
    private static final String DEPARTMENT = "35665000000010772";
    private static final String LAYOUT = "35665000000011350";
    /**
     * Ticket present in the seed, which the conversation test replies to and comments on.
     */
    private static final String SEEDED_TICKET = "35665000000200001";

    /**
     * Can be swapped for a new server in failuresReachTheCaller, so stop() shuts down whichever
     * instance the field holds when the test ends.
     */
    private PortalServer portal;

    @Before
    public void start() throws Exception {
        portal = PortalCalls.start();
        // Signing in here covers every test; the 403 check in failuresReachTheCaller relies on a
        // server started afterwards without this call.
        PortalCalls.signIn();
    }

    @After
    public void stop() {
        PortalCalls.stop(portal);
    }

    /**
     * Pairs alternating arguments into a map, so params("from", "1", "limit", "2") gives {from=1,
     * limit=2}. An odd count throws ArrayIndexOutOfBoundsException when the last key looks for its
     * value.
     */
    private static HashMap<String, String> params(String... keyValues) {
        HashMap<String, String> params = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        return params;
    }

    /** This year's tickets of the user on the channel, as MainActivity asks for them. */
    private static int webTicketsThisYear() throws Exception {
        // The current year bounds the range, so in 2026 createdTimeRange reads
        // "2026-01-01T00:00:00.000Z,2026-12-31T23:59:00.000Z", with a comma between start and end.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        JSONObject counts = value(ZDPortalCallback.TicketsCountCallback.class, cb -> ZDPortalTicketsAPI.getTicketsCountByFieldValues(cb,
                params("userId", PortalCalls.USER_ID, "field", "channel",
                        "createdTimeRange", year + "-01-01T00:00:00.000Z," + year + "-12-31T23:59:00.000Z")));
        // Counts are grouped under the field that was asked for, and each entry carries a value
        // and its count as a string.
        JSONArray channels = counts.getJSONArray("channel");
        for (int i = 0; i < channels.length(); i++) {
            if (channels.getJSONObject(i).getString("value").equals("Web")) {
                return Integer.parseInt(channels.getJSONObject(i).getString("count"));
            }
        }
        // With no Web entry the count is taken as 0, so a user with no tickets this year still
        // yields a number to compare.
        return 0;
    }

    @Test
    public void aCreatedTicketIsListedSearchedAndCounted() throws Exception {
        // Taken before the ticket is created, so the later check depends only on the difference
        // and not on what the seed holds.
        int before = webTicketsThisYear();
        HashMap<String, Object> data = new HashMap<>();
        data.put("subject", "Bus shelter roof leaks");
        data.put("departmentId", DEPARTMENT);
        data.put("layoutId", LAYOUT);
        // Custom fields travel nested under the "cf" key, not beside the standard fields.
        data.put("cf", Map.of("cf_pincode", "600001"));
        Ticket created = value(ZDPortalCallback.CreateTicketCallback.class, cb -> ZDPortalTicketsAPI.createTicket(cb, data, null));
        assertEquals("Open", created.getStatus());
        // numbered after the portal's highest (#104)
        assertEquals("105", created.getTicketNumber());

        // The first page of two, filtered by department: the new ticket must come first, and a
        // seeded ticket must fill the second slot.
        TicketsList mine = value(ZDPortalCallback.TicketsCallback.class, cb -> ZDPortalTicketsAPI.getTicketsList(cb,
                params("from", "1", "limit", "2", "departmentId", DEPARTMENT)));
        assertEquals(created.getId(), mine.getData().get(0).getId());
        assertEquals(2, mine.getData().size());

        // Only the new ticket's subject contains "shelter", so the search must return exactly that
        // one id.
        TicketsList found = value(ZDPortalCallback.TicketsCallback.class, cb -> ZDPortalTicketsAPI.searchTickets(cb, params("searchStr", "shelter")));
        assertEquals(List.of(created.getId()), found.getData().stream().map(Ticket::getId).toList());

        // The ticket created above is counted under the Web channel for this year, so the count
        // grows by exactly one.
        assertEquals(before + 1, webTicketsThisYear());

        // Map.of is wrapped in a HashMap because the call takes a HashMap.
        Ticket closed = value(ZDPortalCallback.TicketDetailsCallback.class, cb -> ZDPortalTicketsAPI.updateTicket(cb, created.getId(),
                new HashMap<>(Map.of("status", "Closed")), null));
        assertEquals("Closed", closed.getStatus());
        // Read back from the portal, which shows the close was stored and not only echoed in the
        // update's reply.
        assertEquals("Closed", ((Ticket) value(ZDPortalCallback.TicketDetailsCallback.class,
                cb -> ZDPortalTicketsAPI.getTicketDetails(cb, created.getId(), null))).getStatus());
    }

    @Test
    public void aReplyAndACommentJoinTheConversation() throws Exception {
        HashMap<String, Object> reply = new HashMap<>(Map.of("content", "It is still off today.", "contentType", "plainText"));
        TicketThread thread = value(ZDPortalCallback.ThreadDetailsCallback.class, cb -> ZDPortalTicketsAPI.addThread(cb, SEEDED_TICKET, reply, null));
        // The reply is credited to the signed-in user.
        assertEquals(PortalCalls.USER_ID, thread.getAuthor().getId());

        HashMap<String, Object> note = new HashMap<>(Map.of("content", "Pole number 14.", "isPublic", true));
        // The comment's id is kept so the same comment can be edited and later deleted.
        TicketComment comment = value(ZDPortalCallback.TicketCommentCallback.class, cb -> ZDPortalTicketsAPI.addComment(cb, SEEDED_TICKET, note, null, true));
        TicketComment edited = value(ZDPortalCallback.TicketCommentCallback.class, cb -> ZDPortalTicketsAPI.updateComment(cb, SEEDED_TICKET,
                comment.getId(), new HashMap<>(Map.of("content", "Pole number 15.")), null, true));
        assertEquals("Pole number 15.", edited.getContent());

        TicketConversation conversation = value(ZDPortalCallback.TicketConversationCallback.class,
                cb -> ZDPortalTicketsAPI.getTicketConversation(cb, SEEDED_TICKET, params("from", "1", "limit", "20"), true));
        // Four items, of which the reply and the comment added above are two; the edited text must
        // show on the comment.
        assertEquals(4, conversation.getData().size());
        assertTrue(conversation.getData().stream().anyMatch(item -> "comment".equals(item.get("type")) && "Pole number 15.".equals(item.get("content"))));

        value(ZDPortalCallback.CommentDeleteCallback.class, cb -> ZDPortalTicketsAPI.deleteTicketComment(cb, SEEDED_TICKET, comment.getId(), null));
        // Deleting the comment leaves 4 - 1 = 3 items. With null params the full conversation is
        // still returned.
        assertEquals(3, ((TicketConversation) value(ZDPortalCallback.TicketConversationCallback.class,
                cb -> ZDPortalTicketsAPI.getTicketConversation(cb, SEEDED_TICKET, null, true))).getData().size());
    }

    @Test
    public void theFormsLookupsComeFromThePortal() throws Exception {
        DepartmentsList departments = value(ZDPortalCallback.DepartmensCallback.class, cb -> ZDPortalAPI.getDepartments(cb, null));
        // The seeded department comes back first.
        assertEquals(DEPARTMENT, departments.getData().get(0).getId());
        Layouts layouts = value(ZDPortalCallback.LayoutsCallback.class, cb -> ZDPortalAPI.getLayouts(cb, params("departmentId", DEPARTMENT)));
        assertEquals(1, layouts.getData().size());
        assertEquals(LAYOUT, layouts.getData().get(0).getId());
        // Products follow the department asked for: the seed's are all in the first one.
        assertEquals(2, ((ProductsList) value(ZDPortalCallback.ProductsCallback.class,
                cb -> ZDPortalAPI.getProductsList(cb, params("departmentId", DEPARTMENT)))).getData().size());
        // A department id with no seeded products yields an empty list and not a failure.
        assertEquals(0, ((ProductsList) value(ZDPortalCallback.ProductsCallback.class,
                cb -> ZDPortalAPI.getProductsList(cb, params("departmentId", "35665000000010900")))).getData().size());
        // The email lookup resolves to the signed-in user's contact id.
        ASAPContact me = value(ZDPortalCallback.ASAPContactCallback.class, cb -> ZDPortalContactsAPI.getContactByEmail(cb, "kavya@example.com", null));
        assertEquals(PortalCalls.USER_ID, me.getId());
    }

    @Test
    public void failuresReachTheCaller() throws Exception {
        // 106 is the code both for an unknown ticket id and for a ticket created without a
        // subject.
        assertEquals(106, call(ZDPortalCallback.TicketDetailsCallback.class,
                cb -> ZDPortalTicketsAPI.getTicketDetails(cb, "1", null)).exception.getErrorCode());
        HashMap<String, Object> noSubject = new HashMap<>(Map.of("departmentId", DEPARTMENT));
        assertEquals(106, call(ZDPortalCallback.CreateTicketCallback.class,
                cb -> ZDPortalTicketsAPI.createTicket(cb, noSubject, null)).exception.getErrorCode());
        // The new server has no session, because signIn is not repeated, so listing tickets fails
        // with 403.
        PortalCalls.stop(portal);
        portal = PortalCalls.start();
        assertEquals(403, call(ZDPortalCallback.TicketsCallback.class,
                cb -> ZDPortalTicketsAPI.getTicketsList(cb, null)).exception.getErrorCode());
    }

    @Test
    public void anAttachmentSentWithATicketDownloadsAgain() throws Exception {
        // The temp file's name is random, so the check below compares against photo.getName()
        // rather than a literal.
        File photo = File.createTempFile("pole", ".txt");
        Files.write(photo.toPath(), "Pole 14, Anna Nagar".getBytes(StandardCharsets.UTF_8));
        ASAPAttachmentUploadResponse upload = value(ZDPortalCallback.UploadAttachmentCallback.class,
                cb -> ZDPortalTicketsAPI.uploadAttachment(cb, photo, null));
        // The upload's id, listed under "uploads", ties the uploaded file to the new ticket.
        HashMap<String, Object> data = new HashMap<>(Map.of("subject", "Street light", "departmentId", DEPARTMENT, "uploads", List.of(upload.getId())));
        Ticket ticket = value(ZDPortalCallback.CreateTicketCallback.class, cb -> ZDPortalTicketsAPI.createTicket(cb, data, null));

        ASAPAttachmentsList attachments = value(ZDPortalCallback.AttachmentsCallback.class,
                cb -> ZDPortalTicketsAPI.getTicketAttachments(cb, ticket.getId(), null));
        assertEquals(photo.getName(), attachments.getData().get(0).getName());
        // The download is handed over as a stream and read to its end, so the bytes written to the
        // file must come back unchanged.
        InputStream content = value(ZDPortalCallback.DownloadAttachmentCallback.class,
                cb -> ZDPortalTicketsAPI.downloadTicketAttachment(cb, ticket.getId(), upload.getId(), null));
        assertEquals("Pole 14, Anna Nagar", new String(content.readAllBytes(), StandardCharsets.UTF_8));
    }
}
