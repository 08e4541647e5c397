/*
 * Caches downloaded validation rules in the repository, keyed first by cacheKey and then by
 * layoutKey, and passes the rule list to onSuccess. The class holds no error callback, so a portal
 * exception is reported by calling onSuccess with null.
 */
package com.zoho.desk.asap.asap_tickets.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.response.ValidationRule;
import com.zoho.desk.asap.api.response.ValidationRulesList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ValidationRulesCallback implements ZDPortalCallback.ValidationRulesCallback {

    public final Function1<ArrayList<ValidationRule>, Unit> onSuccess;
    public final String layoutKey;
    public final TicketsRepository repository;
    public final String cacheKey;

    public ValidationRulesCallback(
            final String layoutKey,
            TicketsRepository repository,
            String cacheKey,
            final Function1<? super ArrayList<ValidationRule>, Unit> onSuccess) {
        this.layoutKey = layoutKey;
        this.repository = repository;
        this.cacheKey = cacheKey;
        this.onSuccess = (Function1) onSuccess;
    }

    @Override
    public void onValidationRulesDownloaded(final ValidationRulesList validationRulesList) {
        Intrinsics.checkNotNullParameter(validationRulesList, "validationRulesList");
        // A new single-entry map replaces whatever was cached under cacheKey, so rules for any
        // other layout stored under that key are dropped.
        Map<String, ArrayList<ValidationRule>> rules = new HashMap<>();
        rules.put(layoutKey, validationRulesList.getData());
        ((Map) repository.validationRulesCache).put(cacheKey, rules);
        onSuccess.invoke(validationRulesList.getData());
    }

    @Override
    public void onException(final ZDPortalException zdPortalException) {
        Intrinsics.checkNotNullParameter(zdPortalException, "exception");
        // Callers have to treat a null list as the failure case.
        onSuccess.invoke(null);
    }
}
