/*
 * Hands the network reply for an AccountsRequest to that request's AccountsCallback. A successful
 * reply is cast to ASAPAccounts and passed to onAccountsDownloaded, and a failure is passed to
 * onException unchanged.
 */
package com.zoho.desk.asap.api.repositorys;

import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.response.ASAPAccounts;

public class AccountsCallback extends com.zoho.desk.asap.api.util.ApiCallback {
    public final AccountsRequest request;

    @Override
    public void onResponse(Object data) {
        ASAPAccounts result = (ASAPAccounts) data;
        request.callback.onAccountsDownloaded(result);
    }

    public AccountsCallback(final AccountsRequest request) {
        this.request = request;
    }

    @Override
    public void onFailure(ZDPortalException exception) {
        request.callback.onException(exception);
    }
}
