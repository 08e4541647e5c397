package com.zoho.desk.asap.asap_tickets.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;

import java.util.HashMap;

/**
 * Passes template details to onSuccess as an com.google.gson.JsonObject value derived from the downloaded map. Unlike
 * the other callbacks here, it writes nothing to the repository's caches or database.
 */
public final class TemplateDetailsCallback implements ZDPortalCallback.TemplatesDetailsCallback {

    public final kotlin.jvm.functions.Function1<com.google.gson.JsonObject, kotlin.Unit> onSuccess;
    public final kotlin.jvm.functions.Function1<ZDPortalException, kotlin.Unit> onError;
    public final TicketsRepository repository;

    public TemplateDetailsCallback(
            TicketsRepository repository,
            final kotlin.jvm.functions.Function1<? super com.google.gson.JsonObject, kotlin.Unit> onSuccess,
            final kotlin.jvm.functions.Function1<? super ZDPortalException, kotlin.Unit> onError) {
        this.repository = repository;
        this.onSuccess = (kotlin.jvm.functions.Function1<com.google.gson.JsonObject, kotlin.Unit>) onSuccess;
        this.onError = (kotlin.jvm.functions.Function1<ZDPortalException, kotlin.Unit>) onError;
    }

    @Override
    public void onTemplateDetailsDownloaded(final HashMap<String, Object> templateDetails) {
        String responseStr = repository.gson.toJson(templateDetails);
        kotlin.jvm.functions.Function1<com.google.gson.JsonObject, kotlin.Unit> success = onSuccess;
        com.google.gson.JsonObject responseObj = repository.gson.fromJson(responseStr, com.google.gson.JsonObject.class);

        success.invoke(responseObj);
    }

    @Override
    public void onException(final ZDPortalException exception) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(exception, "exception");
        onError.invoke(exception);
    }
}
