/*
 * Fetches the details of one ticket template by id. After the base run leaves no exception, it
 * enqueues getTemplateDetails with templateId, params and authToken. The parsed result or the
 * ZDPortalException goes to the TemplatesDetailsCallback.
 */
package com.zoho.desk.asap.api.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.util.ApiCallback;

import java.util.HashMap;

public class TemplateDetailsRequest extends DeskBaseAPIRepository.BaseRequest {
    public final String templateId;
    public final ZDPortalCallback.TemplatesDetailsCallback callback;

    public TemplateDetailsRequest(TicketRepository ticketRepository, HashMap<String, String> defaultParams, ZDPortalCallback portalCallback, String templateId, ZDPortalCallback.TemplatesDetailsCallback callback) {
        ticketRepository.super(defaultParams, portalCallback);
        this.templateId = templateId;
        this.callback = callback;
    }

    @Override
    public void run() {
        super.run();

        if(exception != null) {
            return;
        }
        // The response arrives as an untyped HashMap of String to Object rather than a model
        // class, so receivers must read its fields by key and cast the values themselves.
        DeskBaseAPIRepository.networkInterface.getTemplateDetails(templateId, params, authToken).enqueue(new ApiCallback<HashMap<String, Object>>() {
            @Override
            public void onSuccess(HashMap<String, Object> response) {
                callback.onTemplateDetailsDownloaded(response);
            }

            @Override
            public void onFailure(ZDPortalException exception) {
                callback.onException(exception);
            }
        });
    }
}
