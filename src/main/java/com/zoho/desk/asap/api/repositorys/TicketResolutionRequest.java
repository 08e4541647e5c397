/*
 * Fetches the resolution of one ticket and hands it to a TicketResolutionCallback as a
 * TicketResolution. The ticket id and params are fixed at construction. authToken is read only
 * when run enqueues the call, so it has to be set on the base request before run.
 */
package com.zoho.desk.asap.api.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.response.TicketResolution;
import com.zoho.desk.asap.api.util.ApiCallback;

import java.util.HashMap;

public class TicketResolutionRequest extends DeskBaseAPIRepository.BaseRequest {

    public final String ticketId;
    public final ZDPortalCallback.TicketResolutionCallback callback;

    /**
     * The ticket id is not checked, so a null or empty value is passed on to getTicketResolution
     * as it is.
     */
    public TicketResolutionRequest(TicketRepository repository, HashMap params, ZDPortalCallback asapCallback, String ticketId, ZDPortalCallback.TicketResolutionCallback callback) {
        repository.super(params, asapCallback);
        this.ticketId = ticketId;
        this.callback = callback;
    }

    @Override
    public void run() {
        super.run();
        if (exception != null) return;
        DeskBaseAPIRepository.networkInterface.getTicketResolution(ticketId, params,authToken).enqueue(new ApiCallback() {
            @Override
            public void onSuccess(Object apiResponse) {
                callback.onResolutionDownloaded((TicketResolution) apiResponse);
            }
            @Override
            public void onError(ZDPortalException exception) {
                callback.onException(exception);
            }
        });
    }
}
