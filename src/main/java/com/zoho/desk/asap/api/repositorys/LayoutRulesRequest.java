/*
 * Downloads the ticket layout rules. run defers to the base request first and stops if an
 * exception was recorded. Otherwise it enqueues getLayoutRules with the inherited params and
 * authToken and passes the LayoutRulesList or the ZDPortalException to the LayoutRulesCallback.
 */
package com.zoho.desk.asap.api.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.response.LayoutRulesList;
import com.zoho.desk.asap.api.util.ApiCallback;

import java.util.HashMap;

public class LayoutRulesRequest extends DeskBaseAPIRepository.BaseRequest {

    public final ZDPortalCallback.LayoutRulesCallback callback;

    public LayoutRulesRequest(TicketRepository ticketRepository, HashMap<String, String> defaultParams, ZDPortalCallback portalCallback, ZDPortalCallback.LayoutRulesCallback callback) {
        ticketRepository.super(defaultParams, portalCallback);
        this.callback = callback;
    }

    @Override
    public void run() {
        super.run();
        // Returning here skips the enqueue, so the LayoutRulesCallback gets no call from this
        // class when the base setup failed.
        if(exception != null) {
            return;
        }
        DeskBaseAPIRepository.networkInterface.getLayoutRules(params, authToken).enqueue(new ApiCallback<LayoutRulesList>() {
            @Override
            public void onSuccess(LayoutRulesList response) {
                callback.onLayoutRulesDownloaded(response);
            }

            @Override
            public void onFailure(ZDPortalException exception) {
                callback.onException(exception);
            }
        });
    }
}
