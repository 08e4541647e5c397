/*
 * Downloads the ticket validation rules. run defers to the base request and returns early if it
 * recorded an exception. Otherwise it enqueues getValidationRules with the inherited params and
 * authToken and passes the ValidationRulesList or the failure to the ValidationRulesCallback.
 */
package com.zoho.desk.asap.api.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.response.ValidationRulesList;
import com.zoho.desk.asap.api.util.ApiCallback;

import java.util.HashMap;

public class ValidationRulesRequest extends DeskBaseAPIRepository.BaseRequest {

    public final ZDPortalCallback.ValidationRulesCallback callback;

    public ValidationRulesRequest(TicketRepository ticketRepository, HashMap<String, String> defaultParams, ZDPortalCallback portalCallback, ZDPortalCallback.ValidationRulesCallback callback) {
        ticketRepository.super(defaultParams, portalCallback);
        this.callback = callback;
    }

    @Override
    public void run() {
        super.run();
        if(exception != null) {
            return;
        }
        // Only params and authToken are sent; this request carries no id or body of its own.
        DeskBaseAPIRepository.networkInterface.getValidationRules(params, authToken).enqueue(new ApiCallback<ValidationRulesList>() {
            @Override
            public void onSuccess(ValidationRulesList response) {
                callback.onValidationRulesDownloaded(response);
            }

            @Override
            public void onFailure(ZDPortalException exception) {
                callback.onException(exception);
            }
        });
    }
}
