/*
 * Stores one downloaded page of articles for a parent in the local database and then reports the
 * page. The first page (fromIndex 1) replaces everything stored for the parent in one transaction,
 * and later pages are added on top of it. The stored articles for the parent are then read back in
 * the current locale to decide whether loading more makes sense. A failure on the first page also
 * clears the stored articles, except for error code 101.
 */
package com.zoho.desk.asap.kb.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.response.KBArticlesList;
import com.zoho.desk.asap.kb.entities.KBArticleEntity;
import com.zoho.desk.asap.kb.localdata.ArticleDao;
import com.zoho.desk.asap.kb.localdata.ArticleDaoImpl;
import com.zoho.desk.asap.kb.localdata.DeskKBDatabase;
import com.zoho.desk.asap.kb.utils.LocaleUtil;

import org.jetbrains.annotations.NotNull;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class ArticlesCallbackImpl implements ZDPortalCallback.ArticlesCallback {
    private final Function3<List<? extends KBArticleEntity>, Boolean, Boolean, Unit> onLoaded;
    private final Function1<ZDPortalException, Unit> onError;
    private final String parentId;
    private final int fromIndex;
    private final KBRepository repository;

    public ArticlesCallbackImpl(KBRepository repository, int fromIndex, String parentId, Function1<? super ZDPortalException, Unit> onError, Function3<? super List<? extends KBArticleEntity>, ? super Boolean, ? super Boolean, Unit> onLoaded) {
        this.repository = repository;
        this.fromIndex = fromIndex;
        this.parentId = parentId;
        this.onError = (Function1<ZDPortalException, Unit>) onError;
        this.onLoaded = (Function3<List<? extends KBArticleEntity>, Boolean, Boolean, Unit>) onLoaded;
    }

    @Override
    public void onArticlesDownloaded( @NotNull KBArticlesList kbArticlesList) {
        Intrinsics.checkNotNullParameter(kbArticlesList, "kbArticlesList");
        // API articles become entities by serializing the list with Gson and parsing it back
        // through ArticleEntityListTypeToken.
        String gsonString = repository.gsonObj.toJson(kbArticlesList.getData());
        Intrinsics.checkNotNullExpressionValue(gsonString,"gsonObj.toJson(kbArticlesList.data)");
        ArrayList kbArticles = repository.gsonObj.fromJson(gsonString,new ArticleEntityListTypeToken().getType());
        Intrinsics.checkNotNullExpressionValue(kbArticles,"gsonObj.fromJson(\n" +
                "                    gsonString,\n" +
                "                    object : TypeToken<ArrayList<KBArticleEntity?>?>() {}.type\n" +
                "                )");
        if(fromIndex == 1){
            // First page: replace the stored articles of this parent in one transaction
            ArticleDaoImpl articleDaoImpl = (ArticleDaoImpl) repository.kbDatabase.getArticleDao();
            String parentId = ArticlesCallbackImpl.this.parentId;
            articleDaoImpl.__db.beginTransaction();
            try {
                articleDaoImpl.deleteByParentId(parentId);
                articleDaoImpl.insertArticles(kbArticles);
                articleDaoImpl.__db.setTransactionSuccessful();
            } finally {
                articleDaoImpl.__db.endTransaction();
            }
        }else{
            DeskKBDatabase database = repository.kbDatabase;
            // Later pages are inserted without deleting, so the stored list grows page by page.
            database.getArticleDao().insertArticles(kbArticles);
        }
        ArticleDao articleDao = repository.kbDatabase.getArticleDao();
        LocaleUtil localeUtil = LocaleUtil.instance;
        if (localeUtil == null) {
            localeUtil = new LocaleUtil();
            LocaleUtil.instance = localeUtil;
        }
        // Reads back the parent's articles in LocaleUtil's current locale, which may differ from
        // the locale of the page just stored.
        Collection articles = articleDao.getArticlesByParent(parentId, localeUtil.getLocale(repository.context));
        if(articles.isEmpty()){
            ZDPortalException e1 = new ZDPortalException(104, "No data");
            onError.invoke(e1);
        }
        // The load-more flag compares the stored count past this page's start with a page size of
        // 50. With fromIndex 51 and 100 stored, 100 − 50 = 50 enables it; with fromIndex 1 and 30
        // stored it is disabled. The list passed on is the downloaded page, not the stored one.
        boolean isLoadMoreEnabled = !articles.isEmpty() && articles.size() - (fromIndex - 1) == 50;
        onLoaded.invoke(kbArticles, isLoadMoreEnabled, false);
    }

    @Override
    public void onException(@NotNull ZDPortalException exception) {
        Intrinsics.checkNotNullParameter(exception, "exception");
        // On the first page, any error except code 101 removes the parent's stored articles before
        // the error is reported; for later pages, or with 101, they are kept.
        if(fromIndex == 1 && exception.getErrorCode() != 101){
            repository.kbDatabase.getArticleDao().deleteByParentId(parentId);
        }
        onError.invoke(exception);
    }
}
