/*
 * Fetches the tickets list with the given params and auth token, and passes the TicketsList to the
 * tickets callback or the error to onException.
 */
package com.zoho.desk.asap.api.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.response.TicketsList;
import com.zoho.desk.asap.api.util.ApiCallback;

import java.util.HashMap;

public class TicketsListRequest extends DeskBaseAPIRepository.BaseRequest{

    public final ZDPortalCallback.TicketsCallback callback;

    public TicketsListRequest(TicketRepository repository, HashMap params, ZDPortalCallback callback,
                       ZDPortalCallback.TicketsCallback ticketsCallback){
        // Qualified super call: the TicketRepository instance encloses the inner BaseRequest.
        repository.super(params, callback);
        this.callback = ticketsCallback;
    }

    @Override
    public void run() {
        super.run();
        // Checked after super.run(); a set exception skips the call and every callback.
        if(this.exception != null){
            return;
        }

        DeskBaseAPIRepository.networkInterface.getTickets(params, authToken).enqueue(new ApiCallback() {

            @Override
            public void onSuccess(Object data) {
                // This throws ClassCastException if the result is not a TicketsList.
                TicketsList tList = (TicketsList) data;
                callback.onTicketsListDownloaded(tList);
            }

            @Override
            public void onError(ZDPortalException exception) {
                callback.onException(exception);
            }
        });
    }
}
