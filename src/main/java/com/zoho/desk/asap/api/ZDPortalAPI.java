/*
 * Static entry points that each check ZohoDeskAPIImpl.checkInit() and, when it passes, hand the
 * callback and the caller's params to a repository held by the ZohoDeskAPIImpl singleton.
 * Accounts, departments and layouts go straight to methods of baseRepository. The two product
 * calls instead wrap params and callback in a request object and send it through
 * ticketRepository.sendAPI. When the check fails, the method returns without sending anything and
 * without calling the callback.
 */
package com.zoho.desk.asap.api;

import com.zoho.desk.asap.api.repositorys.ProductsListRequest;
import com.zoho.desk.asap.api.repositorys.ProductsRequest;
import com.zoho.desk.asap.api.repositorys.TicketRepository;
import com.zoho.desk.asap.api.util.ZohoDeskAPIImpl;

import java.util.HashMap;

/**
 * The portal's general calls: accounts, departments, layouts and products.
 * Every call does nothing until initDesk has run; the callback hears the outcome.
 */
public class ZDPortalAPI {

    public static void getAccounts(ZDPortalCallback.AccountsCallback callback, HashMap<String, String> params) {
        if (ZohoDeskAPIImpl.checkInit()) {
            ZohoDeskAPIImpl.getInstance().baseRepository.getAccounts(callback, params);
        }
    }

    public static void getDepartments(ZDPortalCallback.DepartmensCallback callback, HashMap<String, String> params) {
        if (ZohoDeskAPIImpl.checkInit()) {
            ZohoDeskAPIImpl.getInstance().baseRepository.getDepartments(callback, params);
        }
    }

    public static void getLayouts(ZDPortalCallback.LayoutsCallback callback, HashMap<String, String> params) {
        if (ZohoDeskAPIImpl.checkInit()) {
            ZohoDeskAPIImpl.getInstance().baseRepository.getLayouts(callback, params);
        }
    }

    /**
     * ProductsListRequest here and ProductsRequest in searchProducts take the same
     * ProductsCallback and differ only in the request class built, so both answer through
     * onProductsDownloaded.
     */
    public static void getProductsList(ZDPortalCallback.ProductsCallback callback, HashMap<String, String> params) {
        if (ZohoDeskAPIImpl.checkInit()) {
            TicketRepository repository = ZohoDeskAPIImpl.getInstance().ticketRepository;
            repository.sendAPI(new ProductsListRequest(repository, params, callback, callback));
        }
    }

    public static void searchProducts(ZDPortalCallback.ProductsCallback callback, HashMap<String, String> params) {
        if (ZohoDeskAPIImpl.checkInit()) {
            TicketRepository repository = ZohoDeskAPIImpl.getInstance().ticketRepository;
            repository.sendAPI(new ProductsRequest(repository, params, callback, callback));
        }
    }
}
