/*
 * Lists the available ticket templates. run lets the base request prepare and returns if that left
 * an exception. Otherwise it enqueues getTemplatesList with the inherited params and authToken and
 * forwards the result or failure to the TemplatesListCallback.
 */
package com.zoho.desk.asap.api.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.response.TicketTemplate;
import com.zoho.desk.asap.api.util.ApiCallback;

import java.util.ArrayList;
import java.util.HashMap;

public class TemplatesListRequest extends DeskBaseAPIRepository.BaseRequest {

    public final ZDPortalCallback.TemplatesListCallback callback;

    public TemplatesListRequest(TicketRepository ticketRepository, HashMap<String, String> defaultParams, ZDPortalCallback portalCallback, ZDPortalCallback.TemplatesListCallback callback) {
        ticketRepository.super(defaultParams, portalCallback);
        this.callback = callback;
    }

    @Override
    public void run() {
        super.run();
        if(exception != null) {
            return;
        }
        // The ArrayList of TicketTemplate is handed to onTemplatesListDownloaded as received, with
        // no filtering or copying here.
        DeskBaseAPIRepository.networkInterface.getTemplatesList(params, authToken).enqueue(new ApiCallback<ArrayList<TicketTemplate>>() {
            @Override
            public void onSuccess(ArrayList<TicketTemplate> response) {
                callback.onTemplatesListDownloaded(response);
            }

            @Override
            public void onFailure(ZDPortalException exception) {
                callback.onException(exception);
            }
        });
    }
}
