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

    public final i.s.b.l_2<ArrayList<ValidationRule>, i.n_2> onSuccess;
    public final String layoutKey;
    public final TicketsRepository repository;
    public final String cacheKey;

    public ValidationRulesCallback(
            final String layoutKey,
            TicketsRepository repository,
            String cacheKey,
            final i.s.b.l_2<? super ArrayList<ValidationRule>, i.n_2> onSuccess) {
        this.layoutKey = layoutKey;
        this.repository = repository;
        this.cacheKey = cacheKey;
        this.onSuccess = (i.s.b.l_2) onSuccess;
    }

    @Override
    public void onValidationRulesDownloaded(final ValidationRulesList validationRulesList) {
        i.s.c.j_2.f(validationRulesList, "validationRulesList");
        Map<String, ArrayList<ValidationRule>> rules = new HashMap<>();
        rules.put(layoutKey, validationRulesList.getData());
        ((Map) repository.validationRulesCache).put(cacheKey, rules);
        onSuccess.invoke(validationRulesList.getData());
    }

    @Override
    public void onException(final ZDPortalException zdPortalException) {
        i.s.c.j_2.f(zdPortalException, "exception");
        // Errors are reported through onSuccess with null. There is no error callback, so callers
        // must treat null as failure.
        onSuccess.invoke(null);
    }
}
