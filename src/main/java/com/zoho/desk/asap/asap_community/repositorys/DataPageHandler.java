/*
 * A two-argument Kotlin function that reacts to a data load result, taking the received list and a
 * flag that says whether it came from cache. For a non-cached result it reports the repository's
 * rootCategories to onSuccess. If either the received list or rootCategories is empty, it reports
 * a code 104 "No data" exception to onError instead. A cached result produces no callback at all.
 */
package com.zoho.desk.asap.asap_community.repositorys;

import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.asap_community.entities.CommunityCategory2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

/**
 * Invoked when data has been received
 */
public final class DataPageHandler extends Lambda implements Function2 {
    public final CommunityRepository cache;
    public final Function1<ArrayList<CommunityCategory2>, Unit> onSuccess;
    public final Function1<ZDPortalException, Unit> onError;

    public DataPageHandler(CommunityRepository cache,
            Function1<? super ArrayList<CommunityCategory2>, Unit> onSuccess,
            Function1<? super ZDPortalException, Unit> onError) {
        // Passing 2 to Lambda records the function's arity as two arguments.
        super(2);
        this.cache = cache;
        this.onSuccess = (Function1<ArrayList<CommunityCategory2>, Unit>) (Function1) onSuccess;
        this.onError = (Function1<ZDPortalException, Unit>) onError;
    }

    @Override
    public Object invoke(Object dataArg, Object fromCacheArg) {
        Collection<?> data = (List<?>) dataArg;
        boolean fromCache = (Boolean) fromCacheArg;
        if (!fromCache) {
            // The received list only decides whether the data counts as empty, and success always
            // hands over cache.rootCategories, never the list itself.
            if (data.isEmpty() || cache.rootCategories.isEmpty()) {
                onError.invoke(new ZDPortalException(104, "No data"));
            } else {
                onSuccess.invoke(cache.rootCategories);
            }
        }
        return Unit.INSTANCE;
    }
}
