/*
 * Fetches the threads of one ticket and reports them as TicketThreads to a ThreadsCallback. The
 * ticket id is set once at construction and sent before the inherited params and authToken. run()
 * first performs the base request and skips the fetch if that left an exception.
 */
package com.zoho.desk.asap.api.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.response.TicketThreads;
import com.zoho.desk.asap.api.util.ApiCallback;

import java.util.HashMap;

public class TicketThreadsRepository extends DeskBaseAPIRepository.BaseRequest {

    public final String ticketId;
    public final ZDPortalCallback.ThreadsCallback callback;

    public TicketThreadsRepository(final TicketRepository ticketRepository,
                            HashMap<String, Object> extraParams,
                            ZDPortalCallback zdPortalCallback, String ticketId,
                            final ZDPortalCallback.ThreadsCallback callback) {
        // ticketRepository is the enclosing instance of the inner BaseRequest, and a null value
        // throws NullPointerException.
        ticketRepository.super(extraParams, zdPortalCallback);
        this.ticketId = ticketId;
        this.callback = callback;
    }

    @Override
    public void run() {
        super.run();
        // Only the return is guarded, and once exception is set, callback receives nothing from
        // this method.
        if(exception != null)
            return;

        ApiCallback apiCallback = new ApiCallback() {
            @Override
            public void onSuccess(Object response) {
                // The cast throws ClassCastException for a response that is not TicketThreads.
                callback.onThreadsDownloaded((TicketThreads) response);
            }

            @Override
            public void onException(ZDPortalException exception) {
                callback.onException(exception);
            }
        };

        // run() returns at once, and the threads reach callback later through apiCallback.
        DeskBaseAPIRepository.networkInterface.getTicketThreads(ticketId, params, authToken).enqueue(apiCallback);
    }
}
