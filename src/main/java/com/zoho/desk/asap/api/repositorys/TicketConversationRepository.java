/*
 * Loads a ticket's conversation and passes it as a TicketConversation to a
 * TicketConversationCallback. The ticket id and the skipPlainTextConversion flag are fixed at
 * construction. run() first performs the base request, returns if that set exception, and then
 * queues the fetch with the inherited params and authToken.
 */
package com.zoho.desk.asap.api.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.response.TicketConversation;
import com.zoho.desk.asap.api.util.ApiCallback;

import java.util.HashMap;

public class TicketConversationRepository extends DeskBaseAPIRepository.BaseRequest {

    public final String ticketId;
    public final boolean skipPlainTextConversion;
    public final ZDPortalCallback.TicketConversationCallback callback;

    public TicketConversationRepository(final TicketRepository ticketRepository,
                            HashMap<String, Object> extraParams,
                            ZDPortalCallback zdPortalCallback, String ticketId,
                            final boolean skipPlainTextConversion, final ZDPortalCallback.TicketConversationCallback callback) {
        // Qualified super call: ticketRepository becomes the enclosing instance of BaseRequest,
        // and null throws NullPointerException.
        ticketRepository.super(extraParams, zdPortalCallback);
        this.ticketId = ticketId;
        this.skipPlainTextConversion = skipPlainTextConversion;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Must run before the check below, which reads the exception it may leave.
        super.run();
        // Without braces only the return is conditional, and on this path callback is not called.
        if(exception != null)
            return;

        ApiCallback apiCallback = new ApiCallback() {
            @Override
            public void onSuccess(Object response) {
                // Throws ClassCastException if the response is not a TicketConversation.
                callback.onConversationDownloaded((TicketConversation) response);
            }

            @Override
            public void onException(ZDPortalException exception) {
                callback.onException(exception);
            }
        };

        // skipPlainTextConversion is passed after authToken, not next to ticketId as in the
        // constructor.
        DeskBaseAPIRepository.networkInterface.getTicketConversation(ticketId, params, authToken, skipPlainTextConversion).enqueue(apiCallback);
    }
}
