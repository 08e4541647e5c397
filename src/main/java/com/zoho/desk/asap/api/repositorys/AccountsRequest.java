/*
 * Requests the accounts list. run lets BaseRequest build params and check for errors, then
 * enqueues getAccounts with params and authToken, and AccountsCallback delivers the reply to
 * callback.
 */
package com.zoho.desk.asap.api.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZohoDeskPortalSDK;

import java.util.HashMap;

public class AccountsRequest extends DeskBaseAPIRepository.BaseRequest {
    public final ZDPortalCallback.AccountsCallback callback;

    public AccountsRequest(final DeskBaseAPIRepository repository, HashMap<String, String> extraParams, ZDPortalCallback callback, final ZDPortalCallback.AccountsCallback callback2) {
        repository.super(extraParams, callback);
        this.callback = callback2;
    }

    @Override
    public void run() {
        super.run();
        // super.run has already reported this exception to asapCallback, so here it is only logged
        // and no network call is made.
        if (exception != null) {
            ZohoDeskPortalSDK.Logger.checkAndLogMessage(exception.getErrorMsg());
            return;
        }
        DeskBaseAPIRepository.networkInterface.getAccounts(params, authToken).enqueue(new AccountsCallback(this));
    }
}
