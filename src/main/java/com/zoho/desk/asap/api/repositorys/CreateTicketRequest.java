/*
 * Creates a ticket for a signed-in user from a Gson JsonObject body. After the base run leaves no
 * exception, it enqueues createTicket and reports the returned Ticket to onTicketCreated or the
 * ZDPortalException to onException on the CreateTicketCallback.
 */
package com.zoho.desk.asap.api.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.response.Ticket;
import com.zoho.desk.asap.api.util.ApiCallback;

import java.util.HashMap;

public class CreateTicketRequest extends DeskBaseAPIRepository.BaseRequest {
    public final com.google.gson.JsonObject ticketData;
    public final ZDPortalCallback.CreateTicketCallback callback;

    public CreateTicketRequest(TicketRepository ticketRepository, HashMap<String, String> defaultParams, ZDPortalCallback portalCallback, com.google.gson.JsonObject ticketData, ZDPortalCallback.CreateTicketCallback createTicketCallback) {
        ticketRepository.super(defaultParams, portalCallback);
        this.ticketData = ticketData;
        this.callback = createTicketCallback;
    }

    @Override
    public void run() {
        super.run();
        if(exception != null) {
            return;
        }
        // Unlike the guest variant, this call passes authToken together with the ticket body and
        // params.
        DeskBaseAPIRepository.networkInterface.createTicket(ticketData, params, authToken).enqueue(new ApiCallback<Ticket>() {
            @Override
            public void onSuccess(Ticket response) {
                callback.onTicketCreated(response);
            }

            @Override
            public void onFailure(ZDPortalException exception) {
                callback.onException(exception);
            }
        });
    }
}
