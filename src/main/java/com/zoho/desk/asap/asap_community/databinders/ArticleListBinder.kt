/*
 * Shows up to five sticky topics of one forum as a list, fetching them once and then reusing the
 * cached result. `initialize` reports success right away and asks the UI handler to render list
 * items. `getZPlatformListData` either fetches or reuses `articles`. Both paths go through
 * `addArticles`, which builds the rows, styles the final row and tells `hasMoreCallback` whether
 * more topics exist. `bindListItem` fills each row's icon and description.
 */
package com.zoho.desk.asap.asap_community.databinders

import com.zoho.desk.asap.asap_community.repositorys.fetchTopics
import android.content.Context
import android.os.Bundle
import com.zoho.desk.asap.asap_community.R
import com.zoho.desk.asap.asap_community.entities.CommunityTopic2
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnListUIHandler
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnNavigationHandler
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants

class ArticleListBinder(context: Context, private val forumId: String?, private val hideSideMenu: Boolean, private val hasMoreCallback: ((Boolean) -> Unit)?):
    CommunityTopicBinder(context) {

    /**
     * Holds the first fetch result. Once it is set, later list requests reuse it without calling
     * the repository again.
     */
    private var articles: List<CommunityTopic2>? = null
    /**
     * Number of rows shown. One extra topic is requested only to learn whether more exist.
     */
    private val pageSize = 5

    override fun getLoadMoreOffset(): Int = 25

    override fun initialize(
        bundle: Bundle?,
        onSuccess: () -> Unit,
        onFail: (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit,
        listUIHandler: ZPlatformOnListUIHandler,
        navigationHandler: ZPlatformOnNavigationHandler
    ) {
        super.initialize(bundle, onSuccess, onFail, listUIHandler, navigationHandler)
        hideSideMenu?.let {
            isHideSideMenu = it
        }
        onSuccess.invoke()
        uiHandler?.renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.listItem)
    }

    override fun getZPlatformListData(
        onListSuccess: (ArrayList<ZPlatformContentPatternData>) -> Unit,
        onFail: (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit,
        searchKey: String?,
        isLoadMore: Boolean
    ) {
        val items = arrayListOf<ZPlatformContentPatternData>()

        if (articles == null) {
            // Asks for `pageSize + 1` = 6 topics. If 6 come back, 5 are shown and `hasMore` is
            // true. If 5 or fewer come back, all are shown and `hasMore` is false.
            communityRepository.fetchTopics(
                categoryId = forumId,
                isSticky = true,
                from = fromIdx,
                limit = pageSize + 1,
                onSuccess = { list, _, fromCache ->
                    articles = list
                    if (!fromCache) {
                        // The shared offset moves only for server results, so a response served
                        // from the cache leaves it unchanged.
                        fromIdx += 25
                    }
                    addArticles(list, items, onListSuccess)
                },
                onFailure = { })
        } else {
            // Cached topics go through the same row building, so `hasMoreCallback` and
            // `onListSuccess` fire on every request.
            addArticles(articles!!, items, onListSuccess)
        }
    }

    private fun addArticles(list: List<CommunityTopic2>, items: ArrayList<ZPlatformContentPatternData>, onListSuccess: (ArrayList<ZPlatformContentPatternData>) -> Unit) {
        list.take(pageSize).forEach {
            items.add(ZPlatformContentPatternData(it.id, it))
        }

        // When everything fits (for example 4 topics), the final row gets "lastArticlePattern".
        // With 6 fetched, the fifth row keeps its default pattern because more follow.
        if (list.size <= pageSize) {
            items.last().patternKey = "lastArticlePattern"
        }

        hasMoreCallback?.invoke(list.size > pageSize)

        onListSuccess.invoke(items)
    }

    override fun bindListItem(
        data: ZPlatformContentPatternData,
        items: ArrayList<ZPlatformViewData>
    ): ArrayList<ZPlatformViewData> {
        // Non-topic data casts to null, so the description is set to null while the icon is still
        // shown.
        val topic: CommunityTopic2? = data.data as? CommunityTopic2

        items.forEach {
            when (it.key) {
                "zparticleicon" -> it.setImageData(null, deskCommonUtil.getDrawable(context,
                    R.drawable.zdp_ic_file), null, null)
                "zparticledescription" -> it.setData(topic?.description)
            }
        }

        return items
    }
}
