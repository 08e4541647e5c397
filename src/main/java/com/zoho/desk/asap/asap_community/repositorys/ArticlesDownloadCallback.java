/*
 * Adapts the portal's articles callback to two Kotlin function values: a downloaded article list
 * goes to onSuccess unchanged and a portal exception goes to onError unchanged, with no filtering,
 * conversion or caching in between.
 */
package com.zoho.desk.asap.asap_community.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.response.KBArticlesList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ArticlesDownloadCallback implements ZDPortalCallback.ArticlesCallback {
    public final Function1<ZDPortalException, Unit> onError;
    public final Function1<KBArticlesList, Unit> onSuccess;

    public ArticlesDownloadCallback(Function1<? super ZDPortalException, Unit> onError,
            Function1<? super KBArticlesList, Unit> onSuccess) {
        // The casts only narrow the wildcard parameter types, and because generics are erased
        // nothing is checked at runtime here.
        this.onError = (Function1<ZDPortalException, Unit>) onError;
        this.onSuccess = (Function1<KBArticlesList, Unit>) onSuccess;
    }

    @Override
    public void onArticlesDownloaded(KBArticlesList articlesList) {
        onSuccess.invoke(articlesList);
    }

    @Override
    public void onException(ZDPortalException exception) {
        onError.invoke(exception);
    }
}
