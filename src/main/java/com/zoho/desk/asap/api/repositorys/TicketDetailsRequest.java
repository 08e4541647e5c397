/*
 * Fetches one ticket by id once super.run() has passed, and delivers the Ticket to
 * onTicketDetailsCallback or a network error to onException.
 */
package com.zoho.desk.asap.api.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.response.Ticket;
import com.zoho.desk.asap.api.util.ApiCallback;

import java.util.HashMap;

public class TicketDetailsRequest extends DeskBaseAPIRepository.BaseRequest{

    public final String ticketId;
    public final ZDPortalCallback.TicketDetailsCallback callback;

    public TicketDetailsRequest(TicketRepository repository, HashMap params, ZDPortalCallback callback,
                         String ticketId, ZDPortalCallback.TicketDetailsCallback detailsCallback){
        // The repository becomes the enclosing instance of the inner BaseRequest; run uses only
        // the typed callback.
        repository.super(params, callback);
        this.ticketId = ticketId;
        this.callback = detailsCallback;
    }

    @Override
    public void run() {
        super.run();
        // When exception is set after super.run(), the ticket is not fetched and neither callback
        // method runs.
        if(this.exception != null){
            return;
        }

        DeskBaseAPIRepository.networkInterface.getTicket(ticketId, params, authToken).enqueue(new ApiCallback() {

            @Override
            public void onSuccess(Object data) {
                Ticket ticket = (Ticket) data;
                callback.onTicketDetailsCallback(ticket);
            }

            @Override
            public void onError(ZDPortalException exception) {
                callback.onException(exception);
            }
        });
    }
}
