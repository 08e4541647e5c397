package com.zoho.desk.asap.asap_tickets.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;

import java.util.HashMap;

/**
 * Passes template details to onSuccess as an f.c.d.q value derived from the downloaded map. Unlike
 * the other callbacks here, it writes nothing to the repository's caches or database.
 */
public final class TemplateDetailsCallback implements ZDPortalCallback.TemplatesDetailsCallback {

    public final i.s.b.l_2<f.c.d.q, i.n_2> onSuccess;
    public final i.s.b.l_2<ZDPortalException, i.n_2> onError;
    public final TicketsRepository repository;

    public TemplateDetailsCallback(
            TicketsRepository repository,
            final i.s.b.l_2<? super f.c.d.q, i.n_2> onSuccess,
            final i.s.b.l_2<? super ZDPortalException, i.n_2> onError) {
        this.repository = repository;
        this.onSuccess = (i.s.b.l_2<f.c.d.q, i.n_2>) onSuccess;
        this.onError = (i.s.b.l_2<ZDPortalException, i.n_2>) onError;
    }

    @Override
    public void onTemplateDetailsDownloaded(final HashMap<String, Object> templateDetails) {
        String responseStr = repository.gson.i(templateDetails);
        i.s.b.l_2<f.c.d.q, i.n_2> success = onSuccess;
        f.c.d.q responseObj = repository.gson.c(responseStr, f.c.d.q.class);

        success.invoke(responseObj);
    }

    @Override
    public void onException(final ZDPortalException exception) {
        i.s.c.j_2.f(exception, "exception");
        onError.invoke(exception);
    }
}
