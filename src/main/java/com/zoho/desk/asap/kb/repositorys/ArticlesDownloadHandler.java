/*
 * Adapts the portal's article-list callback to Kotlin function callbacks. A downloaded list is
 * converted into KBArticleEntity objects through the repository's shared Gson. An empty result
 * goes to onFailure as a ZDPortalException with code 104. A non-empty one goes to onSuccess with a
 * more-pages flag and a constant false third argument. Download errors are forwarded unchanged to
 * onFailure.
 */
package com.zoho.desk.asap.kb.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.response.KBArticlesList;
import com.zoho.desk.asap.kb.entities.KBArticleEntity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public final class ArticlesDownloadHandler implements ZDPortalCallback.ArticlesCallback {
    public final KBRepository repository;
    public final Function1<ZDPortalException, Unit> onFailure;
    public final Function3<List<? extends KBArticleEntity>, Boolean, Boolean, Unit> onSuccess;


    @Override
    public void onArticlesDownloaded(KBArticlesList kbArticlesList) {
        // Serializing the response data and parsing it back with the ArticlesTypeToken type copies
        // the API objects into entity objects, with fields matched by JSON name.
        String gsonString = repository.gsonObj.toJson(kbArticlesList.getData());
        Type type = new com.zoho.desk.asap.kb.repositorys.ArticlesTypeToken().getType();
        Object objectFromData = repository.gsonObj.fromJson(gsonString, type);
        ArrayList<KBArticleEntity> articles = (ArrayList<KBArticleEntity>) objectFromData;
        // The local list is null exactly when the parsed list is empty, so the branch below
        // reports code 104 and returns before onSuccess.
        ArrayList<KBArticleEntity> kbArticleListLocal = articles.size() > 0 ? articles : null;
        if (kbArticleListLocal == null) {
            if (articles.isEmpty()) {
                ZDPortalException exception = new ZDPortalException(104, "No data");
                onFailure.invoke(exception);
            }
            return;
        }
        // A full page of 50 means more articles may follow
        onSuccess.invoke(kbArticleListLocal, Boolean.valueOf(50 == kbArticleListLocal.size()), Boolean.FALSE);


    }

    /**
     * Passes the exception on to the failure callback.
     *
     * @param exception  <b>ZDPortalException</b> ZDPortalException object
     */
    @Override
    public void onException(ZDPortalException exception) {
        onFailure.invoke(exception);
    }

    /**
     * Unchecked casts drop the wildcard bounds so the fields can be invoked directly. A callback
     * declared for a supertype of the arguments still works, because it only receives them.
     */
    public ArticlesDownloadHandler(KBRepository repository, Function1<? super ZDPortalException, Unit> onFailure, Function3<? super List<? extends KBArticleEntity>, ? super Boolean, ? super Boolean, Unit> onSuccess) {
        this.repository=repository;
        this.onFailure = (Function1<ZDPortalException, Unit>) onFailure;
        this.onSuccess = (Function3<List<? extends KBArticleEntity>, Boolean, Boolean, Unit>) onSuccess;
    }
}
