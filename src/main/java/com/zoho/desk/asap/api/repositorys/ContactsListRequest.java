/*
 * Fetches the contacts list with only the query params and auth token, then hands ASAPContacts to
 * the contacts callback or the failure to its onException.
 */
package com.zoho.desk.asap.api.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.response.ASAPContacts;
import com.zoho.desk.asap.api.util.ApiCallback;

import java.util.HashMap;

public class ContactsListRequest extends DeskBaseAPIRepository.BaseRequest{

    public final ZDPortalCallback.ASAPContactsCallback callback;

    public ContactsListRequest(ContactsAPIRepository repository, HashMap params, ZDPortalCallback callback,
                        ZDPortalCallback.ASAPContactsCallback asapCallback){
        // The repository is the enclosing instance for the inner BaseRequest; the typed callback
        // is kept for run.
        repository.super(params, callback);
        this.callback = asapCallback;
    }

    @Override
    public void run() {
        super.run();
        // Checked only after super.run(); a set exception skips the call and every callback.
        if(this.exception != null){
            return;
        }

        DeskBaseAPIRepository.networkInterface.getContacts(params, authToken).enqueue(new ApiCallback() {

            @Override
            public void onSuccess(Object data) {
                ASAPContacts contacts = (ASAPContacts) data;
                callback.onContactsDownloaded(contacts);
            }

            @Override
            public void onError(ZDPortalException exception) {
                callback.onException(exception);
            }
        });
    }
}
