/*
 * Adapts the portal's articles callback to two Kotlin functions: a downloaded article list goes
 * unchanged to the articles function and an exception to the error function, with no storing or
 * filtering in between.
 */
package com.zoho.desk.asap.kb.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.response.KBArticlesList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ArticlesDownloadCallback implements ZDPortalCallback.ArticlesCallback {
    public final Function1<ZDPortalException, Unit> errorCallback;
    public final Function1<KBArticlesList, Unit> articlesCallback;

    public ArticlesDownloadCallback(Function1<? super ZDPortalException, Unit> errorCallback,
            Function1<? super KBArticlesList, Unit> articlesCallback) {
        // The casts narrow the wildcard-typed functions so they fit the plainly typed fields.
        this.errorCallback = (Function1) errorCallback;
        this.articlesCallback = (Function1) articlesCallback;
    }

    @Override
    public void onException(ZDPortalException exception) {
        errorCallback.invoke(exception);
    }

    @Override
    public void onArticlesDownloaded(KBArticlesList kbArticlesList) {
        articlesCallback.invoke(kbArticlesList);
    }
}
