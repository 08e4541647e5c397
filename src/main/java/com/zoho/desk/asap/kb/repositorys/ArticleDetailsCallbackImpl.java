/*
 * Receives a downloaded article, rejects it when its root category is not among the configured
 * roots, and otherwise converts it to a KBArticleEntity and hands it to onArticleLoaded. An
 * article of normal size is first written to the local database, updating the row with the same id
 * and locale or inserting a new one, and is then read back, so the caller gets the stored row. An
 * oversized article skips the database and the unsaved entity is passed on. A null article or a
 * rejected one produces code 106 "Server exception" on onError.
 */
package com.zoho.desk.asap.kb.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.response.KBArticle;
import com.zoho.desk.asap.kb.entities.KBArticleEntity;
import com.zoho.desk.asap.kb.localdata.ArticleDaoImpl;
import com.zoho.desk.asap.kb.localdata.DeskKBDatabase;

import org.jetbrains.annotations.Nullable;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

public final class ArticleDetailsCallbackImpl implements ZDPortalCallback.ArticleDetailsCallback {

    private final Function1<KBArticleEntity, Unit> onArticleLoaded;
    private final Function1<ZDPortalException, Unit> onError;
    private final KBRepository repository;

    public ArticleDetailsCallbackImpl(KBRepository repository, Function1<? super KBArticleEntity, Unit> onArticleLoaded, Function1<? super ZDPortalException, Unit> onError) {
        this.repository = repository;
        this.onArticleLoaded = (Function1<KBArticleEntity, Unit>) onArticleLoaded;
        this.onError = (Function1<ZDPortalException, Unit>) onError;
    }

    @Override
    public void onArticleDetailsDownloaded(@Nullable KBArticle kbArticle) {
        if(kbArticle != null){
            Function1<KBArticleEntity, Unit> onLoaded = onArticleLoaded;
            Function1<ZDPortalException, Unit> onErr = onError;
             /* Articles outside the configured root categories are reported as a server exception */
                if(repository.prefUtil.getKBRootCategIds() == null
                        || repository.prefUtil.getKBRootCategIds().contains(kbArticle.getRootCategoryId())){
                    KBArticleEntity kbArticleEntity;
                    boolean isOversize = false;

                    Intrinsics.checkNotNull(kbArticle);
                    // Size is the UTF-8 byte length of the answer and 0 when there is none. The
                    // threshold is 1.8 × 1,024,000 = 1,843,200 bytes: an answer of 2,000,000 bytes
                    // gives about 1.95 and is not stored, one of 1,500,000 gives about 1.46 and is
                    // stored.
                    long articlesize = kbArticle.getAnswer() != null ? kbArticle.getAnswer().getBytes(Charsets.UTF_8).length : 0;
                    double size = (articlesize / 1024000.0);
                    if(size > 1.8){
                          isOversize = true;
                    }

                    // A JSON round trip through the repository's Gson copies the matching fields
                    // of the API model into the entity.
                    String gsonString = repository.gsonObj.toJson(kbArticle);
                    kbArticleEntity = repository.gsonObj.fromJson(gsonString, KBArticleEntity.class);
                    // The category name sits in a nested object on the API model and is copied
                    // onto the entity by hand.
                    kbArticleEntity.setCategoryName(kbArticle.getCategory().getName());
                    if(!isOversize) {
                        DeskKBDatabase database = repository.kbDatabase;
                        Intrinsics.checkNotNullExpressionValue(kbArticleEntity,"kbArticleEntity");
                        String locale = kbArticle.getLocale();
                        KBArticleEntity storedArticle = database.getArticleDao().findByIdAndLocale(kbArticleEntity.getId(), locale);
                        if (storedArticle != null) {
                            // The stored row's rowId is copied onto the new entity so that the
                            // update keeps the identity of the row already there.
                            kbArticleEntity.setRowId(storedArticle.getRowId());
                            database.getArticleDao().updateArticle(kbArticleEntity);
                        } else {
                            ArticleDaoImpl articleDao = (ArticleDaoImpl) database.getArticleDao();
                            // Insertion uses the DAO's own database and insertion adapter inside a
                            // transaction; endTransaction sits in finally, so an insert that
                            // throws is rolled back and the transaction is always closed.
                            articleDao.__db.assertNotSuspendingTransaction();
                            articleDao.__db.beginTransaction();
                            try {
                                articleDao.__insertionAdapterOfKBArticleEntity.insert(kbArticleEntity);
                                articleDao.__db.setTransactionSuccessful();
                            } finally {
                                articleDao.__db.endTransaction();
                            }
                        }
                        // The stored row is read back by the API article's id and locale, so the
                        // caller receives the database copy and not the converted one.
                        kbArticleEntity = repository.kbDatabase.getArticleDao().findByIdAndLocale(kbArticle.getId(), kbArticle.getLocale());
                    }
                    Intrinsics.checkNotNullExpressionValue(kbArticleEntity,"kbArticleEntity");
                    onLoaded.invoke(kbArticleEntity);
                }else {
                    onErr.invoke(new ZDPortalException(106, "Server exception"));
                }
        }else {
            onError.invoke(new ZDPortalException(106, "Server exception"));
        }
    }

    @Override
    public void onException(ZDPortalException zdPortalException) {
        onError.invoke(zdPortalException);
    }
}
