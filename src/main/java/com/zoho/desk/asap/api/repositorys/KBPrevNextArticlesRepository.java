/*
 * Fetches the articles around a given article in a given locale and passes them as a
 * KBPrevNextArticlesList to a KBPrevNextArticlesCallback. The article and locale ids are stored at
 * construction and sent ahead of the inherited params and authToken. The base run() must finish
 * without setting exception before the request is queued.
 */
package com.zoho.desk.asap.api.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.response.KBPrevNextArticlesList;
import com.zoho.desk.asap.api.util.ApiCallback;

import java.util.HashMap;

public class KBPrevNextArticlesRepository extends DeskBaseAPIRepository.BaseRequest {

    public final String articleId;
    public final String localeId;
    public final ZDPortalCallback.KBPrevNextArticlesCallback callback;

    public KBPrevNextArticlesRepository(final DeskRepository deskRepository,
                               HashMap<String, Object> extraParams,
                               ZDPortalCallback zdPortalCallback, String articleId, String localeId,
                               final ZDPortalCallback.KBPrevNextArticlesCallback callback) {
        // deskRepository becomes the enclosing instance of BaseRequest, and a null value throws
        // NullPointerException.
        deskRepository.super(extraParams, zdPortalCallback);
        this.articleId = articleId;
        this.localeId = localeId;
        this.callback = callback;
    }

    @Override
    public void run() {
        super.run();
        // An exception from the base run ends run() with no request and no callback call.
        if(exception != null) {
            return;
        }

        ApiCallback apiCallback = new ApiCallback() {
            @Override
            public void onSuccess(Object response) {
                // The callback method shares its name with the plain article list callback but
                // receives a KBPrevNextArticlesList, and the cast throws ClassCastException for
                // any other type.
                callback.onArticlesDownloaded((KBPrevNextArticlesList) response);
            }

            @Override
            public void onException(ZDPortalException exception) {
                callback.onException(exception);
            }
        };
        // Both ids are passed as given, with no null or empty check.
        DeskBaseAPIRepository.networkInterface.getPrevNextArticles(articleId, localeId, params, authToken).enqueue(apiCallback);
    }
}
