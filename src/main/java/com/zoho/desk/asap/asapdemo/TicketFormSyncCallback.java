/*
 * After an SDK sync succeeds, requests the ticket form for the department and layout ids held in
 * MyApplication and hands it to TicketFormDownloadCallback; a failed sync or a server-hit notice
 * does nothing.
 */
package com.zoho.desk.asap.asapdemo;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.ZDPortalTicketsAPI;

import java.util.HashMap;

public final class TicketFormSyncCallback implements ZDPortalCallback.ASAPSyncCallback {

    @Override
    public void serverHitNeeded() {
    }

    @Override
    public void onASAPSyncSuccess() {

        HashMap<String, String> params = new HashMap<>();
        params.put("departmentId", MyApplication.getDeptIdToLoad());
        params.put("layoutId", MyApplication.getLayoutIdToLoad());

        ZDPortalTicketsAPI.getTicketForm(new TicketFormDownloadCallback(), params, "multiLayout");
    }

    @Override
    public void onException(ZDPortalException exception) {
    }
}
