/*
 * Posts a new thread to a ticket from a JSON body through an authenticated request and reports the
 * created thread. After a base run without an exception, postTicketThread is enqueued. A success
 * is cast to TicketThread for onThreadDetailsCallback, and failures go to onException.
 */
package com.zoho.desk.asap.api.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.response.TicketThread;
import com.zoho.desk.asap.api.util.ApiCallback;

import java.util.HashMap;

public class TicketThreadDetailsRequest extends DeskBaseAPIRepository.BaseRequest {
    /**
     * Thread body sent as is; this class does not read or change it.
     */
    public final com.google.gson.JsonObject threadData;
    public final String ticketId;
    public final ZDPortalCallback.ThreadDetailsCallback threadCallback;

    public TicketThreadDetailsRequest(TicketRepository repository, HashMap<String, String> params, ZDPortalCallback asapCallback, com.google.gson.JsonObject threadData, String ticketId, ZDPortalCallback.ThreadDetailsCallback threadCallback) {
        repository.super(params, asapCallback);
        this.threadData = threadData;
        this.ticketId = ticketId;
        this.threadCallback = threadCallback;
    }

    @Override
    public void run() {
        super.run();
        // With an exception from the base run nothing is posted, and threadCallback is not called
        // here.
        if (exception != null) {
            return;
        }

        DeskBaseAPIRepository.networkInterface.postTicketThread(threadData, ticketId, params, authToken).enqueue(new ApiCallback() {
            @Override
            public void onSuccess(Object response) {
                threadCallback.onThreadDetailsCallback((TicketThread) response);
            }

            @Override
            public void onError(ZDPortalException exception) {
                threadCallback.onException(exception);
            }
        });
    }
}
