/*
 * Downloads the ticket form definition. Once the base run finishes without an exception, it
 * enqueues getTicketForm with the inherited params, authToken and the stored flags. The resulting
 * TicketForm or ZDPortalException then goes to the TicketFormCallback.
 */
package com.zoho.desk.asap.api.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.response.TicketForm;
import com.zoho.desk.asap.api.util.ApiCallback;

import java.util.HashMap;

public class TicketFormRequest extends DeskBaseAPIRepository.BaseRequest {
    /**
     * Passed to getTicketForm after authToken as the third argument; this class never reads or
     * checks its content, so null or empty values go through unchanged.
     */
    public final String flags;
    public final ZDPortalCallback.TicketFormCallback callback;

    public TicketFormRequest(TicketRepository ticketRepository, HashMap<String, String> defaultParams, ZDPortalCallback portalCallback, String flags, ZDPortalCallback.TicketFormCallback callback) {
        ticketRepository.super(defaultParams, portalCallback);
        this.flags = flags;
        this.callback = callback;
    }

    @Override
    public void run() {
        super.run();
        if(exception != null) {
            return;
        }
        DeskBaseAPIRepository.networkInterface.getTicketForm(params, authToken, flags).enqueue(new ApiCallback<TicketForm>() {
            @Override
            public void onSuccess(TicketForm ticketForm) {
                callback.onTicketFormDownloaded(ticketForm);
            }

            @Override
            public void onFailure(ZDPortalException exception) {
                callback.onException(exception);
            }
        });
    }
}
