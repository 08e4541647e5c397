/*
 * Shows a paged, filterable list of community topics, either from the portal's topic fetch or, in
 * search mode, from ZDPortalCommunityAPI.searchTopics. initialize reads category, lock, list type,
 * sort and tag settings from the bundle and renders the screen segments. getZPlatformListData
 * picks one of three sources: the network search, the local topic table after a silent refresh, or
 * the repository fetch. Each source funnels into convertDataAndRenderList, which keeps fromIdx and
 * currentListData in step for paging. onResultData applies picker, search and add-topic results by
 * resetting fromIdx to 1, clearing the list and calling uiHandler.refresh, which leads back into
 * getZPlatformListData. bindItems and bindListItem fill header and row views from this state.
 */
package com.zoho.desk.asap.asap_community.databinders

import com.zoho.desk.asap.asap_community.repositorys.fetchTopics
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import androidx.room.RoomSQLiteQuery
import com.zoho.desk.asap.api.ZDPortalCommunityAPI
import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.api.util.ZohoDeskPrefUtil
import com.zoho.desk.asap.asap_community.R
import com.zoho.desk.asap.asap_community.entities.CommunityCategory2
import com.zoho.desk.asap.asap_community.entities.CommunityTopic2
import com.zoho.desk.asap.asap_community.localdata.CommunityCategoryDaoImpl
import com.zoho.desk.asap.asap_community.localdata.CommunityTopicDaoImpl
import com.zoho.desk.asap.asap_community.repositorys.TopicsCallback
import com.zoho.desk.asap.asap_community.utils.CommunityConfigHolder
import com.zoho.desk.asap.common.utils.ZDPCommonConstants
import com.zoho.desk.asap.common.utils.ZDeskEvents
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformNavigationData
import com.zoho.desk.platform.binder.core.data.ZPlatformPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnListUIHandler
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnNavigationHandler
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.HashMap

/**
 * Paging and list state such as categoryId, fromIdx, currentListData, searchString and selectedTag
 * is inherited from CommunityTopicBinder and shared with it.
 */
class TopicsListBinder(c: Context) : CommunityTopicBinder(c) {

    /**
     * Category sent with search requests; when null, the search falls back to the community
     * category id stored in ZohoDeskPrefUtil, if that id is not empty.
     */
    private var searchCategory: String? = null

    /**
     * Key from getMapForSortOption chosen in the sort picker. When null, search requests carry no
     * sortBy or isDescending parameters and the sort picker cannot be opened with a preselection.
     */
    private var currentTopicSortOption:String? = null
    private var currentTopicSortLabelRes:Int? = null
    /**
     * Captured in bindItems so that a sort change in onResultData can update the header label in
     * place.
     */
    private var topicSortLabelView:ZPlatformViewData?= null
    private var sortOptionsMap: LinkedHashMap<String, String>? = null

    /**
     * Null means every topic type; a non-null type is sent as the type filter and hides the
     * per-row type icon and first separator in bindListItem.
     */
    var currentTopicType:String? = null
    var currentTopicStatus:String? = null
    private var currentTopicTypeIconRes:Int? = null
    private var currentTopicTypeLabelRes:Int? = null
    private var currentTopicTypeIconColor:Int? = null
    /**
     * These two view references are captured in bindItems so that a filter change in onResultData
     * can update the floating header without rebinding it.
     */
    private var topicTypeIconView:ZPlatformViewData?= null
    private var topicTypeLabelView:ZPlatformViewData?= null

    /**
     * One-shot flag set by handleSilentRefresh; the next list load reads the local topic table
     * instead of the network, then clears it.
     */
    private var silentRefresh:Boolean = false
    /**
     * hasMore of the last loaded page; while false, load-more requests return without calling any
     * callback.
     */
    private var isLoadMoreAvailable:Boolean = false
    private var isSticky:Boolean = false
    private var listType:String? = null
    private var userIdToCheckPost:String? = null
    /**
     * Taken from the bundle's isFromCateg. When true, silent refreshes read the local table and
     * adding a topic clears this category's cached topics first.
     */
    private var needSync:Boolean = false

    /**
     * Page size; it matches the limit sent with searches and the step added to fromIdx after each
     * network page.
     */
    override fun getLoadMoreOffset(): Int =
        25


    /**
     * Read from the bundle; initialize later ORs in isParentLocked, and the combined value is
     * passed as "isLocked" when a topic is opened.
     */
    private var isCategoryLocked:Boolean = false
    private var isParentLocked:Boolean = false
    private var parentCategoryId:String? = null
    /**
     * Default title, kept unless a categData category supplies its own name.
     */
    private var titleToShow = deskCommonUtil.getString(context, R.string.DeskPortal_Dashboard_community_title)

    /**
     * Permissions of the bundle's category; a "RESPOND" entry decides the communityPermission flag
     * passed when a topic is opened.
     */
    private var categPerm:List<String>? = null

    override fun initialize(
        bundle: Bundle?,
        onSuccess: () -> Unit,
        onFail: (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit,
        listUIHandler: ZPlatformOnListUIHandler,
        navigationHandler: ZPlatformOnNavigationHandler
    ) {
        // Set to "-1" before the base initialize runs, so the list covers all categories unless
        // the bundle names one; bindListItem treats "-1" like null.
        categoryId = "-1"
        super.initialize(
            bundle,
            onSuccess,
            onFail,
            listUIHandler, navigationHandler
        )
        currentTopicTypeLabelRes = currentTopicTypeLabelRes ?: R.string.DeskPortal_Community_topic_filterLabel
        currentTopicTypeIconRes = currentTopicTypeIconRes ?: R.drawable.zdp_ic_topic_type
        currentTopicTypeIconColor = CommunityConfigHolder.getInstance().getTopicTypeIcon(currentTopicType).second

        // Parsed with gson. Its category id can still be overridden by communityCategId, because
        // that key is read afterwards.
        bundle?.getString("categData")?.let {
            categData = gson.fromJson(it, CommunityCategory2::class.java)
            categData?.let { category ->
                categoryId = category.categoryId
                titleToShow = category.name
                categPerm = category.permissions
                screenTitle = titleToShow
                syncCategIdToSideMenu(categData?.parentId, categoryId)
            }
        }

        searchCategory = bundle?.getString("communitySearchCategoryId")

        bundle?.getString("communityCategId")?.let { categId ->
            categoryId = categId
        }

        bundle?.getString("communityParentCategId")?.let { parent ->
            parentCategoryId = parent
        }

        // Bundle.getBoolean returns false for a missing key, so whenever a bundle is present both
        // lock flags are overwritten, with false when the keys are absent.
        bundle?.getBoolean("isLocked")?.let {
            isCategoryLocked = it
        }

        bundle?.getBoolean("isParentLocked")?.let {
            isParentLocked = it
        }

        bundle?.getString("listType")?.let {
            listType = it
            // The announcement filter is preset only when there is no saved instance state, so a
            // filter restored from that state is not replaced.
            if(listType == "ANNOUNCEMENT") {
                if (savedInstanceBundle == null) { //if Not Avail from SavedInst;
                    currentTopicType = "ANNOUNCEMENT"
                    CommunityConfigHolder.getInstance().getTopicTypeIcon(currentTopicType).let {
                        currentTopicTypeIconRes = it.first
                        currentTopicTypeIconColor = it.second
                        currentTopicTypeLabelRes = R.string.DeskPortal_Community_topic_type_announcement
                    }
                }
            } else if(listType == "stickyPosts") {
                // isSticky is passed through to every repository fetch.
                isSticky = true
            }
        }

        bundle?.getString("userId")?.let {
            userIdToCheckPost = it
        }
        // A sort option from the bundle is applied only when none is set yet, and the header label
        // is recomputed from it.
        if(currentTopicSortOption == null) {
            bundle?.getString("sortOption")?.let {
                currentTopicSortOption = it
                changeSortLabelValue()
            }
        }
        selectedTag = bundle?.getString("selectedTag")
        needSync = bundle?.getBoolean("isFromCateg", false) ?: false

        // The inherited lock flag is set before onSuccess, so it is already in place when the base
        // class reacts to success.
        isLocked = isCategoryLocked || isParentLocked

        // onSuccess is called before the title is set and the segments are rendered below.
        onSuccess()

        isCategoryLocked = isCategoryLocked || isParentLocked
        if (categData == null) {
            titleToShow = deskCommonUtil.getString(context, R.string.DeskPortal_Dashboard_community_title)
        }
        screenTitle = titleToShow
        uiHandler?.renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.topNavigationBar)
        uiHandler?.renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.listItem)
        uiHandler?.renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.collapsingHeader)
        uiHandler?.renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.floatingHeader)
        uiHandler?.renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.bottomNavigationBar)
        // Results for these request keys arrive in onResultData; the search key is subscribed only
        // in search mode.
        navHandler?.subscribeForResult("addTopicRes")
        if(isSearchEnabled){
            navHandler?.subscribeForResult(ZDPCommonConstants.COMMUNITY_ID)
        }
        currentCommunitySearchCategory = categoryId
    }

    /**
     * "122334" and "122335" get their own labels; any other value, null included, shows the
     * relevance label.
     */
    private fun changeSortLabelValue(){
        currentTopicSortLabelRes = if(currentTopicSortOption=="122334"){
            R.string.DeskPortal_Label_SortOption_publish_date_new
        }else if(currentTopicSortOption=="122335"){
            R.string.DeskPortal_Label_SortOption_publish_date_old
        }else{
            R.string.DeskPortal_Label_SortOption_relevance}
    }

    /**
     * Without needSync the base behaviour is used. Otherwise the list is emptied and fromIdx
     * reset, so refresh reaches getZPlatformListData with an empty list and the silentRefresh flag
     * set, and loads from the local table.
     */
    override fun handleSilentRefresh() {
        if(!needSync) {
            super.handleSilentRefresh()
            return
        }
        currentListData.clear()
        silentRefresh = true
        fromIdx = 1
        uiHandler?.refresh()
    }

    /**
     * Refreshing after the base retry makes the list request run again.
     */
    override fun retryAction() {
        super.retryAction()
        uiHandler?.refresh()
    }

    /**
     * Loads one page. A first-page request with rows already held returns those rows without
     * fetching, and a load-more request after the last page returns without calling any callback.
     */
    override fun getZPlatformListData(
        onListSuccess: (ArrayList<ZPlatformContentPatternData>) -> Unit,
        onFail: (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit,
        query: String?,
        isLoadMore: Boolean
    ) {
        if (!isLoadMore && currentListData.isNotEmpty()) {
            onListSuccess(currentListData)
            return
        } else if (isLoadMore && !isLoadMoreAvailable) {
            return
        }
        noDataErrorHeaderRes = R.string.DeskPortal_Errormsg_no_topics
        noDataErrorDescRes = ""
        // Both callbacks hide the toolbar progress and hand the page to convertDataAndRenderList,
        // which updates paging.
        val topicsCallback: (List<CommunityTopic2>, Boolean, Boolean) -> Unit =
            { topics, hasMore, isCache ->
                showHideToolbarProgress(false)
                convertDataAndRenderList(topics, onListSuccess, hasMore, isCache)
            }
        val topicsCallbackForSearch: (List<CommunityTopic2>, Boolean, Boolean, String) -> Unit =
            { topics, hasMore, isCache, searchSt ->
                showHideToolbarProgress(false)
                if (searchString == searchSt) {
                    convertDataAndRenderList(topics, onListSuccess, hasMore, isCache)
                }
            }
        // Error codes are handled as follows: 104 on the first page shows the no-data row and
        // collapses the header; 101 shows the no-network row when nothing is listed, otherwise
        // reports a failure; 106 on the first page clears the list and reports a failure; any
        // other error only turns off load more.
        val onError: (ZDPortalException) -> Unit = {
            if (fromIdx == 1 && it.errorCode == 104) {
                currentListData.clear()
                onListSuccess(ArrayList<ZPlatformContentPatternData>().apply {
                    add(
                        ZPlatformContentPatternData(
                            "",
                            null, "zpNoDataPattern"
                        )
                    )
                })
                uiHandler?.setExpanded(false, true)
            } else if (it.errorCode == 101) {
                if (currentListData.isEmpty()) {
                    onListSuccess(ArrayList<ZPlatformContentPatternData>().apply {
                        add(
                            ZPlatformContentPatternData(
                                "",
                                null, "zpNoNetworkPattern"
                            )
                        )
                    })
                } else {
                    invokeOnFail(onFail, it, true)
                }
            } else if (fromIdx == 1 && it.errorCode == 106) {
                currentListData.clear()
                invokeOnFail(onFail, it)
            } else {
                uiHandler?.enableLoadMore(false)
            }
        }
        if(isSearchEnabled) {
            // handled is false when searchString is null or blank, and then no request is sent.
            val handled = searchString?.takeIf { it.isNotBlank() }?.let { searchStr ->
                noDataErrorImg = R.drawable.zdp_ic_error_search
                noDataErrorImgDark = R.drawable.zdp_ic_error_search_night
                noDataErrorHeaderRes = R.string.DeskPortal_errormsg_no_matching_results
                noDataErrorDescRes = ""
                val repository = communityRepository
                val topicType = currentTopicType
                val categoryToSearch = searchCategory
                val sortOption = currentTopicSortOption
                val params = HashMap<String, String>()
                params["searchStr"] = searchStr
                // For the second page fromIdx is 26, so the request asks for topics 26 to 50 with
                // limit 25.
                params["from"] = fromIdx.toString()
                params["limit"] = "25"
                if (topicType != null) {
                    params["type"] = topicType
                }
                // Without a chosen search category, fall back to the configured community category
                if (categoryToSearch != null) {
                    params["categoryId"] = categoryToSearch
                } else if (!TextUtils.isEmpty(ZohoDeskPrefUtil.getInstance(repository.context).communityCategoryId)) {
                    params["categoryId"] = ZohoDeskPrefUtil.getInstance(repository.context).communityCategoryId
                }
                // Option "122334" sends createdTime descending and "122335" createdTime ascending.
                // Any other option, such as "122333", sends relevance with isDescending false.
                if (sortOption != null) {
                    if (sortOption == "122334") {
                        params["sortBy"] = "createdTime"
                        params["isDescending"] = "true"
                    } else {
                        params["sortBy"] = if (sortOption == "122335") "createdTime" else "relevance"
                        params["isDescending"] = "false"
                    }
                }
                ZDPortalCommunityAPI.searchTopics(
                    TopicsCallback(topicsCallbackForSearch, repository, searchStr, onError),
                    params
                )
                true
            } ?: false
            // With no search text, the start-search prompt images and texts are set and the screen
            // is put in the noData state.
            if (!handled) {
                noDataErrorHeaderRes = R.string.DeskPortal_errormsg_your_search_ends
                noDataErrorDescRes = deskCommonUtil.getString(context, R.string.DeskPortal_Label_start_search)
                noDataErrorImg = R.drawable.zdp_ic_start_search
                noDataErrorImgDark = R.drawable.zdp_ic_start_search_night
                onFail(ZPlatformUIProtoConstants.ZPUIStateType.noData)
            }
        } else if (silentRefresh) {
            silentRefresh = false
            val topicList = communityDB.deskCommunityTopicDAO().fetchTopics(categoryId, currentTopicType, currentTopicStatus)
            // Paging resumes after the cached rows. With 30 cached topics fromIdx becomes 31 and
            // more is assumed available, since 30 is at least 25; with 10 cached topics load more
            // is turned off.
            fromIdx = topicList.size + 1
            convertDataAndRenderList(
                topicList,
                onListSuccess,
                topicList.size >= getLoadMoreOffset(),
                true
            )
        }else {

            // Network fetch for the current category, type, status and tag, starting at fromIdx;
            // needSync is passed so the repository can keep the local table in step.
            communityRepository.fetchTopics(
                userIdToCheckPost,
                categoryId,
                isSticky,
                currentTopicType,
                currentTopicStatus,
                null,
                null, fromIdx,
                needSync, selectedTag = selectedTag, onSuccess = topicsCallback, onFailure = onError
            )
        }
    }

    override fun doPerform(actionKey: String, data: ZPlatformPatternData?) {
        // The tapped topic is recorded before dispatch for every action, and becomes null when the
        // data is not a topic row.
        selectedTopic = (data as? ZPlatformContentPatternData)?.data as? CommunityTopic2
        when(actionKey) {
            "zpListAction" -> {
                if(isSearchEnabled) {
                    triggerAnEvent(
                        ZDeskEvents.ScreenName.COMMUNITY_TOPICS_LIST,
                        ZDeskEvents.Event.CLICK,
                        ZDeskEvents.SourceOfTheEvent.COMMUNITY_SEARCH,
                        ZDeskEvents.ActionName.COMMUNITY_TOPIC_LIST_CLICK,
                        selectedTopic?.id,
                        selectedTopic?.content
                    )
                    // In search mode a list tap is tracked as a search-sourced click and opens the
                    // topic detail screen directly, with the bundle built by getBundle.
                    navHandler?.startNavigation(ZPlatformNavigationData().add()
                        .setNavigationKey("communityTopicDetailScreen")
                        .passData(getBundle(actionKey)).build())
                } else {
                    super.doPerform(actionKey, data)
                }
            }
            "sortFilter" -> navHandler?.startNavigation(
                ZPlatformNavigationData().setRequestKey(
                    actionKey
                ).add().passData(getBundle(actionKey)).build()
            )
            "topicFilter" -> navHandler?.startNavigation(
                ZPlatformNavigationData().setRequestKey(
                    actionKey
                ).add().passData(getBundle(actionKey)).build()
            )
            else -> super.doPerform(actionKey, data)
        }
    }

    /**
     * Adds action-specific extras to the base bundle; for "zpsearch" with a selected tag the base
     * bundle is replaced entirely.
     */
    override fun getBundle(actionKey: String): Bundle {
        var bundle = super.getBundle(actionKey)
        when(actionKey){
            "sortFilter" -> {
                // Without a current sort option the picker bundle is left out and the base bundle
                // is returned as it is.
                currentTopicSortOption?.let {
                    bundle.putAll(
                        zdpCommonUtil.getBundleForPickList(
                            getMapForSortOption(),
                            deskCommonUtil.getString(context, R.string.DeskPortal_Label_sory_by),
                            it
                        )
                    )
                } ?: return bundle
            }
            "zpListAction" -> {
                bundle.putBoolean(
                    ZDPCommonConstants.BUNDLE_KEY_IS_GLOBAL_SEARCH,
                    isSearchEnabled
                )
                bundle.putBoolean(
                    "isHideSideMenu",
                    isHideSideMenu
                )
                // Lock and permission extras are added only when the list was opened for a
                // specific category. A category without a permission list allows responding.
                categData?.let {
                    bundle.putBoolean("isLocked", isCategoryLocked)
                    bundle.putBoolean("communityPermission", categPerm?.contains("RESPOND") ?: true)
                }
            }
            "topicFilter" -> {
                bundle.putString("currentFilterStatus", currentTopicStatus)
                // Status filtering is offered only outside search and when the list is not limited
                // to one user's posts.
                bundle.putBoolean(
                    "isStatusAllowed",
                    userIdToCheckPost == null && !isSearchEnabled
                )
                bundle.putBoolean(
                    "isUnRepliedPost",
                    selectedTag.isNullOrEmpty()
                )
                bundle.putString("currentFilter", currentTopicType)
                bundle.putBoolean(ZDPCommonConstants.BUNDLE_KEY_IS_GLOBAL_SEARCH, isSearchEnabled)
            }
            "zpsearch" -> {
                if (selectedTag != null) {
                    bundle = Bundle()
                    bundle.putString("currentModule", currentModuleId)
                    bundle.putString("kbSearchCategoryId", currentKBSearchCategory)
                }
            }
        }
        return bundle
    }

    /**
     * The base handling runs first; each branch then resets paging and refreshes only when its
     * value actually changes.
     */
    override fun onResultData(requestKey: String, bundle: Bundle?) {
        super.onResultData(requestKey, bundle)
        when (requestKey) {
            "addTopicRes" -> {
                bundle?.let {
                    // With needSync, this category's cached topics are deleted, the first page is
                    // fetched again, and the list is reloaded from the table whether that fetch
                    // succeeds or fails.
                    if (needSync) {
                        // Clear the cached topics of this category before fetching them again
                        val topicDao = communityDB.deskCommunityTopicDAO() as CommunityTopicDaoImpl
                        // The delete statement is acquired from the DAO, bound to the category id
                        // (null is bound as SQL NULL), and run inside a transaction. The finally
                        // block ends the transaction and returns the statement to the DAO even
                        // when the delete throws.
                        topicDao.db.assertNotSuspendingTransaction()
                        val statement = topicDao.clearTopicsStatement.acquire()
                        val currentCategoryId = categoryId
                        if (currentCategoryId == null) {
                            statement.bindNull(1)
                        } else {
                            statement.bindString(1, currentCategoryId)
                        }
                        topicDao.db.beginTransaction()
                        try {
                            statement.executeUpdateDelete()
                            topicDao.db.setTransactionSuccessful()
                        } finally {
                            topicDao.db.endTransaction()
                            topicDao.clearTopicsStatement.release(statement)
                        }
                        communityRepository.fetchTopics(
                            userIdToCheckPost, categoryId, isSticky,
                            currentTopicType, currentTopicStatus, null, null,
                            1, needSync, selectedTag = selectedTag, onSuccess = { _, _, _ ->
                                handleSilentRefresh()
                            }, onFailure = {
                                handleSilentRefresh()
                            })
                    } else {
                        handleSilentRefresh()
                    }
                }
            }
            ZDPCommonConstants.COMMUNITY_ID -> {
                val temp: String? = bundle?.getString("searchString")
                // A changed search text restarts paging from the first topic; sending the same
                // text again does nothing.
                if(temp != searchString) {
                    searchString = temp
                    fromIdx = 1
                    currentListData.clear()
                    uiHandler?.refresh()
                }
            }
            "topicFilter" -> {
                bundle?.getString("currentFilter")?.let {
                    var topicType: String? = it
                    val status = bundle.getString("currentFilterStatus")
                    // The type label and icon are recomputed from the chosen filter before
                    // checking whether anything changed.
                    currentTopicTypeIconRes = R.drawable.zdp_ic_topic_type
                    deskCommonUtil.checkAndTriggerEvent(
                        ZDeskEvents.ScreenName.COMMUNITY_TOPICS_LIST,
                        ZDeskEvents.Event.CLICK,
                        null,
                        ZDeskEvents.ActionName.COMMUNITY_TOPIC_LIST_FILTER_CHANGE,
                        null,
                        it
                    )

                    // "ALLTOPICS" clears the type filter to null, so the comparison below treats
                    // it as the unfiltered list; an unknown value keeps the previous label.
                    when(it){
                        "QUESTION" -> currentTopicTypeLabelRes = R.string.DeskPortal_Community_topic_type_question
                        "PROBLEM" -> currentTopicTypeLabelRes = R.string.DeskPortal_Community_topic_type_problem
                        "IDEA" -> currentTopicTypeLabelRes = R.string.DeskPortal_Community_topic_type_idea
                        "ANNOUNCEMENT" -> currentTopicTypeLabelRes = R.string.DeskPortal_Community_topic_type_announcement
                        "DISCUSSION" -> currentTopicTypeLabelRes = R.string.DeskPortal_Community_topic_type_discussion
                        "UNREPLIEDPOSTS" -> currentTopicTypeLabelRes = R.string.DeskPortal_Community_topic_status_UNREPLIEDPOST
                        "ALLTOPICS" -> {
                                currentTopicTypeLabelRes = R.string.DeskPortal_Community_topic_filterLabel
                                topicType = null
                            }
                    }
                    CommunityConfigHolder.getInstance().getTopicTypeIcon(topicType).let { style ->
                        currentTopicTypeIconRes = style.first
                        currentTopicTypeIconColor = style.second
                    }
                    // The label view is updated when either type or status changed; the icon view
                    // only when the type changed, since the icon depends on the type alone.
                    if (topicType != currentTopicType || status!= currentTopicStatus) {
                        val updatedViews = ArrayList<ZPlatformViewData>()
                        topicTypeLabelView?.let { zpView ->
                            zpView.setData(currentTopicTypeLabelRes?.let { deskCommonUtil.getString(context, it) })
                            updatedViews.add(zpView)
                        }
                        if(topicType != currentTopicType) {
                            topicTypeIconView?.let {zpView->
                                zpView.setImageData(null, currentTopicTypeIconRes?.let { deskCommonUtil.getDrawable(context, it) })
                                currentTopicTypeIconColor?.let { zpView.dataColor = it }
                                updatedViews.add(zpView)
                            }
                        }
                        currentTopicType = topicType
                        currentTopicStatus = status
                        fromIdx = 1
                        currentListData = ArrayList()
                        uiHandler?.refresh()
                        uiHandler?.updateSegmentItemUI(ZPlatformUIProtoConstants.ZPSegmentType.floatingHeader, updatedViews)
                    }
                }
            }
            "sortFilter" -> {
                // The selected key is stored even when null. A change resets paging, refreshes the
                // list and rewrites the sort label in the floating header.
                bundle?.getString("selectedId").let {
                    var findSortUpdate:Boolean = false
                    if(currentTopicSortOption != it){
                        currentTopicSortOption = it
                        findSortUpdate = true
                    }
                    if(findSortUpdate) {
                        changeSortLabelValue()
                        fromIdx = 1
                        currentListData = ArrayList()
                        uiHandler?.refresh()
                        topicSortLabelView?.let { sortLabelView ->
                            sortLabelView.setData(currentTopicSortLabelRes?.let { it1 -> deskCommonUtil.getString(context, it1) })
                            uiHandler?.updateSegmentItemUI(ZPlatformUIProtoConstants.ZPSegmentType.floatingHeader, sortLabelView)
                        }
                    }
                }
            }
        }
    }

    /**
     * Adds a page to currentListData and passes only the new rows to onSuccess. Load more is then
     * turned on or off from hasMore.
     */
    private fun convertDataAndRenderList(
        dataList: List<CommunityTopic2>,
        onSuccess: (ArrayList<ZPlatformContentPatternData>) -> Unit,
        hasMore: Boolean,
        isCacheData: Boolean
    ) {
        // The first page replaces whatever was listed before.
        if(fromIdx==1) {
            currentListData.clear()
        }
        isLoadMoreAvailable = hasMore
        val contentData = ArrayList<ZPlatformContentPatternData>()
        for (data in dataList) {
            contentData.add(ZPlatformContentPatternData(data.id, data))
        }
        currentListData.addAll(contentData)
        // Only network pages move the cursor: 1, then 26, then 51. Cached pages leave fromIdx as
        // it is, since silent refresh sets it itself.
        if(!isCacheData) {
            fromIdx += 25
        }
        onSuccess(contentData)
        uiHandler?.enableLoadMore(isLoadMoreAvailable)
    }

    override fun bindItems(
        data: ZPlatformContentPatternData,
        items: ArrayList<ZPlatformViewData>
    ): ArrayList<ZPlatformViewData> {
        // Header views are bound here, and the filter and sort views are kept in fields for the
        // later in-place updates.
        super.bindItems(data, items)
        for (entryData in items) {
            when (entryData.key?: "") {
                "zpTagHeader" -> {
                    entryData.setData(deskCommonUtil.getString(context, R.string.DeskPortal_Label_tags_header, selectedTag))
                    // The tag header shows only when a tag is selected.
                    entryData.isHide = !(!selectedTag.isNullOrEmpty())
                }
                "zpTopicTypeIcon" -> {
                    topicTypeIconView = entryData
                    entryData.setImageData(null, currentTopicTypeIconRes?.let { deskCommonUtil.getDrawable(context, it) })
                    currentTopicTypeIconColor?.let { entryData.dataColor = it }
                }
                "zpTopicTypeLabel" -> {
                    topicTypeLabelView = entryData
                    entryData.setData(currentTopicTypeLabelRes?.let { deskCommonUtil.getString(context, it) })
                }
                "zpSortTypeLabel" -> {
                    topicSortLabelView = entryData
                    entryData.setData(currentTopicSortLabelRes?.let { deskCommonUtil.getString(context, it) })
                }
                "zptopicfilter" -> {
                    entryData.setImageData(null, deskCommonUtil.getDrawable(context, R.drawable.zdp_ic_action_filter))
                }
                "zpSortDownArrow" -> {
                    entryData.setImageData(null, deskCommonUtil.getDrawable(context, R.drawable.zdp_ic_arrow_down))
                }
            }
        }
        return items
    }

    /**
     * A row with a pattern key is bound as an error state: zpNoDataPattern as noData and every
     * other key as networkError. Topic rows are then filled field by field.
     */
    override fun bindListItem(
        data: ZPlatformContentPatternData,
        items: ArrayList<ZPlatformViewData>
    ): ArrayList<ZPlatformViewData> {
        data.patternKey?.let { error ->
            return super.bindDataError( if(error == "zpNoDataPattern") {ZPlatformUIProtoConstants.ZPUIStateType.noData} else { ZPlatformUIProtoConstants.ZPUIStateType.networkError}, items)
        }
        (data.data as? CommunityTopic2)?.let {
            var selectedCategoryName:String? = null
            // The category name is only shown when topics of all categories are listed
            if(categoryId == null || categoryId == "-1") {
                val categoryDao = communityDB.deskCommunityCategoryDAO() as CommunityCategoryDaoImpl
                val topicCategoryId = it.categoryId
                val query = RoomSQLiteQuery.acquire("SELECT name FROM DeskCommunityCategory WHERE categoryId = ?", 1)
                if (topicCategoryId == null) {
                    query.bindNull(1)
                } else {
                    query.bindString(1, topicCategoryId)
                }
                categoryDao.db.assertNotSuspendingTransaction()
                // The cursor is closed and the query released in finally, so both are freed even
                // when reading fails.
                val cursor = androidx.room.util.query(categoryDao.db, query, false, null)
                try {
                    selectedCategoryName = if (cursor.moveToFirst() && !cursor.isNull(0)) {
                        cursor.getString(0)
                    } else {
                        null
                    }
                } finally {
                    cursor.close()
                    query.release()
                }
            }

            items.forEach { viewData ->
                when(viewData.key?: ""){
                    "zpCommunityContent" -> viewData.setData(it.subject?.trim())
                    "zpTopicTypeIcon" -> {
                        // With a type filter active every row has the same type, so the per-row
                        // icon is hidden.
                        viewData.isHide = currentTopicType != null
                        CommunityConfigHolder.getInstance().getTopicTypeIcon(it.type).apply {
                            viewData.setImageData(null, this.first.let { deskCommonUtil.getDrawable(context, it) })
                            viewData.dataColor = this.second
                        }
                    }
                    "zpUserImage" -> {
                        viewData.setImageData(deskCommonUtil.getPlaceHolderText(it.author?.name), null, it.author?.photoURL)
                    }
                    "zpLikeIcon" -> {
                        viewData.setImageData(null, deskCommonUtil.getDrawable(context, R.drawable.zdp_ic_like))
                    }
                    "zpCommentIcon" -> {
                        viewData.setImageData(null, deskCommonUtil.getDrawable(context, R.drawable.zdp_ic_action_comment))
                    }
                    "zpCommentCount" -> {
                        viewData.setData(deskCommonUtil.getFormattedCount(it.commentCount))
                    }
                    "zpLikeCount" -> {
                        viewData.setData(deskCommonUtil.getFormattedCount(it.likeCount))
                    }
                    "zpFollowCount" -> {
                        viewData.setData(deskCommonUtil.getFormattedCount(it.followCount))
                    }
                    "zpFollowIcon" -> {
                        // The follow icon is shown only when likeCount is non-null.
                        viewData.isHide = true
                        viewData.setImageData(null, deskCommonUtil.getDrawable(context, R.drawable.zdp_ic_view))
                        if (it.likeCount != null) {
                            viewData.isHide = false
                        }
                    }
                    "zpStatus" -> {
                        viewData.setData(CommunityConfigHolder.getInstance().getLocalizedStatus(context,it.status?.replace(" ","_")))
                        viewData.dataColor = Color.parseColor("#0071E5")
                    }
                    "zpStatusHolder" -> {
                        // The status area is hidden for a null status and for "NOSTATUS".
                        viewData.isHide = !(it.status != null && it.status != "NOSTATUS")
                    }
                    "zpDate" -> {
                        val convertedTime = deskCommonUtil.getDisplayTime(context, it.modifiedTime ?: it.modifiedTime ?: it.createdTime)
                        viewData.setData(deskCommonUtil.calculateTimeElapsed(context, convertedTime))
                    }
                    "zpFirstSeparator" -> {
                        viewData.isHide = currentTopicType != null
                    }
                    "likeHolder" -> {
                        // The count holders hide only on a count of zero; a null count leaves them
                        // visible.
                        viewData.isHide = it.likeCount?.toInt() == 0
                    }
                    "commentHolder" -> {
                        viewData.isHide = it.commentCount?.toInt() == 0
                    }
                    "viewHolder" -> {
                        viewData.isHide = it.followCount?.toInt() == 0
                    }
                    "zpCategory" -> {
                        viewData.isHide = selectedCategoryName == null
                        viewData.setData(selectedCategoryName)
                    }
                    "zpCategorySeparator" -> {
                        viewData.isHide = !(selectedCategoryName != null)
                        viewData.setData(" • ")
                    }
                }
            }
        }
        return items
    }

    /**
     * The sort options map is built once and cached. LinkedHashMap keeps the insertion order, so
     * the picker lists relevance, newest and oldest in that order.
     */
    private fun getMapForSortOption(): LinkedHashMap<String, String> {
        val map = sortOptionsMap
        if (map != null) {
            return map
        }
        val sortOptionMap = LinkedHashMap<String, String>()
        sortOptionsMap = sortOptionMap
        sortOptionMap["122333"] =
            deskCommonUtil.getString(
                context,
                R.string.DeskPortal_Label_SortOption_relevance
            )
        sortOptionMap["122334"] =
            deskCommonUtil.getString(
                context,
                R.string.DeskPortal_Label_SortOption_publish_date_new
            )
        sortOptionMap["122335"] =
            deskCommonUtil.getString(
                context,
                R.string.DeskPortal_Label_SortOption_publish_date_old
            )
        return sortOptionsMap!!
    }
}
