/*
 * Fetches one thread of a ticket by ticket id and thread id, and hands the TicketThread to the
 * details callback or the network error to its onException.
 */
package com.zoho.desk.asap.api.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.response.TicketThread;
import com.zoho.desk.asap.api.util.ApiCallback;

import java.util.HashMap;

public class ThreadDetailsRequest extends DeskBaseAPIRepository.BaseRequest{

    public final String ticketId;
    public final String threadId;
    public final ZDPortalCallback.ThreadDetailsCallback callback;

    public ThreadDetailsRequest(TicketRepository repository, HashMap params, ZDPortalCallback callback,
                         String ticketId, String threadId, ZDPortalCallback.ThreadDetailsCallback detailsCallback){
        // Qualified super call: the TicketRepository instance encloses the inner BaseRequest.
        repository.super(params, callback);
        this.ticketId = ticketId;
        this.threadId = threadId;
        this.callback = detailsCallback;
    }

    @Override
    public void run() {
        super.run();
        // A set exception after super.run() ends the request with no call and no callback.
        if(this.exception != null){
            return;
        }

        DeskBaseAPIRepository.networkInterface.getTicketThread(ticketId, threadId, params, authToken).enqueue(new ApiCallback() {

            @Override
            public void onSuccess(Object data) {
                // The cast throws ClassCastException on any result that is not a TicketThread.
                TicketThread thread = (TicketThread) data;
                callback.onThreadDetailsCallback(thread);
            }

            @Override
            public void onError(ZDPortalException exception) {
                callback.onException(exception);
            }
        });
    }
}
