/*
 * Requests the department list. run lets BaseRequest build params and check for errors, then
 * enqueues getDepartments, whose reply DepartmentsCallback delivers to callback.
 */
package com.zoho.desk.asap.api.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;

import java.util.HashMap;

public class DepartmentsRequest extends DeskBaseAPIRepository.BaseRequest {
    public final ZDPortalCallback.DepartmensCallback callback;

    public DepartmentsRequest(final DeskBaseAPIRepository repository, HashMap<String, String> extraParams, ZDPortalCallback callback, final ZDPortalCallback.DepartmensCallback callback2) {
        repository.super(extraParams, callback);
        this.callback = callback2;
    }

    @Override
    public void run() {
        super.run();
        // super.run has already reported the exception, and this request returns without logging
        // it.
        if (exception != null) {
            return;
        }
        DeskBaseAPIRepository.networkInterface.getDepartments(params, authToken).enqueue(new DepartmentsCallback(this));
    }
}
