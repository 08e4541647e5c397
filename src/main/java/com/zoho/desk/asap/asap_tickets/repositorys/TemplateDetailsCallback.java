/*
 * Turns a downloaded template map into a JsonObject by round-tripping it through the repository's
 * shared Gson instance, then hands it to onSuccess. Exceptions go to onError unchanged.
 */
package com.zoho.desk.asap.asap_tickets.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;

import java.util.HashMap;
import com.google.gson.JsonObject;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Passes template details to onSuccess as an com.google.gson.JsonObject value derived from the downloaded map. Unlike
 * the other callbacks here, it writes nothing to the repository's caches or database.
 */
public final class TemplateDetailsCallback implements ZDPortalCallback.TemplatesDetailsCallback {

    public final Function1<JsonObject, Unit> onSuccess;
    public final Function1<ZDPortalException, Unit> onError;
    /**
     * Used only for its gson field.
     */
    public final TicketsRepository repository;

    public TemplateDetailsCallback(
            TicketsRepository repository,
            final Function1<? super JsonObject, Unit> onSuccess,
            final Function1<? super ZDPortalException, Unit> onError) {
        this.repository = repository;
        this.onSuccess = (Function1<JsonObject, Unit>) onSuccess;
        this.onError = (Function1<ZDPortalException, Unit>) onError;
    }

    @Override
    public void onTemplateDetailsDownloaded(final HashMap<String, Object> templateDetails) {
        // Serialising the map to a JSON string and parsing it back turns its nested maps, lists
        // and values into the JsonObject tree that onSuccess receives.
        String responseStr = repository.gson.toJson(templateDetails);
        Function1<JsonObject, Unit> success = onSuccess;
        JsonObject responseObj = repository.gson.fromJson(responseStr, JsonObject.class);

        success.invoke(responseObj);
    }

    @Override
    public void onException(final ZDPortalException exception) {
        // Failures do nothing besides passing the exception through.
        Intrinsics.checkNotNullParameter(exception, "exception");
        onError.invoke(exception);
    }
}
