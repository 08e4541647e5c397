/*
 * Renders a topic's tags as list rows, one per tag, keyed by its position in `tags`. A caller may
 * append one extra row after them. Binding fills the tag name fields and the clear icon, and keeps
 * a reference to the editable cell's view so a subclass can reset its text later. Tapping a tag
 * starts navigation carrying that tag's name under "selectedTag".
 */
package com.zoho.desk.asap.asap_community.databinders

import android.content.Context
import android.os.Bundle
import com.zoho.desk.asap.asap_community.R
import com.zoho.desk.asap.api.response.CommunityTopicTag
import com.zoho.desk.asap.common.databinders.ZDPortalListBinder
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformNavigationData
import com.zoho.desk.platform.binder.core.data.ZPlatformPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnListUIHandler
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnNavigationHandler
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants

open class CommunityTagsBinder(context: Context, var tags: ArrayList<CommunityTopicTag>?):
    ZDPortalListBinder(context) {

    /**
     * Set only when a row keyed "editableCell" is bound; until then, writes through it are skipped
     * by the safe call.
     */
    var editableCellView: ZPlatformViewData? = null

    override fun initialize(
        bundle: Bundle?,
        onSuccess: () -> Unit,
        onFail: (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit,
        listUIHandler: ZPlatformOnListUIHandler,
        navigationHandler: ZPlatformOnNavigationHandler
    ) {
        super.initialize(bundle, onSuccess, onFail, listUIHandler, navigationHandler)
        // The list-item segment is requested before success is reported, so the list layout exists
        // when rows arrive.
        listUIHandler.renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.listItem)

        onSuccess.invoke()
    }

    override fun getZPlatformListData(
        onListSuccess: (ArrayList<ZPlatformContentPatternData>) -> Unit,
        onFail: (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit,
        searchKey: String?,
        isLoadMore: Boolean
    ) {
        loadTags(onListSuccess, null)
    }

    /**
     * Tags become rows keyed "0", "1", and so on. `input` is appended after them, so two tags plus
     * an input give keys "0", "1", then the input's own key. Null `tags` yields only the input
     * row, or an empty list.
     */
    fun loadTags(onListSuccess: (ArrayList<ZPlatformContentPatternData>) -> Unit, input: ZPlatformContentPatternData?) {
        val items: ArrayList<ZPlatformContentPatternData> = arrayListOf()
        tags?.forEachIndexed { index, communityTopicTag ->
            items.add(ZPlatformContentPatternData(index.toString(), communityTopicTag))
        }

        input?.let { items.add(it) }

        onListSuccess.invoke(items)
    }

    override fun bindListItem(
        data: ZPlatformContentPatternData,
        items: ArrayList<ZPlatformViewData>
    ): ArrayList<ZPlatformViewData> {
        val tag: CommunityTopicTag? = data.data as? CommunityTopicTag

        items.forEach {
            when (it.key) {
                "zpTag" -> it.setData(tag?.name)
                "zpTagLabel" -> it.setData(tag?.name)
                "zpTagClearIcon" -> it.setImageData(null, deskCommonUtil.getDrawable(context, R.drawable.zdp_ic_clear_chip), null, null)
                "editableCell" -> {
                    // Saved so `TagsInputBinder` can clear the typed text after it turns that text
                    // into a tag.
                    editableCellView = it
                    // Null text with the placeholder string shows an empty field with hint text.
                    it.setData(null, deskCommonUtil.getString(context, R.string.DeskPortal_Community_AddTopic_tag_placeholder))
                }
            }
        }

        return items
    }

    override fun doPerform(actionKey: String, pattern: ZPlatformPatternData?) {
        super.doPerform(actionKey, pattern)

        if (actionKey == "zpTagClicked") {
            // A pattern that is not a tag row passes a null name in the bundle.
            navHandler?.startNavigation(ZPlatformNavigationData.Builder().add().passData(Bundle().apply {
                putString("selectedTag", ((pattern as? ZPlatformContentPatternData)?.data as? CommunityTopicTag)?.name)
            }).build())
        }
    }

}
