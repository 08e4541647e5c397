/*
 * Turns the previous and next articles around the current one into local article entities through
 * a Gson JSON round trip. It joins them with the previous articles first and gives the page
 * callback a window of at most five. The start of the window is chosen so that up to two previous
 * articles sit before the next ones, or more when few next articles exist. Exceptions reach the
 * error callback only when they are not null.
 */
package com.zoho.desk.asap.kb.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.response.KBArticle;
import com.zoho.desk.asap.api.response.KBPrevNextArticlesList;
import com.zoho.desk.asap.kb.entities.KBArticleEntity;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

public final class PrevNextArticlesCallback implements ZDPortalCallback.KBPrevNextArticlesCallback {
    public final KBRepository repository;
    public final Function3<List<? extends KBArticleEntity>, Boolean, Boolean, Unit> pageCallback;
    public final Function1<ZDPortalException, Unit> errorCallback;

    public PrevNextArticlesCallback(KBRepository repository,
            Function3<? super List<? extends KBArticleEntity>, ? super Boolean, ? super Boolean, Unit> pageCallback,
            Function1<? super ZDPortalException, Unit> errorCallback) {
        this.repository = repository;
        this.pageCallback = (Function3) pageCallback;
        this.errorCallback = (Function1) errorCallback;
    }

    @Override
    public void onArticlesDownloaded(KBPrevNextArticlesList prevNextArticlesList) {
        ArrayList<KBArticleEntity> articles = new ArrayList<>();
        ArrayList<KBArticle> previousArticles = prevNextArticlesList != null ? prevNextArticlesList.getPreviousArticles() : null;
        int prevArticleCount = previousArticles != null ? previousArticles.size() : 0;
        ArrayList<KBArticle> nextArticles = prevNextArticlesList != null ? prevNextArticlesList.getNextArticles() : null;
        int nextArticleCount = nextArticles != null ? nextArticles.size() : 0;
        // start index of the window of at most five articles around the current one
        int n;
        if (prevArticleCount > 2) {
            if (nextArticleCount > 2) {
                // Example: 6 previous and 4 next give a start of 4, so the window holds the last
                // two previous articles and the first three next ones.
                n = prevArticleCount - 2;
            } else {
                if (prevArticleCount + nextArticleCount > 5) {
                    // Example: 7 previous and 1 next total 8, so the start is 7 - 4 = 3, which
                    // gives the last four previous articles and the single next one.
                    n = prevArticleCount - (5 - nextArticleCount);
                } else {
                    // With five or fewer articles in total, every one fits, so the window starts
                    // at zero.
                    n = 0;
                }
            }
        } else {
            // With two or fewer previous articles the window starts at the first one, and any
            // excess is cut from the end instead.
            n = 0;
        }
        if (prevNextArticlesList != null) {
            String prevGsonString = repository.gsonObj.toJson(prevNextArticlesList.getPreviousArticles());
            ArrayList<KBArticleEntity> prevArrayList =
                    repository.gsonObj.fromJson(prevGsonString, new PrevArticlesToken().getType());
            articles.addAll(prevArrayList);
            String nextGsonString = repository.gsonObj.toJson(prevNextArticlesList.getNextArticles());
            ArrayList<KBArticleEntity> nextArrayList =
                    repository.gsonObj.fromJson(nextGsonString, new NextArticlesToken().getType());
            articles.addAll(nextArrayList);
        }
        // When the joined list is empty, the page callback is not called at all.
        List<KBArticleEntity> article = articles.isEmpty() ? null : articles;
        if (article != null) {
            // The end is clamped to the list size, so 3 articles give subList(0, 3); the second
            // argument is true only when more than five articles exist in total.
            pageCallback.invoke(article.subList(n, n + 5 > article.size() ? article.size() : n + 5),
                    prevArticleCount + nextArticleCount > 5, Boolean.FALSE);
        }
    }

    @Override
    public void onException(ZDPortalException exception) {
        if (exception != null) {
            errorCallback.invoke(exception);
        }
    }
}
