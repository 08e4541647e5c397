/*
 * Downloads the ticket field list with an authenticated request and reports it to a fields
 * callback. run() proceeds only after a base run without an exception. A success is cast to
 * TicketFieldsList for onTicketFieldsDownloaded, and errors go to onException.
 */
package com.zoho.desk.asap.api.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.response.TicketFieldsList;
import com.zoho.desk.asap.api.util.ApiCallback;

import java.util.HashMap;

public class TicketFieldsRequest extends DeskBaseAPIRepository.BaseRequest {

    public final ZDPortalCallback.TicketFieldsCallback ticketFieldsCallback;

    /**
     * Passed unchanged to getTicketFields as its last argument, after the token.
     */
    public final String featureFlags;

    public TicketFieldsRequest(TicketRepository repository, HashMap<String, String> params, ZDPortalCallback asapCallback, String featureFlags, ZDPortalCallback.TicketFieldsCallback ticketFieldsCallback) {
        // The qualified super call gives the inner BaseRequest its TicketRepository instance.
        repository.super(params, asapCallback);
        this.featureFlags = featureFlags;
        this.ticketFieldsCallback = ticketFieldsCallback;
    }

    @Override
    public void run() {
        super.run();
        if (exception != null) {
            return;
        }

        DeskBaseAPIRepository.networkInterface.getTicketFields(params, authToken, featureFlags).enqueue(new ApiCallback() {
            @Override
            public void onSuccess(Object response) {
                ticketFieldsCallback.onTicketFieldsDownloaded((TicketFieldsList) response);
            }

            @Override
            public void onError(ZDPortalException exception) {
                ticketFieldsCallback.onException(exception);
            }
        });
    }
}
