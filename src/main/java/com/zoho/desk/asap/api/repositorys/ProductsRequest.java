/*
 * Downloads products through getProducts for a ProductsCallback, with params and authToken as its
 * only inputs. Errors from the call reach onException. A response of any type other than
 * ProductsList throws at the cast.
 */
package com.zoho.desk.asap.api.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.response.ProductsList;
import com.zoho.desk.asap.api.util.ApiCallback;

import java.util.HashMap;

public class ProductsRequest extends DeskBaseAPIRepository.BaseRequest {

    public final ZDPortalCallback.ProductsCallback callback;

    public ProductsRequest(TicketRepository repository, HashMap params, ZDPortalCallback asapCallback, ZDPortalCallback.ProductsCallback callback) {
        repository.super(params, asapCallback);
        this.callback = callback;
    }

    @Override
    public void run() {
        super.run();
        if (exception != null) return;
        // Reached only after the base step and the exception check, so a request marked
        // unauthenticated never enqueues this call.
        DeskBaseAPIRepository.networkInterface.getProducts(params, authToken).enqueue(new ApiCallback() {
            @Override
            public void onSuccess(Object apiResponse) {
                callback.onProductsDownloaded((ProductsList) apiResponse);
            }
            @Override
            public void onError(ZDPortalException exception) {
                callback.onException(exception);
            }
        });
    }
}
