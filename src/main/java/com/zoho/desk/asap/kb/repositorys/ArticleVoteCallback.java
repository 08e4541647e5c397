/*
 * Handles the result of an article vote request. On success it raises the stored like or dislike
 * count of the article in the local knowledge-base database, records which way the user voted,
 * saves the row and then runs the success callback. On failure it passes the exception straight to
 * the error callback.
 */
package com.zoho.desk.asap.kb.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.kb.entities.KBArticleEntity;
import com.zoho.desk.asap.kb.localdata.DeskKBDatabase;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ArticleVoteCallback implements ZDPortalCallback.ArticleUpdateVoteCallback {
    public final KBRepository repository;
    public final String articleId;
    public final boolean liked;
    public final String portalId;
    public final Function0<Unit> successCallback;
    public final Function1<ZDPortalException, Unit> errorCallback;

    public ArticleVoteCallback(KBRepository repository, String articleId, boolean liked, String portalId,
            Function0<Unit> successCallback, Function1<? super ZDPortalException, Unit> errorCallback) {
        this.repository = repository;
        this.articleId = articleId;
        this.liked = liked;
        this.portalId = portalId;
        this.successCallback = successCallback;
        this.errorCallback = (Function1) errorCallback;
    }

    @Override
    public void onException(ZDPortalException exception) {
        errorCallback.invoke(exception);
    }

    @Override
    public void onArticleUpdated() {
        DeskKBDatabase database = repository.kbDatabase;
        // Looks up the stored row with the portal id passed as the locale argument; the steps
        // below use the row without a null check, so the article must already be stored.
        KBArticleEntity kbArticle = database.getArticleDao().findByIdAndLocale(articleId, portalId);
        // Vote marker saved with the article: 1 for a like, changed to 2 below for a dislike.
        int likeOrDislike = 1;
        if (liked) {
            kbArticle.setLikeCount(kbArticle.getLikeCount() + 1);
        } else {
            kbArticle.setDislikeCount(kbArticle.getDislikeCount() + 1);
            likeOrDislike = 2;
        }
        kbArticle.setLikeOrDislike(likeOrDislike);
        database.getArticleDao().updateArticle(kbArticle);
        successCallback.invoke();
    }
}
