/*
 * Creates a ticket for a guest user from a Gson JsonObject body. run lets the base request prepare
 * and returns if that recorded an exception. Otherwise it enqueues createGuestTicket with the body
 * and params and reports the created Ticket or the ZDPortalException to the
 * CreateGuestTicketCallback.
 */
package com.zoho.desk.asap.api.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.response.Ticket;
import com.zoho.desk.asap.api.util.ApiCallback;

import java.util.HashMap;

public class CreateGuestTicketRequest extends DeskBaseAPIRepository.BaseRequest {
    /**
     * This class stores the reference without copying or checking it, so any change made to the
     * same object before run executes is what gets sent.
     */
    public final com.google.gson.JsonObject ticketData;
    public final ZDPortalCallback.CreateGuestTicketCallback callback;

    public CreateGuestTicketRequest(TicketRepository ticketRepository, HashMap<String, String> defaultParams, ZDPortalCallback portalCallback, com.google.gson.JsonObject ticketData, ZDPortalCallback.CreateGuestTicketCallback createGuestTicketCallback) {
        ticketRepository.super(defaultParams, portalCallback);
        this.ticketData = ticketData;
        this.callback = createGuestTicketCallback;
    }

    @Override
    public void run() {
        super.run();
        if(exception != null) {
            return;
        }
        // Guest tickets are sent without the auth token
        DeskBaseAPIRepository.networkInterface.createGuestTicket(ticketData, params).enqueue(new ApiCallback<Ticket>() {
            @Override
            public void onSuccess(Ticket response) {
                callback.onGuestTicketCreated(response);
            }

            @Override
            public void onFailure(ZDPortalException exception) {
                callback.onException(exception);
            }
        });
    }
}
