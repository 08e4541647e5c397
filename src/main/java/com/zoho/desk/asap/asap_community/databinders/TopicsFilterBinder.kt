/*
 * Builds the topic-type filter list for the community screen. It loads topic types from the shared
 * repository and turns each known type into a labelled row, with an "all topics" row first and,
 * when allowed, an unreplied-posts row last. bindListItem fills each row's views and caches each
 * row's sub-filter holder and arrow icon by uniqueId in two maps; doPerform and showHideSubFilter
 * later use those maps to expand or collapse a row. initialize must run first, because binding and
 * list loading depend on the filter, status and permission flags it reads from the launch
 * arguments. Picking a row without a sub-filter sends its uniqueId back as "currentFilter" through
 * the navigation handler and closes the screen.
 */
package com.zoho.desk.asap.asap_community.databinders

import android.content.Context
import android.os.Bundle
import com.zoho.desk.asap.asap_community.R
import com.zoho.desk.asap.common.databinders.ZDPortalListBinder
import com.zoho.desk.asap.common.utils.ZDPCommonConstants
import com.zoho.desk.asap.asap_community.repositorys.CommunityRepository
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnListUIHandler
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnNavigationHandler
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants.ZPSegmentType
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants.ZPUIStateType

internal class TopicsFilterBinder(c: Context) :
    ZDPortalListBinder(c, ZDPCommonConstants.COMMUNITY_ID) {

    /**
     * Set in initialize, where it falls back to "ALLTOPICS"; it is matched against each row's
     * uniqueId to mark the current row.
     */
    private var selectedFilterType: String? = null
    /**
     * Falls back to "nostatus" in initialize, so after initialize it is never null, and isByStatus
     * then depends only on the type match.
     */
    private var selectedFilterStatus: String? = null
    /**
     * Kept so getBundle can hand the launch arguments back unchanged.
     */
    private var initArgs: Bundle? = null
    /**
     * Maps uniqueId to that row's sub-filter holder view and is filled during binding. A row that
     * has not been bound has no entry, so toggling it does nothing.
     */
    private var keyListMap = HashMap<String, ZPlatformViewData>()
    /**
     * Maps uniqueId to that row's arrow icon view, which is swapped between up and down when the
     * row is toggled.
     */
    private var dropDownViewListMap = HashMap<String, ZPlatformViewData>()
    // Shared repository instance, created on first use
    private val communityRepository: CommunityRepository = CommunityRepository.instance
        ?: CommunityRepository(context).also { CommunityRepository.instance = it }
    /**
     * When false, hasSubFilter is false for every row and the unreplied-posts row is left out.
     */
    private var isStatusAllowed = true
    private var isUnrepliedStatusAllowed = true

    /**
     * True only for QUESTION, IDEA and PROBLEM while status filtering is allowed; null data gives
     * false.
     */
    private fun hasSubFilter(data: ZPlatformPatternData?) = isStatusAllowed && ("QUESTION" == data?.uniqueId ||
            "IDEA" == data?.uniqueId ||
            "PROBLEM" == data?.uniqueId)

    /**
     * Flips the cached holder's visibility, sets the arrow to point down when the holder is hidden
     * and up when it is shown, then pushes both views to the UI handler.
     */
    private fun showHideSubFilter(data: ZPlatformPatternData?) {
        val data1 = keyListMap[data?.uniqueId]
        if (data1 != null) {
            data1.isHide = !data1.isHide
            val data2 = dropDownViewListMap[data?.uniqueId]
            if (data2 != null) {
                data2.setImageData(null,
                    deskCommonUtil.getDrawable(
                        context,
                        if (data1.isHide) R.drawable.zdp_ic_arrow_down else R.drawable.zdp_ic_arrow_up
                    ), null, null)
                // The UI update is only pushed when data is non-null.
                val contentData = data as ZPlatformContentPatternData?
                if (contentData != null) {
                    uiHandler?.updateData(
                        contentData,
                        arrayListOf(data1, data2)
                    )
                }
            }
        }
    }

    override fun bindListItem(
        data: ZPlatformContentPatternData,
        items: ArrayList<ZPlatformViewData>
    ): ArrayList<ZPlatformViewData> {
        val title = data.data as? String
        // For example, with current filter "QUESTION" and status "nostatus", this is true for the
        // QUESTION row, so its sub-list starts open with the arrow up.
        val isByStatus = selectedFilterType == data.uniqueId && selectedFilterStatus != null
        // Rows with sub-filters never count as selected, so the tick and highlight go only to
        // plain rows such as ALLTOPICS or DISCUSSION.
        val isSelected = selectedFilterType == data.uniqueId && !hasSubFilter(data)
        items.forEach { item ->
            when (item.key) {
                "zpItemTitle" -> item.setData(title, null, null)
                "subFilterHolder" -> {
                    // The holder is cached for every row, including rows without sub-filters.
                    keyListMap[data.uniqueId] = item
                    if (hasSubFilter(data)) {
                        // The sub-list opens only on the row that holds the current filter. Its
                        // binder receives the current status only for that row and null for the
                        // others.
                        item.isHide = !isByStatus
                        item.setListDataBridge(
                                SubItemStatusBinder(
                                        context,
                                        data.uniqueId,
                                        if (selectedFilterType == data.uniqueId) selectedFilterStatus else null,
                                        reqKey
                                ), null
                        )
                    }
                }
                "zpItemIcon" -> {
                    dropDownViewListMap[data.uniqueId] = item
                    item.setImageData(
                        null,
                        deskCommonUtil.getDrawable(
                            context,
                            if (isByStatus) R.drawable.zdp_ic_arrow_up else R.drawable.zdp_ic_arrow_down
                        ),
                        null,
                        null
                    )
                    // Rows without sub-filters have no arrow.
                    item.isHide = !hasSubFilter(data)
                }
                "zpCommunityFilterItem" -> item.dataColor = if (isSelected) deskCommonUtil.currentThemeBuilder.listSelector else deskCommonUtil.currentThemeBuilder.itemBackground
                "zpTickIcon" -> {
                    // The tick is shown only on the selected row.
                    item.isHide = !isSelected
                    item.setImageData(
                        null,
                        deskCommonUtil.getDrawable(
                            context,
                            R.drawable.zdp_ic_select
                        ), null, null
                    )
                }
                else -> {
                    //do Nothing
                }

            }
        }
        return items
    }

    override fun doPerform(actionKey: String, data: ZPlatformPatternData?) {
        // The base handling runs before the filter-specific actions.
        super.doPerform(actionKey, data)
        when (actionKey) {
            "zpExphandIconClicked" -> {
                // Returns early when the row was never bound. The holder is flipped before the
                // arrow lookup.
                val data1 = keyListMap[data?.uniqueId] ?: return
                data1.isHide = !data1.isHide
                val data2 = dropDownViewListMap[data?.uniqueId] ?: return
                data2.setImageData(
                    null,
                    deskCommonUtil.getDrawable(
                        context,
                        if (data1.isHide) R.drawable.zdp_ic_arrow_down else R.drawable.zdp_ic_arrow_up
                    ), null, null
                )
                val patternData = (data as ZPlatformContentPatternData?) ?: return
                uiHandler?.updateData(
                    patternData,
                    arrayListOf(data1, data2)
                )
            }
            "selectListItem", "selectSubListItem" -> {
                // For example, tapping "IDEA" expands its statuses in place, while tapping
                // "DISCUSSION" finishes the screen with currentFilter="DISCUSSION".
                if (hasSubFilter(data)) {
                    showHideSubFilter(data)
                } else {
                    // The result is delivered under reqKey, the same key that is passed to each
                    // SubItemStatusBinder.
                    navHandler?.setResultAndFinish(reqKey, Bundle().apply {
                        putString("currentFilter", data?.uniqueId)
                    })
                }
            }
        }
    }

    override fun getBundle(actionKey: String): Bundle {
        return initArgs ?: super.getBundle(actionKey)
    }



    /**
     * filterId and isLoadMore are ignored; every call rebuilds the whole list from the repository.
     */
    override fun getZPlatformListData(
        onListSuccess: (ArrayList<ZPlatformContentPatternData>) -> Unit,
        onFail: (ZPUIStateType) -> Unit,
        filterId: String?,
        isLoadMore: Boolean
    ) {
        communityRepository.loadTopicTypes({
            val topics = ArrayList<ZPlatformContentPatternData>()

            // The "all topics" row is always the first row, whatever the repository returns.
            topics.add(
                ZPlatformContentPatternData(
                    "ALLTOPICS",
                    deskCommonUtil.getString(
                        context, R.string.DeskPortal_Community_topic_filterLabel
                    )
                )
            )

            // Rows keep the repository's order, and unrecognised type strings are skipped through
            // continue. A type repeated in the source list produces a repeated row.
            for (topicType in it) {
                topics.add(
                    when (topicType) {
                        "ANNOUNCEMENT" -> ZPlatformContentPatternData(
                            "ANNOUNCEMENT",
                            deskCommonUtil.getString(context, R.string.DeskPortal_Community_topic_type_announcement)
                        )
                        "QUESTION" -> ZPlatformContentPatternData(
                            "QUESTION",
                            deskCommonUtil.getString(context, R.string.DeskPortal_Community_topic_type_question))
                        "IDEA" -> ZPlatformContentPatternData(
                            "IDEA",
                            deskCommonUtil.getString(context, R.string.DeskPortal_Community_topic_type_idea)
                        )
                        "PROBLEM" -> ZPlatformContentPatternData(
                            "PROBLEM",
                            deskCommonUtil.getString(context, R.string.DeskPortal_Community_topic_type_problem)
                        )
                        "DISCUSSION" -> ZPlatformContentPatternData(
                            "DISCUSSION",
                            deskCommonUtil.getString(context, R.string.DeskPortal_Community_topic_type_discussion)
                        )
                        else -> continue
                    }
                )
            }
            // Added last, and only when both status filtering and unreplied posts are allowed.
            if (isStatusAllowed && isUnrepliedStatusAllowed) {
                topics.add(
                    ZPlatformContentPatternData(
                        "UNREPLIEDPOSTS",
                        deskCommonUtil.getString(
                            context, R.string.DeskPortal_Community_topic_status_UNREPLIEDPOST
                        )
                    )
                )
            }
            // Called even when the repository returns no types; the list then holds only the fixed
            // rows.
            onListSuccess(topics)
        }, {
            // Failures show the error state for the exception
            invokeOnFail(onFail, it)
        })
    }

    override fun initialize(
        initArgs: Bundle?,
        onSuccess: () -> Unit,
        onFail: (ZPUIStateType) -> Unit,
        listUIHandler: ZPlatformOnListUIHandler,
        navigationHandler: ZPlatformOnNavigationHandler
    ) {
        // The base class stores the UI and navigation handlers, which the renderSegmentUI calls
        // below depend on.
        super.initialize(initArgs, onSuccess, onFail, listUIHandler, navigationHandler)
        onSuccess()
        this.initArgs = initArgs
        // A missing key gives "ALLTOPICS", so that row is selected by default.
        this.selectedFilterType = initArgs?.getString("currentFilter") ?: "ALLTOPICS"
        selectedFilterStatus = initArgs?.getString("currentFilterStatus") ?: "nostatus"
        // A missing key defaults to true, but a null bundle gives null == true, which is false.
        // With no arguments at all, both status flags are therefore off.
        isStatusAllowed = initArgs?.getBoolean("isStatusAllowed", true) == true
        isUnrepliedStatusAllowed = initArgs?.getBoolean("isUnRepliedPost", true) == true
        screenTitle = (
            deskCommonUtil.getString(
                context,
                R.string.DeskPortal_Label_filters
            )
        )
        // The three segments are rendered only after the title and flags are set, so the first
        // bind sees them.
        uiHandler?.renderSegmentUI(ZPSegmentType.topNavigationBar)
        uiHandler?.renderSegmentUI(ZPSegmentType.bottomNavigationBar)
        uiHandler?.renderSegmentUI(ZPSegmentType.listItem)
    }

}
