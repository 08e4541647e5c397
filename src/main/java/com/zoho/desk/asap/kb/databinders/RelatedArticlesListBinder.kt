/*
 * Supplies the base binder with the articles related to one article. fetchRelatedArticles asks
 * ZDPortalKBAPI for them in the given locale, with a limit parameter of five, and
 * ArticlesDownloadCallback passes the list or the exception back to the base's onSuccess and
 * onFail.
 */
package com.zoho.desk.asap.kb.databinders

import android.content.Context
import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.api.ZDPortalKBAPI
import com.zoho.desk.asap.api.response.KBArticlesList
import com.zoho.desk.asap.common.databinders.RelatedArticlesBaseBinder
import com.zoho.desk.asap.kb.repositorys.ArticlesDownloadCallback

/**
 * The articles related to one article, in its locale, at most five, shown under the article.
 */
class RelatedArticlesListBinder(
    c: Context,
    private val articleId: String,
    private val locale: String,
    hideSideMenu: Boolean,
    onLoaded: () -> Unit
) : RelatedArticlesBaseBinder(c, onLoaded) {

    init {
        isHideSideMenu = hideSideMenu
        lastArticlePattern = "lastArticlePattern"
    }

    override fun fetchRelatedArticles(pattern: String?, onSuccess: (KBArticlesList?) -> Unit, onFail: (ZDPortalException) -> Unit) {
        ZDPortalKBAPI.getRelatedArticles(ArticlesDownloadCallback(onFail, onSuccess), articleId, locale, hashMapOf("limit" to "5"))
    }
}
