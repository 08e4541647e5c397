package com.zoho.desk.asap.asap_tickets.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.response.Layout;
import com.zoho.desk.asap.api.response.Layouts;

import java.util.ArrayList;

/**
 * Caches downloaded layouts under cacheKey in the repository before handing them to onSuccess.
 */
public final class LayoutsCallback implements ZDPortalCallback.LayoutsCallback {

    public final i.s.b.l_2<ArrayList<Layout>, i.n_2> onSuccess;
    public final i.s.b.l_2<ZDPortalException, i.n_2> onError;
    public final TicketsRepository repository;
    public final String cacheKey;

    public LayoutsCallback(
            TicketsRepository repository,
            String cacheKey,
            final i.s.b.l_2<? super ArrayList<Layout>, i.n_2> onSuccess,
            final i.s.b.l_2<? super ZDPortalException, i.n_2> onError) {
        this.repository = repository;
        this.cacheKey = cacheKey;
        this.onSuccess = (i.s.b.l_2) onSuccess;
        this.onError = (i.s.b.l_2<ZDPortalException, i.n_2>) onError;
    }

    @Override
    public void onLayoutsDownloaded(final Layouts layouts) {
        // When layouts or its data is null, nothing is cached and neither onSuccess nor onError
        // runs.
        if (layouts != null && layouts.getData() != null) {
            TicketsRepository repo = repository;
            String key = cacheKey;
            i.s.b.l_2<ArrayList<Layout>, i.n_2> success = onSuccess;
            // The cache is written before onSuccess, so code it triggers already finds these
            // layouts in layoutsCache.
            repo.layoutsCache.put(key, layouts.getData());
            success.invoke(layouts.getData());
        }
    }

    @Override
    public void onException(final ZDPortalException exception) {
        i.s.c.j_2.f(exception, "exception");
        onError.invoke(exception);
    }
}
