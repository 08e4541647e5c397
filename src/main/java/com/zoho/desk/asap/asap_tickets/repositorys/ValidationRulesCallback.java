package com.zoho.desk.asap.asap_tickets.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.response.ValidationRule;
import com.zoho.desk.asap.api.response.ValidationRulesList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Caches validation rules under cacheKey as a one-entry map keyed by layoutKey, replacing any map
 * already stored for that key.
 */
public final class ValidationRulesCallback implements ZDPortalCallback.ValidationRulesCallback {

    public final kotlin.jvm.functions.Function1<ArrayList<ValidationRule>, kotlin.Unit> onSuccess;
    public final String layoutKey;
    public final TicketsRepository repository;
    public final String cacheKey;

    public ValidationRulesCallback(
            final String layoutKey,
            TicketsRepository repository,
            String cacheKey,
            final kotlin.jvm.functions.Function1<? super ArrayList<ValidationRule>, kotlin.Unit> onSuccess) {
        this.layoutKey = layoutKey;
        this.repository = repository;
        this.cacheKey = cacheKey;
        this.onSuccess = (kotlin.jvm.functions.Function1) onSuccess;
    }

    @Override
    public void onValidationRulesDownloaded(final ValidationRulesList validationRulesList) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(validationRulesList, "validationRulesList");
        Map<String, ArrayList<ValidationRule>> rules = new HashMap<>();
        rules.put(layoutKey, validationRulesList.getData());
        ((Map) repository.validationRulesCache).put(cacheKey, rules);
        onSuccess.invoke(validationRulesList.getData());
    }

    @Override
    public void onException(final ZDPortalException zdPortalException) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(zdPortalException, "exception");
        // Errors are reported through onSuccess with null. There is no error callback, so callers
        // must treat null as failure.
        onSuccess.invoke(null);
    }
}
