/*
 * Hands the network reply for a DepartmentsRequest to its DepartmensCallback. A successful reply
 * is cast to DepartmentsList and passed to onDepartmentsDownloaded, while a failure goes to
 * onException unchanged.
 */
package com.zoho.desk.asap.api.repositorys;

import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.response.DepartmentsList;

public class DepartmentsCallback extends com.zoho.desk.asap.api.util.ApiCallback {
    public final DepartmentsRequest request;

    @Override
    public void onResponse(Object data) {
        DepartmentsList result = (DepartmentsList) data;
        request.callback.onDepartmentsDownloaded(result);
    }

    public DepartmentsCallback(final DepartmentsRequest request) {
        this.request = request;
    }

    @Override
    public void onFailure(ZDPortalException exception) {
        request.callback.onException(exception);
    }
}
