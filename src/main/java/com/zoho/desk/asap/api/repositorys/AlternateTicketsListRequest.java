/*
 * Fetches the alternate tickets list using only the query params and the auth token, then hands
 * the TicketsList to the tickets callback or the error to its onException.
 */
package com.zoho.desk.asap.api.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.response.TicketsList;
import com.zoho.desk.asap.api.util.ApiCallback;

import java.util.HashMap;

public class AlternateTicketsListRequest extends DeskBaseAPIRepository.BaseRequest{

    public final ZDPortalCallback.TicketsCallback callback;

    public AlternateTicketsListRequest(TicketRepository repository, HashMap params, ZDPortalCallback callback,
                       ZDPortalCallback.TicketsCallback ticketsCallback){
        // Qualified super call: the repository becomes the enclosing instance for the inner
        // BaseRequest class.
        repository.super(params, callback);
        this.callback = ticketsCallback;
    }

    @Override
    public void run() {
        super.run();
        // Checked after super.run(); when it is set, nothing is sent and no callback fires.
        if(this.exception != null){
            return;
        }

        DeskBaseAPIRepository.networkInterface.getAlternateTickets(params, authToken).enqueue(new ApiCallback() {

            @Override
            public void onSuccess(Object data) {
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
