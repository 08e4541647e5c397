/*
 * Updates one thread of a ticket with the given JSON data. The updated TicketThread comes back
 * through onThreadDetailsCallback, the same callback method a plain thread fetch uses.
 */
package com.zoho.desk.asap.api.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.response.TicketThread;
import com.zoho.desk.asap.api.util.ApiCallback;

import java.util.HashMap;

public class ThreadDetailsByDataRequest extends DeskBaseAPIRepository.BaseRequest{

    /**
     * Passed unchanged, with ticketId and threadId, to updateTicketThread.
     */
    public final com.google.gson.JsonObject threadData;
    public final String ticketId;
    public final String threadId;
    public final ZDPortalCallback.ThreadDetailsCallback callback;

    public ThreadDetailsByDataRequest(TicketRepository repository, HashMap params, ZDPortalCallback callback, com.google.gson.JsonObject threadData,
                               String ticketId, String threadId, ZDPortalCallback.ThreadDetailsCallback detailsCallback){
        // The repository is the enclosing instance for the inner BaseRequest; the general callback
        // stays with the base.
        repository.super(params, callback);
        this.threadData = threadData;
        this.ticketId = ticketId;
        this.threadId = threadId;
        this.callback = detailsCallback;
    }

    @Override
    public void run() {
        super.run();
        // If this is non-null after super.run(), the update is never sent and no callback fires.
        if(this.exception != null){
            return;
        }

        DeskBaseAPIRepository.networkInterface.updateTicketThread(threadData, ticketId, threadId, params, authToken).enqueue(new ApiCallback() {

            @Override
            public void onSuccess(Object data) {
                // This throws ClassCastException if the result is not a TicketThread.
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
