/*
 * Stores downloaded layouts in the repository's layoutsCache under the caller's key, then passes
 * them to onSuccess. The repository and key are fixed at construction, so the write goes to the
 * entry chosen when the request was made. The cache is filled before onSuccess runs, so anything
 * reached from onSuccess already sees the entry. Portal exceptions go to onError unchanged.
 */
package com.zoho.desk.asap.asap_tickets.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.response.Layout;
import com.zoho.desk.asap.api.response.Layouts;

import java.util.ArrayList;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class LayoutsCallback implements ZDPortalCallback.LayoutsCallback {

    public final Function1<ArrayList<Layout>, Unit> onSuccess;
    public final Function1<ZDPortalException, Unit> onError;
    /**
     * Shared repository whose layoutsCache receives the result. This callback writes to that cache
     * but never reads it.
     */
    public final TicketsRepository repository;
    public final String cacheKey;

    public LayoutsCallback(
            TicketsRepository repository,
            String cacheKey,
            final Function1<? super ArrayList<Layout>, Unit> onSuccess,
            final Function1<? super ZDPortalException, Unit> onError) {
        this.repository = repository;
        this.cacheKey = cacheKey;
        this.onSuccess = (Function1) onSuccess;
        this.onError = (Function1<ZDPortalException, Unit>) onError;
    }

    @Override
    public void onLayoutsDownloaded(final Layouts layouts) {
        // When layouts or its data is null, nothing is cached and onError gets 104.
        if (layouts != null && layouts.getData() != null) {
            TicketsRepository repo = repository;
            String key = cacheKey;
            Function1<ArrayList<Layout>, Unit> success = onSuccess;
            repo.layoutsCache.put(key, layouts.getData());
            success.invoke(layouts.getData());
        } else {
            // Here the error is built directly as a ZDPortalException, not handed to StringHelpers
            // as in the contacts and attachments callbacks.
            onError.invoke(new ZDPortalException(104, "No data"));
        }
    }

    @Override
    public void onException(final ZDPortalException exception) {
        Intrinsics.checkNotNullParameter(exception, "exception");
        onError.invoke(exception);
    }
}
