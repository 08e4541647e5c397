/*
 * Receives one page of downloaded articles and converts them into local article entities by
 * round-tripping the list through Gson JSON. It inserts the entities into the local database and
 * reports the page to the page callback, along with whether more pages may remain. Errors go to
 * the error callback unchanged.
 */
package com.zoho.desk.asap.kb.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.response.KBArticle;
import com.zoho.desk.asap.api.response.KBArticlesList;
import com.zoho.desk.asap.kb.entities.KBArticleEntity;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;

public final class ArticlesPageCallback implements ZDPortalCallback.ArticlesCallback {
    public final KBRepository repository;
    public final Function4<List<? extends KBArticleEntity>, Boolean, Boolean, String, Unit> pageCallback;
    public final String sourceId;
    public final Function1<ZDPortalException, Unit> errorCallback;

    public ArticlesPageCallback(KBRepository repository,
            Function4<? super List<? extends KBArticleEntity>, ? super Boolean, ? super Boolean, ? super String, Unit> pageCallback,
            String sourceId, Function1<? super ZDPortalException, Unit> errorCallback) {
        this.repository = repository;
        this.pageCallback = (Function4) pageCallback;
        this.sourceId = sourceId;
        this.errorCallback = (Function1) errorCallback;
    }

    @Override
    public void onException(ZDPortalException exception) {
        errorCallback.invoke(exception);
    }

    @Override
    public void onArticlesDownloaded(KBArticlesList kbArticlesList) {
        ArrayList<KBArticleEntity> kbArrayList = new ArrayList<>();
        boolean isRemaining = false;
        ArrayList<KBArticle> data = kbArticlesList.getData();
        if (data != null && !kbArticlesList.getData().isEmpty()) {
            // A page of exactly 50 articles is taken to mean more may follow, while 49 or fewer
            // marks the last page.
            isRemaining = kbArticlesList.getData().size() == 50;
            String gsonString = repository.gsonObj.toJson(kbArticlesList.getData());
            // The type token makes Gson build an ArrayList of article entities instead of generic
            // maps.
            kbArrayList = repository.gsonObj.fromJson(gsonString, new ArticlesToken().getType());
            repository.kbDatabase.getArticleDao().insertArticles(kbArrayList);
        }
        // A null or empty list still reaches the callback, as an empty list with no more pages;
        // the third argument is always false, and the source id is passed back with the page.
        pageCallback.invoke(kbArrayList, isRemaining, Boolean.FALSE, sourceId);
    }
}
