/*
 * Base list binder for knowledge-base articles; subclasses do the fetching through
 * fetchRelatedArticles. getZPlatformListData reuses currentListData when no pattern is given and
 * no refresh is forced. Otherwise it fetches, wraps each article under its id, puts
 * lastArticlePattern on the first item if set, and reports the list before calling onLoaded. A tap
 * on an article row stores it as selectedArticle and then navigates with a bundle from getBundle,
 * which reads that field, so the store must come first.
 */
package com.zoho.desk.asap.common.databinders

import android.content.Context
import android.os.Bundle
import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.api.response.KBArticle
import com.zoho.desk.asap.api.response.KBArticlesList
import com.zoho.desk.asap.common.R
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformNavigationData
import com.zoho.desk.platform.binder.core.data.ZPlatformPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnListUIHandler
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnNavigationHandler
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants

abstract class RelatedArticlesBaseBinder(
    context: Context,
    private val onLoaded: () -> Unit = {}
) : ZDPortalListBinder(context) {

    var selectedArticle: KBArticle? = null
    var lastArticlePattern: String? = null

    abstract fun fetchRelatedArticles(
        pattern: String?,
        onSuccess: (KBArticlesList?) -> Unit,
        onFail: (ZDPortalException) -> Unit
    )

    override fun doPerform(actionKey: String, data: ZPlatformPatternData?) {
        super.doPerform(actionKey, data)
        // Every action passed here must carry a ZPlatformContentPatternData whose data is a
        // KBArticle, because both casts run before the action key is checked.
        val contentPatternData = data as ZPlatformContentPatternData
        selectedArticle = contentPatternData.data as KBArticle
        when (actionKey) {
            "zpRecentArticleClicked",
            "zpRelatedArticleClicked",
            "openArticleDetail" -> {
                navHandler?.startNavigation(ZPlatformNavigationData().add().passData(getBundle(actionKey)).build())
            }
        }
    }

    override fun getBundle(actionKey: String): Bundle {
        val bundle = super.getBundle(actionKey)
        when (actionKey) {
            "zpRecentArticleClicked",
            "zpRelatedArticleClicked",
            "openArticleDetail" -> {
                bundle.putString(STR_ID, selectedArticle?.id)
                bundle.putString(STR_TITLE, selectedArticle?.title)
                bundle.putBoolean("isHideSideMenu", isHideSideMenu)
            }
        }
        return bundle
    }

    override fun initialize(
        bundle: Bundle?,
        onSuccess: () -> Unit,
        onFail: (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit,
        listUIHandler: ZPlatformOnListUIHandler,
        navigationHandler: ZPlatformOnNavigationHandler
    ) {
        super.initialize(bundle, onSuccess, onFail, listUIHandler, navigationHandler)
        // Reports success at once; articles are fetched only when list data is requested.
        onSuccess()
    }

    override fun getZPlatformListData(
        onListSuccess: (ArrayList<ZPlatformContentPatternData>) -> Unit,
        onFail: (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit,
        pattern: String?,
        forceRefresh: Boolean
    ) {
        // For example, a plain reload with items already held is answered from the cache, while a
        // search pattern or forceRefresh always fetches.
        if (pattern == null && currentListData.isNotEmpty() && !forceRefresh) {
            onListSuccess(currentListData)
            onLoaded()
            return
        }
        fetchRelatedArticles(pattern, {
            val articlesList = it
            articlesList?.data?.let {
                // A null or empty result returns without touching currentListData or calling
                // either callback. The failure handler passed below does nothing, so a failed
                // fetch also leaves the list as it was.
                if (it.isNullOrEmpty()) {
                    return@let
                }
                currentListData.clear()
                for (kbArticle in it) {
                    currentListData.add(ZPlatformContentPatternData(kbArticle.id, kbArticle))
                }
                lastArticlePattern?.let {
                    // Only the first item is given the pattern key; the rest keep the default.
                    currentListData.first().setPatternKey(it)
                }
                onListSuccess(currentListData)
                onLoaded()
            }
        }, {})
    }

    override fun bindListItem(
        data: ZPlatformContentPatternData,
        items: ArrayList<ZPlatformViewData>
    ): ArrayList<ZPlatformViewData> {
        val article = data.data as? KBArticle
        for (item in items) {
            when (item.key) {
                "zpDescription", "zparticledescription" -> {
                    item.setData(article?.title)
                }
                "zpIcon", "zparticleicon" -> {
                    // Every article gets the same file icon; no per-article image is used.
                    item.setImageData(
                        null,
                        deskCommonUtil.getDrawable(
                            context,
                            R.drawable.zdp_ic_file
                        )
                    )
                }
            }
        }
        return items
    }

    companion object {
        private const val STR_ID = "articleId"
        private const val STR_TITLE = "articleTitle"
    }
}
