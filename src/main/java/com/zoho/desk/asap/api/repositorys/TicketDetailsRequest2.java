/*
 * Sends an update of one ticket, using the given JSON body, through an authenticated request and
 * reports the ticket the server returns. run() enqueues updateTicket only after a base run with no
 * exception. A success is cast to Ticket and passed to onTicketDetailsCallback, while errors go to
 * onException on the same callback.
 */
package com.zoho.desk.asap.api.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.response.Ticket;
import com.zoho.desk.asap.api.util.ApiCallback;

import java.util.HashMap;

public class TicketDetailsRequest2 extends DeskBaseAPIRepository.BaseRequest {
    /**
     * Request body for the update, passed to the network call as is.
     */
    public final com.google.gson.JsonObject ticketData;
    public final String ticketId;
    public final ZDPortalCallback.TicketDetailsCallback ticketDetailsCallback;

    public TicketDetailsRequest2(TicketRepository repository, HashMap<String, String> params, ZDPortalCallback asapCallback, com.google.gson.JsonObject ticketData, String ticketId, ZDPortalCallback.TicketDetailsCallback ticketDetailsCallback) {
        // The qualified super call ties the request to its TicketRepository.
        repository.super(params, asapCallback);
        this.ticketData = ticketData;
        this.ticketId = ticketId;
        this.ticketDetailsCallback = ticketDetailsCallback;
    }

    @Override
    public void run() {
        super.run();
        if (exception != null) {
            return;
        }

        DeskBaseAPIRepository.networkInterface.updateTicket(ticketData,ticketId, params, authToken).enqueue(new ApiCallback() {
            @Override
            public void onSuccess(Object response) {
                ticketDetailsCallback.onTicketDetailsCallback((Ticket) response);
            }

            @Override
            public void onError(ZDPortalException exception) {
                ticketDetailsCallback.onException(exception);
            }
        });
    }
}
