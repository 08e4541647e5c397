/*
 * Drives the community category screen: it lists the top-level categories or the sub-categories of
 * one category, and inside a category it adds four sections for announcements, most-discussed
 * topics, sticky posts and top contributors. initialize decodes the passed category, sets
 * categoryId and renders the segments. getZPlatformListData then either replays currentListData or
 * calls subcategoriesFetch, whose success path replaces the list and calls checkAndFetchSubList.
 * That method loads any empty sections in parallel and appends them through checkAndInsertSubList
 * once all have finished. bindListItem fills rows by the runtime type of their data, while
 * doPerform and getBundle turn taps into navigation using selectedCategory and currentList as
 * shared state.
 */
package com.zoho.desk.asap.asap_community.databinders

import com.zoho.desk.asap.asap_community.repositorys.fetchTopics
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import com.zoho.desk.asap.api.ZDPortalCommunityAPI
import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.api.response.ASAPUser
import com.zoho.desk.asap.asap_community.R
import com.zoho.desk.asap.asap_community.entities.CommunityCategory2
import com.zoho.desk.asap.asap_community.entities.CommunityTopic2
import com.zoho.desk.asap.asap_community.repositorys.TopicsDownloadCallback
import com.zoho.desk.asap.asap_community.repositorys.UsersDownloadCallback
import com.zoho.desk.asap.common.utils.ASAPDispatcherGroup
import com.zoho.desk.asap.common.utils.ZDeskEvents
import com.zoho.desk.platform.binder.core.ZPlatformDiffUtil
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformNavigationData
import com.zoho.desk.platform.binder.core.data.ZPlatformPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnListUIHandler
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnNavigationHandler
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants.ZPSegmentType
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants.ZPUIStateType

/**
 * Rows in currentListData can hold a CommunityCategory2, a CommunityTopic2, an ASAPUser, a string
 * resource Int (section headers) or a String (show-more rows), and each method below branches on
 * that type.
 */
internal class CategoriesListBinder(context: Context) : CommunityCategoryBinder(context) {

    /**
     * Overwritten on every doPerform call, becoming null when the action's data is not a category,
     * and set by auto-navigation in subcategoriesFetch; getBundle's default branch reads it.
     */
    private var selectedCategory: CommunityCategory2? = null
    /**
     * Unique id of the section whose show-more was pressed; getBundle sends it as listType, so it
     * must be set before getBundle runs.
     */
    private var currentList : String? = null
    /**
     * Assigned only when initialize decodes categData from the bundle; reading it before that
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var categPerm : List<String>
    /**
     * Becomes true after the single-category auto-navigation and never resets, so later loads
     * neither navigate again nor call onSuccess.
     */
    private var passedOnToNext : Boolean = false

    /**
     * Header row ids for the sections; doPerform compares TOP_CONTRIB with the pressed uniqueId to
     * pick the participant screen.
     */
    private val MOST_DIS_TOPICS = "101"
    private val STICKY_POSTS = "102"
    private val ANNOUNCEMENTS = "103"
    private val TOP_CONTRIB = "104"
    private val MOST_DIS_TOPICS_MORE = "201"
    private val STICKY_POSTS_MORE = "202"
    private val ANNOUNCEMENTS_MORE = "203"
    /**
     * Section caches kept across refreshes, each starting with its header row;
     * checkAndFetchSubList refetches only those that are empty.
     */
    val mostDiscussedTopics = ArrayList<ZPlatformContentPatternData>()
    val stickyPosts = ArrayList<ZPlatformContentPatternData>()
    val announcements = ArrayList<ZPlatformContentPatternData>()
    val topContributor = ArrayList<ZPlatformContentPatternData>()
    /**
     * Topic rows shown per section; sticky posts ask for one more than this to learn whether a
     * show-more row is needed.
     */
    val ITEM_COUNT_TO_SHOW = 5

    /**
     * Row identity is the category id, so topic, header, contributor and show-more rows are never
     * matched and are always redrawn as new items.
     */
    override fun getDiffUtil(): ZPlatformDiffUtil {
        return object : ZPlatformDiffUtil {
            override fun isItemSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                // With no previous snapshot every new row counts as inserted.
                if(oldListData.isNullOrEmpty()){
                    return false
                }else{
                    if(oldListData[oldItemPosition].data is CommunityCategory2 && currentListData[newItemPosition].data is CommunityCategory2) {
                        return (oldListData[oldItemPosition].data as CommunityCategory2).id == (currentListData[newItemPosition].data as CommunityCategory2).id
                    }
                }
                return false
            }

            /**
             * The casts hold for the pairs isItemSame accepts, because it returns true only when
             * both rows are categories; the compared fields are the ones bindListItem displays.
             */
            override fun isContentSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                val oldItem =  oldListData[oldItemPosition].data as CommunityCategory2
                val newItem = currentListData[newItemPosition].data as CommunityCategory2
                return oldItem.logo_url == newItem.logo_url &&
                        oldItem.name == newItem.name &&
                        oldItem.desc == newItem.desc &&
                        oldItem.posts == newItem.posts &&
                        oldItem.followers == newItem.followers &&
                        oldItem.repliesCount == newItem.repliesCount &&
                        oldItem.subCategsCount == newItem.subCategsCount

            }

        }
    }

    override fun bindListItem(
        data: ZPlatformContentPatternData,
        listData: ArrayList<ZPlatformViewData>
    ): ArrayList<ZPlatformViewData> {
        // Exactly one of these casts succeeds for a given row, and the others stay null, so keys
        // for another row kind bind null or are skipped.
        val asDataAsOpt = data.data as? CommunityCategory2
        val asDataAopt = data.data as? CommunityTopic2
        val user = data.data as? ASAPUser
        val resId = data.data as? Int


        // Contributor rows are bound entirely by the common util, which bypasses the key loop.
        if(user != null){
            zdpCommonUtil.bindParticipantsListItem(user,listData)
            return listData
        }
        listData.forEach {
            when (it.key) {

                "categoryImage" -> {
                    // Inside a category, sub-category rows show the folder drawable; at top level
                    // the placeholder is text built from the name. The logo URL is passed in both
                    // cases.
                    if(categoryId != null) {
                        it.setImageData(null, deskCommonUtil.getDrawable(context, R.drawable.zdp_ic_folder),asDataAsOpt?.logo_url)
                    } else {
                        it.setImageData(
                            deskCommonUtil.getPlaceHolderText(asDataAsOpt?.name),null, asDataAsOpt?.logo_url
                        )
                    }
                }

                "zpSeparator" -> {
                    // Separators are hidden for every row kind.
                    it.isHide = true
                }

                "zpSectionHeaderTitle" -> {
                    if(resId == null) {
                        // return@forEach works like continue here: only this key is skipped, and
                        // the remaining keys are still bound.
                        return@forEach
                    }
                    it.setData(deskCommonUtil.getString(context,resId))
                }

                "zpTopicIcon" -> {
                    it.setImageData(null, deskCommonUtil.getDrawable(context, R.drawable.zdp_ic_file),null)
                }

                "zpTopicDescription" -> {
                    it.setData(asDataAopt?.desc)
                }

                "categoryTitle" -> {
                    it.setData(asDataAsOpt?.name)
                }

                "categoryDesc" -> {
                    // An empty or null description falls back to the category name, so the line is
                    // not blank.
                    it.setData(asDataAsOpt?.desc?.takeIf { desc -> desc.isNotEmpty() } ?: asDataAsOpt?.name )
                }

                "postsHolder" -> {
                    // A holder is hidden only for a category row whose count is zero; for other
                    // rows asDataAsOpt is null, so the holder stays visible.
                    it.isHide = (asDataAsOpt != null && asDataAsOpt.posts == 0)
                }

                "followersHolder" -> {
                    it.isHide = (asDataAsOpt != null && asDataAsOpt.followers == 0)
                }

                "repliesHolder" -> {
                    it.isHide = (asDataAsOpt != null && asDataAsOpt.repliesCount == 0)
                }

                "forumsHolder" -> {
                    it.isHide = (asDataAsOpt != null && asDataAsOpt.subCategsCount == 0)
                }

                "posts_noOfPosts" -> {
                    it.setData(deskCommonUtil.getFormattedCount(asDataAsOpt?.posts?.toString()))
                }

                "replies_noOfReplies" -> {
                    // The same slot shows replies at top level but followers inside a category;
                    // the label at replies_placeHolder switches the same way, so value and caption
                    // match.
                    val repliesCount = if (categoryId == null) {
                        asDataAsOpt?.repliesCount
                    } else {
                        asDataAsOpt?.followers
                    }
                    it.setData(deskCommonUtil.getFormattedCount(repliesCount?.toString()))
                }

                "forums_noOfForums" -> {
                    it.setData(deskCommonUtil.getFormattedCount(asDataAsOpt?.subCategsCount?.toString()))
                }

                "posts_placeHolder" -> {
                    it.setData(deskCommonUtil.getString(context, R.string.DeskPortal_Community_Label_posts))
                }

                "zpShowMoreLabel" -> {
                    it.setData(deskCommonUtil.getString(context, R.string.DeskPortal_Label_show_more))
                }

                "replies_placeHolder" -> {
                    val resString = if (categoryId == null) R.string.DeskPortal_Title_replies else R.string.DeskPortal_Community_Label_followers
                    it.setData(deskCommonUtil.getString(context, resString))
                }

                "forums_placeHolder" -> {
                    it.setData(deskCommonUtil.getString(context, R.string.DeskPortal_Community_Label_forums))
                }
            }
        }
        return listData
    }

    override fun doPerform(actionKey: String, data: ZPlatformPatternData?) {
        // super runs first; selectedCategory is then replaced even for non-category actions, so
        // category fields go into the bundle only right after a category row was acted on.
        super.doPerform(actionKey, data)
        selectedCategory =  ((data as? ZPlatformContentPatternData)?.data as? CommunityCategory2)
        when (actionKey) {
            "zpListAction" -> {
                // A tap on a row that is not a category ends here without navigating or logging.
                val pressedItem = selectedCategory ?: return
                var screenName = ZDeskEvents.ScreenName.COMMUNITY_CATEGORIES
                var actionName = ZDeskEvents.ActionName.COMMUNITY_CATEGORY_CLICK
                if(categoryId != null){
                    screenName = ZDeskEvents.ScreenName.COMMUNITY_SUB_CATEGORIES
                    actionName = ZDeskEvents.ActionName.COMMUNITY_SUB_CATEGORY_CLICK
                }
                // A category with sub-categories opens another category list, and any other
                // category opens its topic list. Both receive the bundle from getBundle's default
                // branch.
                if(pressedItem.subCategsCount != 0){
                    navHandler?.startNavigation(ZPlatformNavigationData.invoke().add().setNavigationKey(
                        "communitySubCategoryCollapseListScreen").passData(getBundle(actionKey)).build())
                }else{
                    navHandler?.startNavigation(ZPlatformNavigationData.invoke().add().setNavigationKey(
                        "communityTopicCollapseListScreen").passData(getBundle(actionKey)).build())
                }

                // The event names switch to their sub-category variants when this screen is
                // already inside a category.
                deskCommonUtil.checkAndTriggerEvent(
                    screenName,
                    ZDeskEvents.Event.CLICK,
                    null,
                    actionName,
                    pressedItem.categoryId,
                    pressedItem.name
                )
            }
            "zpShowMoreActionClicked" -> {
                // Stored before getBundle is called below, which copies it into listType.
                currentList = data?.uniqueId
                if(navHandler != null) {
                    // The contributor header id leads to the participant list, and every other id
                    // leads to the tags topic list.
                    val screenKey = if (data?.uniqueId == TOP_CONTRIB) {
                        "communityTopicParticipantListScreen"
                    } else {
                        "communityTagsTopicListScreen"
                    }
                    navHandler?.startNavigation(
                        ZPlatformNavigationData.invoke().add().setNavigationKey(screenKey)
                            .passData(getBundle(actionKey)).build()
                    )
                }else return
            }

            "openTopicDetail" -> {
                // Shadows the parameter: this is the tapped topic, or null if the row holds
                // something else.
                val data = (data as? ZPlatformContentPatternData)?.data as? CommunityTopic2
                val bundle = getBundle(actionKey)
                // Topic id and subject are added on top of the base bundle plus reqKey from
                // getBundle.
                bundle.putString("communityTopicId", data?.id)
                bundle.putString("topicSubject",data?.desc)
                navHandler?.apply {
                    startNavigation(
                        ZPlatformNavigationData.invoke().add()
                            .setNavigationKey("communityTopicDetailScreen").passData(bundle)
                            .build()
                    )
                }?:return
            }

            "onInfoClick" -> {
                // The user is sent as JSON under userData. Gson writes "null" when the row holds
                // no ASAPUser.
                val user = (data as ZPlatformContentPatternData).data as? ASAPUser
                navHandler?.apply {
                    startNavigation(
                        ZPlatformNavigationData.invoke().add().passData(Bundle().apply {
                            putString("userData",gson.toJson(user))
                        }).build()
                    )
                }
                    ?: return
            }
        }
    }

    override fun getBundle(actionKey: String): Bundle {
        // The base bundle is extended per action. The else branch covers zpListAction and the
        // empty key used by auto-navigation.
        val bundle = super.getBundle(actionKey)
        when(actionKey){
            "zpsearch" -> {
                // no data
            }
            "openTopicDetail" -> {
                bundle.putString("reqKey",actionKey)
            }
            "zpShowMoreActionClicked" -> {
                bundle.putString("communityCategId",categoryId)
                bundle.putString("listType",currentList)
            } else -> {
                selectedCategory?.let {

                    bundle.putBoolean("isFromCateg",true)
                    bundle.putString("categData",gson.toJson(it))
                    // The target is locked when either this screen or the chosen category is
                    // locked.
                    bundle.putBoolean("isLocked",isLocked || it.isLocked)
                }
            }
        }
        return bundle
    }

    override fun getZPlatformListData(
        onListSuccess: ((ArrayList<ZPlatformContentPatternData>) -> Unit),
        onFail: ((uiState: ZPUIStateType) -> Unit),
        key: String?,
        forPagination: Boolean
    ) {
        // A cached list is replayed without a network call, and the parent is told no pass-on is
        // pending.
        if (currentListData.isNotEmpty()) {
            onListSuccess(currentListData)
            navHandler?.setParentResult("communityPasson",Bundle().apply {
                putBoolean("communityPasson",false)
            })
        } else {
            // An empty list triggers a full load, and sections follow through the success
            // callback.
            subcategoriesFetch(onListSuccess, onFail)
        }
    }

    override fun initialize(
        data: Bundle?,
        onInitialized: () -> Unit,
        onFail: (uiState: ZPUIStateType) -> Unit,
        listUIHandler: ZPlatformOnListUIHandler,
        navigationHandler: ZPlatformOnNavigationHandler
    ) {
        super.initialize(data, onInitialized, onFail, listUIHandler, navigationHandler)
        // Called right after super, before categData is decoded or any segment is rendered.
        onInitialized.invoke()

        // The bundle is decoded only when categData is not already set, so a repeated initialize
        // keeps the first category.
        if (categData == null) {
            val categDataString = data?.getString("categData")
            if (categDataString != null) {
                categData = gson.fromJson(categDataString, CommunityCategory2::class.java)
                categData?.let {
                    categoryId = it.categoryId
                    categPerm = it.perms
                    screenTitle = it.name
                    // Tells the side menu which category is open, using the id just decoded.
                    syncCategIdToSideMenu(categoryId, null)
                }
            }
        }
        if (categData != null) {
            // Whenever categData is present, this assignment replaces the name set just above with
            // the community title string.
            screenTitle = deskCommonUtil.getString(
                context,
                R.string.DeskPortal_Dashboard_community_title
            )
            if (data != null) {
                // getBoolean yields false when the key is missing, which clears any earlier lock
                // state.
                isLocked = data.getBoolean("isLocked")
            }
            // Collapsing header and top bar appear only for a category screen. List and bottom bar
            // render in every case.
            uiHandler?.renderSegmentUI(ZPSegmentType.collapsingHeader)
            uiHandler?.renderSegmentUI(ZPSegmentType.topNavigationBar)
        }
        uiHandler?.renderSegmentUI(ZPSegmentType.listItem)
        uiHandler?.renderSegmentUI(ZPSegmentType.bottomNavigationBar)
        // Search is scoped to the current category, or to none at top level.
        currentCommunitySearchCategory = categoryId
    }

    override fun retryAction() {
        super.retryAction()
        // Refreshing the UI makes the list reload through getZPlatformListData.
        uiHandler?.refresh()
    }

    override fun resumeFromBackStack() {
        super.resumeFromBackStack()
        // The shown list is kept as the diff baseline before it is rebuilt.
        oldListData.clear()
        oldListData.addAll(currentListData)
        // Without an initialized database the list is left as it was.
        if (isDBInitialized) {
            currentListData.clear()
            // Top level reads sub-categories of null. The sections are then appended in the same
            // order checkAndInsertSubList uses: announcements, most discussed, sticky,
            // contributors.
            val data =
                categoryId?.let { communityDB.deskCommunityCategoryDAO().getSubCategories(it) }
                    ?: communityDB.deskCommunityCategoryDAO().getSubCategories(null)
            data.forEach {
                currentListData.add(ZPlatformContentPatternData(it.categoryId, it))
            }
            currentListData.addAll(announcements)
            currentListData.addAll(mostDiscussedTopics)
            currentListData.addAll(stickyPosts)
            currentListData.addAll(topContributor)
            syncCategIdToSideMenu(categoryId, null)
            uiHandler?.refresh()
        }
    }

    /**
     * Appends each non-empty section to currentListData and to the UI in a fixed order, then
     * copies the result into oldListData so the next diff starts from what is on screen.
     */
    private fun checkAndInsertSubList(){
        if(announcements.isNotEmpty()) {
            currentListData.addAll(announcements)
            uiHandler?.insertData(announcements)
        }
        if(mostDiscussedTopics.isNotEmpty()) {
            currentListData.addAll(mostDiscussedTopics)
            uiHandler?.insertData(mostDiscussedTopics)
        }
        if(stickyPosts.isNotEmpty()) {
            currentListData.addAll(stickyPosts)
            uiHandler?.insertData(stickyPosts)
        }
        if(topContributor.isNotEmpty()) {
            currentListData.addAll(topContributor)
            uiHandler?.insertData(topContributor)
        }
        oldListData.clear()
        oldListData.addAll(currentListData)
    }

    private fun checkAndFetchSubList(){
        // Sections exist only inside a category, so the top-level list stays categories only.
        if(categoryId == null) { return }
        // Each fetcher enters the group and leaves on both success and failure, so notify runs
        // once every started request has settled, even when some fail.
        val group = ASAPDispatcherGroup()
        if(mostDiscussedTopics.isEmpty()) {
            fetchMostDisTopics(group)
        }
        if (announcements.isEmpty()) {
            fetchAnnouncements(group)
        }
        if (stickyPosts.isEmpty()) {
            fetchStickyPosts(group)
        }
        if (topContributor.isEmpty()) {
            fetchContributors(group)
        }
        group.notify {
            // Sections that were already cached and not refetched are appended here too, because
            // the categories callback had just rebuilt currentListData without them.
            checkAndInsertSubList()
        }
    }

    private fun fetchStickyPosts(group: ASAPDispatcherGroup) {
        // Asks for ITEM_COUNT_TO_SHOW + 1 = 6 topics from 1. With 6 returned the section is a
        // header, 5 topics and a show-more row (7 rows, no shadow). With 3 returned it is a header
        // and 3 topics, the last with a shadow.
        group.enter()
        communityRepository.fetchTopics(
            categoryId = categoryId,
            isSticky = true,
            type = null,
            from = 1,
            limit = (ITEM_COUNT_TO_SHOW + 1),
            onSuccess = { topicList, _, _ ->
                stickyPosts.clear()
                stickyPosts.add(
                    ZPlatformContentPatternData(
                        STICKY_POSTS,
                        R.string.DeskPortal_Community_Label_sticky_post,
                        "zpSectionHeaderPattern"
                    )
                )
                stickyPosts.addAll(getAsDataList(topicList, topicList.size > ITEM_COUNT_TO_SHOW))
                if(topicList.size > ITEM_COUNT_TO_SHOW) {
                    stickyPosts.add(
                        ZPlatformContentPatternData(
                            "stickyPosts",
                            deskCommonUtil.getString(context, R.string.DeskPortal_Label_show_more),
                            "zpShowMorePattern"
                        )
                    )
                }
                group.leave()
            },
            onFailure = {
                group.leave()
            })
    }

    /**
     * Keeps at most the first 5 topics. The shadow pattern goes on the last kept row only when the
     * flag is false and the list's last topic is among those kept; callers pass true when a
     * show-more row follows.
     */
    private fun getAsDataList(topicList: List<CommunityTopic2>,isAnnouncement: Boolean):ArrayList<ZPlatformContentPatternData> {
        val contentData = ArrayList<ZPlatformContentPatternData>()
        topicList.take(ITEM_COUNT_TO_SHOW).forEachIndexed { idx,topic ->
            contentData.add(
                ZPlatformContentPatternData(
                    topic.id,
                    topic,
                    if(idx == topicList.size-1 && !isAnnouncement) "zpTopicWithShadowPattern" else "zpTopicPattern"
                )
            )
        }
        return contentData
    }

    private fun fetchAnnouncements(group: ASAPDispatcherGroup) {
        // Limit is 5, so exactly 5 results count as possibly more. 5 returned gives header, 5
        // topics and show more; 4 returned gives header and 4 topics with the last shadowed.
        group.enter()
        communityRepository.fetchTopics(
            categoryId = categoryId,
            type = "ANNOUNCEMENT",
            from = 1,
            limit = 5,
            onSuccess = { topicsList, _, _ ->
                announcements.clear()
                announcements.add(ZPlatformContentPatternData(ANNOUNCEMENTS,R.string.DeskPortal_Community_topic_type_announcements,"zpSectionHeaderPattern"))
                announcements.addAll(getAsDataList(topicsList, topicsList.size == ITEM_COUNT_TO_SHOW))
                if (topicsList.size == ITEM_COUNT_TO_SHOW) {
                    announcements.add(
                        ZPlatformContentPatternData(
                            "ANNOUNCEMENT",
                            deskCommonUtil.getString(context, R.string.DeskPortal_Label_show_more),
                            "zpShowMorePattern"
                        )
                    )
                }
                group.leave()
            },
            onFailure = {
                group.leave()
            })
    }

    private fun fetchContributors(group: ASAPDispatcherGroup) {
        // categoryId is added only when set. The result becomes a header plus every returned user,
        // the last using the shadowed contributor pattern.
        group.enter()
        val currentCategoryId = categoryId
        val params = HashMap<String, String>()
        if (currentCategoryId != null) {
            params["categoryId"] = currentCategoryId
        }
        params["limit"] = "5"
        ZDPortalCommunityAPI.getTopContributors(
            UsersDownloadCallback(
                { usersList ->
                    topContributor.clear()
                    topContributor.add(
                        ZPlatformContentPatternData(
                            TOP_CONTRIB,
                            R.string.DeskPortal_Community_top_contributor,
                            "zpSectionHeaderPattern"
                        )
                    )
                    // An empty result leaves the section as just its header, which
                    // checkAndInsertSubList still inserts because the list is not empty.
                    usersList.forEachIndexed { idx, it ->
                        topContributor.add(
                            ZPlatformContentPatternData(
                                it.id,
                                it,
                                if (idx == usersList.size - 1) "zpContributorWithShadowPattern" else "zpContributorPattern"
                            )
                        )

                    }
                    group.leave()
                },
                {
                    // On failure the section stays as it was, so an empty one is retried on the
                    // next load.
                    group.leave()
                }
            ),
            params
        )
    }

    private fun fetchMostDisTopics(group: ASAPDispatcherGroup) {
        // Goes straight to ZDPortalCommunityAPI with a TopicsDownloadCallback. Both callbacks
        // leave the group, and this section never gets a show-more row.
        group.enter()
        val repository = communityRepository
        val currentCategoryId = categoryId
        val topicsCallback = TopicsDownloadCallback(
            { topicsList, _, _ ->
                mostDiscussedTopics.clear()
                mostDiscussedTopics.add(
                    ZPlatformContentPatternData(
                        MOST_DIS_TOPICS,
                        R.string.DeskPortal_Community_topic_type_most_discussed_topics,
                        "zpSectionHeaderPattern"
                    )
                )
                // The flag is false, so the last of up to 5 topics gets the shadow pattern.
                mostDiscussedTopics.addAll(getAsDataList(topicsList,false))
                group.leave()
            },
            repository,
            5,
            {
                group.leave()
            }
        )
        val params = HashMap<String, String>()
        params["from"] = 1.toString()
        params["limit"] = 5.toString()
        // categoryId comes from the field, or from preferences when that is null and the stored
        // value is not empty. With neither, the request has no category filter.
        if (currentCategoryId == null) {
            // Fall back to the community category stored in preferences
            if (!TextUtils.isEmpty(repository.prefUtil.communityCategoryId)) {
                params["categoryId"] = repository.prefUtil.communityCategoryId
            }
        } else {
            params["categoryId"] = currentCategoryId
        }
        ZDPortalCommunityAPI.getMostDiscussedTopics(topicsCallback, params)

    }

    /**
     * Builds the success and failure handlers, then feeds them from the local category DAO when a
     * categoryId is set, or from the repository's loadCategories at top level.
     */
    private fun subcategoriesFetch(
        onSuccess: (
            ArrayList<ZPlatformContentPatternData>,
        ) -> Unit,
        onFail: (uiState: ZPUIStateType) -> Unit,
    ) {

        val subcategoriesSuccessCallback: (categoriesList: List<CommunityCategory2>, isBgPolling: Boolean) -> Unit =
            { categoriesList: List<CommunityCategory2>, isBgRefreshing: Boolean ->
                if(categoryId == null && categoriesList.size == 1 && !passedOnToNext) {
                    // At top level with exactly one category the list is skipped: that category
                    // becomes selectedCategory and the parent is asked to open it.
                    passedOnToNext = true // to avoid multiple navigation
                    selectedCategory = categoriesList[0]
                    deskCommonUtil.checkAndTriggerEvent(
                        ZDeskEvents.ScreenName.COMMUNITY_CATEGORIES,
                        ZDeskEvents.Event.AUTO_NAVIGATE,
                        null,
                        ZDeskEvents.ActionName.COMMUNITY_CATEGORY_CLICK,
                        selectedCategory?.categoryId,
                        selectedCategory?.name
                    )
                    // The empty key takes getBundle's default branch, so the bundle carries
                    // categData, isFromCateg and isLocked. screenId follows the same sub-category
                    // rule as zpListAction.
                    val passOnBundle = getBundle("")
                    navHandler?.setParentResult("communityPasson",passOnBundle.apply {
                        putString("screenId",if(selectedCategory != null) { if (selectedCategory!!.subCategsCount >=1) "communitySubCategoryCollapseListScreen" else "communityTopicCollapseListScreen" } else {"communityTopicCollapseListScreen"} )
                    })
                }else {
                    // Normal path: the parent learns whether this was a background refresh, and
                    // the rows are replaced by the new categories.
                    navHandler?.setResult("isBgRefreshing", Bundle().apply {
                        putBoolean("isBgRefreshing", isBgRefreshing)
                    })
                    oldListData.clear()
                    oldListData.addAll(currentListData)
                    currentListData.clear()
                    categoriesList.forEach { category ->
                        currentListData.add(ZPlatformContentPatternData(category.categoryId, category))
                    }
                    // Marks that rows have been shown, which lets a later 101 failure keep them.
                    listHasData = true
                    // After an auto-navigation the data is stored silently and onSuccess is not
                    // called again.
                    if (!passedOnToNext) {
                        navHandler?.setParentResult("communityPasson", Bundle().apply {
                            putBoolean("communityPasson", false)
                        })
                        onSuccess(currentListData)
                    }
                    // The categories alone become the diff baseline before sections are appended.
                    oldListData.clear()
                    oldListData.addAll(currentListData)
                    // Sections arrive asynchronously after the categories are delivered.
                    checkAndFetchSubList()
                }
                showHideToolbarProgress(isBgRefreshing)
            }

        // Every failure clears the pass-on flag and sets the error texts before invokeOnFail runs.
        val subcategoriesFailureCallback: (ex: ZDPortalException) -> Unit =
            { ex: ZDPortalException ->
                navHandler?.setParentResult("communityPasson", Bundle().apply {
                    putBoolean("communityPasson", false)
                })
                noDataErrorHeaderRes = R.string.DeskPortal_errormsg_no_categories
                noDataErrorDescRes = ""
                serverErrorHeaderRes = R.string.DeskPortal_Errormsg_category_fetch_failed
                if (listHasData && 101 == ex.errorCode) {
                    // Error code 101 with rows already shown keeps the list and passes true to
                    // invokeOnFail.
                    invokeOnFail(onFail, ex, true)
                } else {
                    // Other errors drop the rows so the error state replaces the list.
                    currentListData.clear()
                    invokeOnFail(onFail, ex)
                }
            }

        if (categoryId != null) {
            // Sub-categories are read only from the local database, and no network request is made
            // in this branch.
            val categories = communityRepository.database.deskCommunityCategoryDAO().getSubCategories(categoryId!!)
            if(categories.isNotEmpty()) {
                subcategoriesSuccessCallback(categories,false)
            } else {
                // An empty local result is turned into code 104, which takes the clearing branch
                // of the failure handler.
                subcategoriesFailureCallback(
                    ZDPortalException(104, "No data")
                )
            }
        } else {
            // The repository reports the background-refresh flag along with the categories to the
            // success handler.
            communityRepository.loadCategories(subcategoriesSuccessCallback, subcategoriesFailureCallback)
        }
    }

}
