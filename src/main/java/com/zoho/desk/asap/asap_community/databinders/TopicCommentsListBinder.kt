/*
 * Drives a list screen of one community topic's comments and their replies, fetched from the
 * portal community API in pages of 25, newest first. Each page is flattened so every top-level
 * comment row is followed by rows for its replies. initialize reads the topic id, lock state,
 * permission and topic JSON from the incoming bundle, and bindListItem, bindTopNavigation and
 * getBundle then work from that state. Row taps go through doPerform, which records the selected
 * comment before navigating. Results come back in onResultData, which inserts, updates or deletes
 * rows while keeping totalCommentsList, currentListData and topicData.commentCount in step, and
 * getBundleForBackPress reports the new count once needRefresh is set.
 */
package com.zoho.desk.asap.asap_community.databinders

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import com.zoho.desk.asap.api.ZDPortalCommunityAPI
import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.asap_community.R
import com.zoho.desk.asap.asap_community.entities.CommunityComment
import com.zoho.desk.asap.asap_community.entities.CommunityTopic2
import com.zoho.desk.asap.asap_community.repositorys.CommunityRepository
import com.zoho.desk.asap.asap_community.repositorys.DeleteCommentCallback
import com.zoho.desk.asap.asap_community.repositorys.TopicCommentsCallback
import com.zoho.desk.asap.asap_community.utils.CommunityConfigHolder
import com.zoho.desk.asap.asap_community.utils.ZDPCommunityConfiguration
import com.zoho.desk.asap.common.utils.ZDPActionField
import com.zoho.desk.asap.common.databinders.ZDPortalAttachmentsBridge
import com.zoho.desk.asap.common.databinders.ZDPortalListBinder
import com.zoho.desk.asap.common.databinders.ZDPortalWebViewBinder
import com.zoho.desk.asap.common.utils.ZDPAttachmentUtil
import com.zoho.desk.asap.common.utils.ZDPCommonConstants
import com.zoho.desk.asap.common.utils.ZDPortalAttachmentData
import com.zoho.desk.asap.common.utils.ZDeskEvents
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformNavigationData
import com.zoho.desk.platform.binder.core.data.ZPlatformPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnListUIHandler
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnNavigationHandler
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants

class TopicCommentsListBinder(context: Context) :
    ZDPortalListBinder(context, ZDPCommonConstants.COMMUNITY_ID) {

    /**
     * Parsed from the "topicData" bundle string in initialize; its commentCount is adjusted
     * locally on every insert and delete and is what the back-press bundle reports.
     */
    private var topicData: CommunityTopic2? = null
    /**
     * Set in doPerform from the tapped row and read later by getBundle and deleteComment, so those
     * must run after the tap that selected the comment.
     */
    private var selectedComment: CommunityComment? = null
    private var selectedCommentData: ZPlatformContentPatternData? = null
    /**
     * Holds "commentDelete" while the delete confirmation is open and is cleared once the user
     * confirms.
     */
    private var actionType = ""

    private lateinit var communityRepository: CommunityRepository

    private val communityConfiguration: ZDPCommunityConfiguration? =
        CommunityConfigHolder.getInstance().configuration

    /**
     * Stays "-1" unless the bundle carries communityTopicIdFrmDetails; used as the topic id for
     * fetching, deleting, attachments and editor bundles.
     */
    private var topicId = "-1"
    /**
     * Flat list in display order: each top-level comment followed by its replies. Insertion
     * positions in checkAndInsertNewComment are computed on it, and getBundleForBackPress reads
     * its first entry.
     */
    private var totalCommentsList: ArrayList<CommunityComment> = arrayListOf()
    /**
     * Updated from each page response; when false, cache-driven load-more calls fetch nothing.
     */
    private var isLoadMoreAvailable = false
    /**
     * Keyed by comment id and filled only when a row is bound, so rows that were never bound are
     * missing. For that reason checkAndRemoveComments also scans currentListData.
     */
    private var patternDataMap: HashMap<String, ZPlatformContentPatternData> = HashMap()
    /**
     * Filled with top-level comments only, keyed by id; replies are not added.
     */
    private var commentsMap: HashMap<String, CommunityComment> = HashMap()

    /**
     * Reset to null in initialize and passed as replyToName when a new top-level comment is
     * started.
     */
    private var topicCreatorName: String? = null
    private var commentCount = "0"

    /**
     * These defaults hold only until initialize reads the bundle and recomputes isAddReplyAllowed
     * from sign-in, lock state, configuration and permission.
     */
    private var isLocked = false
    private var hasPermToRespond = true
    private var isAddReplyAllowed = true

    init {
        // Shared repository instance, created on first use
        var repository = CommunityRepository.instance
        // The first binder created stores its repository in the shared instance, and later binders
        // reuse it.
        if (repository == null) {
            repository = CommunityRepository(context)
            CommunityRepository.instance = repository
        }
        communityRepository = repository
    }

    /**
     * Fills each view of a comment or reply row, chosen by view key. The attachment holder is
     * bound first, with a null count when the data is not a comment. The pattern data is also
     * recorded under the comment id so a later delete can find the row.
     */
    override fun bindListItem(
        patternData: ZPlatformContentPatternData,
        listItemData: ArrayList<ZPlatformViewData>
    ): ArrayList<ZPlatformViewData> {

        val dataObj = patternData.data
        ZDPAttachmentUtil.getInstance(context)
            .bindAttachmentHolder(listItemData, (dataObj as? CommunityComment)?.attachments?.size)
        bindAttachmentItems(patternData, listItemData)
        if (dataObj is CommunityComment) {

            patternDataMap[dataObj.id] = patternData
            listItemData.forEach { viewData ->
                viewData.apply {
                    when (viewData.key) {

                        "zpBestSolutionLabel" -> {
                            // Shown only on the comment whose id equals the topic's bestCommentId.
                            // With topicData null the comparison is null != id, so the label
                            // hides.
                            isHide = topicData?.bestCommentId != dataObj.id
                            setData(deskCommonUtil.getString(context, R.string.DeskPortal_Community_Label_best_solution))
                        }

                        "zpCommentLabelsHolder" -> {
                            // The holder stays visible when either inner label is visible, so it
                            // hides only when the comment is neither awaiting approval nor the
                            // best solution.
                            isHide = dataObj.status != "AWAITINGAPPROVAL" && topicData?.bestCommentId != dataObj.id
                        }

                        "zpCommentContent" -> {
                            // The content is rendered through a web view binder; once it loads,
                            // the view is unhidden and the row is redrawn through
                            // updateSegmentItemUI so it shows the loaded content.
                            setWebViewDataBridge(ZDPortalWebViewBinder(context, dataObj.content, onContentLoadedCallback = {
                                isHide = false
                                uiHandler?.updateSegmentItemUI(
                                    ZPlatformUIProtoConstants.ZPSegmentType.listItem,
                                    viewData
                                )
                            }))
                        }

                        "zpCommenterName" -> {
                            setData(dataObj.userName)
                        }

                        "zpMoreIcon" -> {

                            setImageData(placeHolderIcon = deskCommonUtil.getDrawable(context, R.drawable.zdp_action_more_hori))
                        }

                        "zpUserLabel" -> {
                            // User labels are hidden on every row, whatever the comment.
                            isHide = true
                        }

                        "zpUserLabelHolder" -> {
                            isHide = true
                        }

                        "zpUserImage" -> {
                            setImageData(
                                placeHolderText = deskCommonUtil.getPlaceHolderText(dataObj.userName)
                            )
                        }

                        "zpCommentCreatedTime" -> {
                            // createdTime is first converted to a display time, then formatted as
                            // a full date.
                            setData(
                                deskCommonUtil.getFullDisplayDate(
                                    context,
                                    deskCommonUtil.getDisplayTime(context, dataObj.createdTime)
                                )
                            )
                        }

                        "zpAttachmentCollectionView" -> {

                            // One bridge is cached per row uniqueId, so rebinding a row reuses it.
                            // The "commentEdit" result removes the entry for the edited comment's
                            // id so the next bind builds a fresh one. Type 3 matches what
                            // getAttachmentData sets.
                            if (attachmentsBridge[patternData.uniqueId] == null) {
                                attachmentsBridge[patternData.uniqueId] = ZDPortalAttachmentsBridge(
                                    context,
                                    dataObj.attachments,
                                    topicId,
                                    dataObj.id!!,
                                    3
                                ) {}
                            }


                            val zpAttachmentViewHolder =
                                listItemData.firstOrNull { it.key == "zpAttachmentView" }

                            // An empty attachment list hides the attachment view, but a null list
                            // yields false, so the view stays visible.
                            zpAttachmentViewHolder?.isHide = dataObj.attachments?.isEmpty() ?: false

                            setListDataBridge(attachmentsBridge[patternData.uniqueId])
                        }

                        "zpStatusLabel" -> {
                            isHide = dataObj.status != "AWAITINGAPPROVAL"
                            setData( deskCommonUtil.getString(
                                context,
                                R.string.DeskPortal_Community_Label_awaiting_moderation
                            ))
                        }

                        "moreIconHolder" -> {

                            // Signed-out users, locked topics and comments awaiting approval never
                            // get the more icon. For an otherwise visible top-level comment
                            // (parentId null) the icon also needs isAddReplyAllowed, while replies
                            // ignore it. For example, a published reply on an unlocked topic shows
                            // the icon even when replying is not allowed.
                            val isHidden =
                                !prefUtil.isUserSignedIn() || isLocked || dataObj.status == "AWAITINGAPPROVAL"
                            if (!isHidden && dataObj.parentId == null) {
                                isHide = !isAddReplyAllowed
                            } else{
                                isHide = isHidden
                            }
                        }

                    }
                }
            }
        }

        return listItemData
    }

    /**
     * Wraps each attachment of the row's comment with the topic id, the comment id and type 3, the
     * same values given to the row's attachments bridge. Null or empty attachments give an empty
     * list.
     */
    override fun getAttachmentData(attachmentHolderPatternData: ZPlatformContentPatternData): ArrayList<ZDPortalAttachmentData> {
        val attachData = ArrayList<ZDPortalAttachmentData>()
        val attachEntity = attachmentHolderPatternData.data as CommunityComment
        attachEntity.attachments?.forEach {
            val zpAttachmentData = ZDPortalAttachmentData()
            zpAttachmentData.attachment = it
            zpAttachmentData.attachId = topicId
            zpAttachmentData.attachId2 = attachEntity.id
            zpAttachmentData.type = 3
            attachData.add(zpAttachmentData)
        }
        return attachData
    }

    /**
     * Call order matters here: super first, then the bundle fields, then isAddReplyAllowed (which
     * needs isLocked and hasPermToRespond), and only then the segment renders, so bindings see the
     * final state.
     */
    override fun initialize(
        data: Bundle?,
        onSuccess: () -> Unit,
        onFail: (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit,
        listUIHandler: ZPlatformOnListUIHandler,
        navigationHandler: ZPlatformOnNavigationHandler
    ) {
        super.initialize(data, onSuccess, onFail, listUIHandler, navigationHandler)

        // getBoolean returns false when the key is absent, so a bundle without "isLocked" treats
        // the topic as unlocked.
        data?.let { isLocked = it.getBoolean("isLocked") }

        // Falls back to "-1" when the key is missing.
        data?.getString("communityTopicIdFrmDetails", "-1")?.let { topicId = it }
        data?.getString("topicData")?.let {
            topicData = gson.fromJson(it, CommunityTopic2::class.java)
        }
        // Without "communityPermission" in the bundle, the user has no permission to respond.
        data?.let { hasPermToRespond = it.getBoolean("communityPermission") }

        // The topic JSON is parsed a second time here just to copy its commentCount.
        data?.getString("topicData")?.let {
            val topicEntity = gson.fromJson(it, CommunityTopic2::class.java)
            commentCount = topicEntity.commentCount
            topicCreatorName = null
        }

        needToPassDataOnBackPress = true
        val replyTitle = deskCommonUtil.getString(context, R.string.DeskPortal_Title_replies)
        screenTitle = replyTitle

        // Example: signed in, unlocked and configuration null gives null != false, which is true,
        // so the result rests on hasPermToRespond alone. Signed-out users or locked topics always
        // get false.
        isAddReplyAllowed = if (prefUtil.isUserSignedIn() && !isLocked) {
            communityConfiguration?.isReplyAllowed() != false && hasPermToRespond
        } else {
            false
        }

        // Rendering comes after the state above so the top bar's reply button and the rows use the
        // final flags.
        uiHandler?.renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.topNavigationBar)
        uiHandler?.renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.listItem)
        uiHandler?.renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.bottomNavigationBar)
        uiHandler?.renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.container)
    }

    /**
     * Handles results returned from the comment editor, the comment menu and the alert dialog,
     * keyed by the request key each navigation was started with.
     */
    override fun onResultData(requestKey: String, bundle: Bundle?) {
        super.onResultData(requestKey, bundle)
        if (bundle == null) {
            return
        }

        when (requestKey) {
            "topicReplyComment" -> {
                // needRefresh is set before parsing, so even a result with no readable comment
                // makes back-press report a refresh.
                needRefresh = true

                val comment = getCommentData(bundle) ?: return
                val data = ZPlatformContentPatternData(
                    comment.id,
                    comment,
                    "zpChildCommentPattern"
                )

                checkAndInsertNewComment(data, comment)
            }

            "commentEdit" -> {
                needRefresh = true
                val comment = getCommentData(bundle) ?: return
                // Drops the cached attachments bridge so the edited comment's attachments are
                // rebuilt on the next bind. The row pattern is chosen from parentId: child for
                // replies, top-level otherwise.
                attachmentsBridge.remove(comment.id)
                val data = ZPlatformContentPatternData(
                    comment.id,
                    comment,
                    if (comment.parentId.isNullOrEmpty().not()) "zpChildCommentPattern" else "zpCommentPattern"
                )

                uiHandler?.updateData(data) ?: return
            }

            "onAddCommentClick" -> {
                needRefresh = true
                val comment = getCommentData(bundle) ?: return
                val data = ZPlatformContentPatternData(
                    comment.id,
                    comment,
                    "zpCommentPattern"
                )

                checkAndInsertNewComment(data, comment)
            }

            "onCommentMoreClick" -> {
                // The menu screen returns the chosen action; each one opens its screen with a
                // bundle built from selectedComment, which is still the comment tapped in
                // doPerform. Their results return under the same request keys handled in this
                // method.
                val selectedMenu =
                    bundle.getString("selectedMenu") ?: return
                when (selectedMenu) {
                    "commentEdit" -> {
                        navHandler?.startNavigation(
                            ZPlatformNavigationData()
                                .passOn()
                                .setRequestKey("commentEdit")
                                .add()
                                .setNavigationKey("communityTopicCommentEditorScreen")
                                .passData(getBundle("commentEdit")).build()
                        ) ?: return
                    }

                    "topicReplyComment" -> {
                        navHandler?.startNavigation(
                            ZPlatformNavigationData()
                                .passOn()
                                .setRequestKey("topicReplyComment")
                                .add()
                                .setNavigationKey("communityTopicCommentEditorScreen")
                                .passData(getBundle("topicReplyComment"))
                                .build()
                        ) ?: return
                    }

                    "commentDelete" -> {
                        navHandler?.startNavigation(
                            ZPlatformNavigationData()
                                .passOn()
                                .setRequestKey("commentDelete")
                                .add()
                                .setNavigationKey("asapAlertDialogScreen")
                                .passData(getBundle("commentDelete"))
                                .build()
                        ) ?: return
                    }
                }
            }

            "commentDelete" -> {
                // Only "zdp_alert_ok" deletes; any other answer leaves the list untouched.
                val result = bundle.getString("alertRes") ?: return
                when (result) {
                    "zdp_alert_ok" -> {
                        actionType = ""
                        deleteComment()

                    }

                    else -> return
                }
            }
        }
    }

    /**
     * Parses the "conversation" JSON from the result bundle. When the key is missing the empty
     * default makes Gson return null, and callers then stop.
     */
    private fun getCommentData(bundle: Bundle?): CommunityComment? {
        return gson.fromJson(
            bundle?.getString("conversation", ""),
            CommunityComment::class.java
        )
    }

    /**
     * The reply button in the top bar follows the same isAddReplyAllowed flag as the row menus.
     */
    override fun bindTopNavigation(items: ArrayList<ZPlatformViewData>): ArrayList<ZPlatformViewData> {
        super.bindTopNavigation(items)
        items.firstOrNull { it.key == "zpaddtopic" }?.let {
            it.isHide = !isAddReplyAllowed
            it.setImageData(
                placeHolderIcon = deskCommonUtil.getDrawable(context, R.drawable.zdp_ic_reply)
            )
        }

        return items
    }

    /**
     * Adds action-specific extras to the base bundle. convType is 0 for a top-level comment and 1
     * for a reply; eventType is 0 for adding and 1 for editing.
     */
    override fun getBundle(actionKey: String): Bundle {
        val bundle = super.getBundle(actionKey)
        when (actionKey) {

            "onAddCommentClick" -> {
                bundle.putString("reqKey", actionKey)
                bundle.putInt("convType", 0)
                bundle.putInt("eventType", 0)
                bundle.putString("communityTopicId", topicId)
                bundle.putString("replyToName", topicCreatorName)
                bundle.putString("categoryId", topicData?.categoryID)
                return bundle
            }

            "topicReplyComment" -> {
                // A reply carries the selected comment's id and author name as the target; if
                // nothing is selected, only the topic and category are sent.
                bundle.putString("reqKey", actionKey)
                selectedComment?.run {
                    bundle.putString("commentId", id)
                    bundle.putString("replyToName", userName)
                }
                bundle.putInt("convType", 1)
                bundle.putInt("eventType", 0)
                bundle.putString("communityTopicId", topicId)
                bundle.putString("categoryId", topicData?.categoryID)
                return bundle
            }

            "commentEdit" -> {
                bundle.putString("reqKey", actionKey)
                selectedComment?.run {
                    bundle.putString("conversation", gson.toJson(this))
                }

                // An edit takes its convType from the comment itself: blank parentId gives 0,
                // otherwise 1.
                bundle.putInt(
                    "convType",
                    if (selectedComment?.parentId.isNullOrBlank()) 0 else 1
                )
                bundle.putInt("eventType", 1)
                bundle.putString("communityTopicId", topicId)
                bundle.putString("categoryId", topicData?.categoryID)
                return bundle
            }

            "commentDelete" -> {
                // Records the pending delete so the confirmation result can be matched to it.
                actionType = actionKey
                val refreshMessage =
                    deskCommonUtil.getString(context, R.string.DeskPortal_Tickets_Label_delete_ticket_hint)
                bundle.putString("alertMsg", refreshMessage)
            }

            "onCommentMoreClick" -> {
                // The menu is built from selectedComment. isPublished false gives an empty menu,
                // while null counts as published. Reply needs sign-in, an unlocked topic and
                // isAddReplyAllowed. Edit and delete need their flags to be exactly true, so null
                // hides them. An empty menu is still sent, as "[]".
                val menuList = ArrayList<ZDPActionField>()
                selectedComment?.let { comment ->
                    if (comment.isPublished != false) {

                        if (prefUtil.isUserSignedIn() && !isLocked) {
                            if (isAddReplyAllowed) {
                                menuList.add(
                                    ZDPActionField(
                                        "topicReplyComment",
                                        R.drawable.zdp_action_comment,
                                        deskCommonUtil.getString(
                                            context,
                                            R.string.DeskPortal_Community_action_comment
                                        ),
                                    )
                                )
                            }
                        }

                        if (comment.isUserEditAllowed == true) {
                            menuList.add(
                                ZDPActionField(
                                    "commentEdit",
                                    R.drawable.zdp_action_edit,
                                    deskCommonUtil.getString(
                                        context,
                                        R.string.DeskPortal_Tickets_Label_edit
                                    ),
                                )
                            )
                        }

                        if (comment.isUserDeleteAllowed == true) {
                            menuList.add(
                                ZDPActionField(
                                    "commentDelete",
                                    R.drawable.zdp_action_delete,
                                    deskCommonUtil.getString(
                                        context,
                                        R.string.DeskPortal_Tickets_Label_delete_ticket
                                    ),
                                )
                            )
                        }
                    }
                }
                bundle.putString(
                    "menuData",
                    gson.toJson(menuList)
                )
            }
        }
        return bundle
    }

    /**
     * Returns an empty bundle unless something changed. Otherwise it carries the local
     * commentCount and a timestamp of the first entry, which is the newest top-level comment
     * because pages are fetched in descending order and new comments go to index 0.
     */
    override fun getBundleForBackPress(): Bundle {
        val bundle = Bundle()
        if (needRefresh) {
            bundle.putString("commentCount", topicData?.commentCount)
            if (totalCommentsList.size > 0) {
                val firstComment = totalCommentsList[0]
                (if (firstComment.status == "AWAITINGAPPROVAL") firstComment.updatedTime else firstComment.createdTime)?.let {
                    bundle.putString("createdAt", it)
                }
            }
        }
        return bundle
    }


    /**
     * The selection is recorded before dispatch because getBundle reads it. Pattern data of
     * another type leaves the previous selection in place.
     */
    override fun doPerform(actionKey: String, data: ZPlatformPatternData?) {
        super.doPerform(actionKey, data)
        if (data is ZPlatformContentPatternData) {
            selectedCommentData = data
            selectedComment = data.data as? CommunityComment
        }

        when (actionKey) {
            "onCommentMoreClick" -> {
                navHandler?.startNavigation(
                    ZPlatformNavigationData()
                        .setRequestKey(actionKey)
                        .add()
                        .passData(getBundle(actionKey)).build()
                ) ?: return
            }

            "onAddCommentClick" -> {
                // Sends an analytics click event with the topic and category before the editor
                // opens.
                deskCommonUtil.checkAndTriggerEvent(
                    ZDeskEvents.ScreenName.COMMUNITY_TOPIC_REPLY_LIST,
                    ZDeskEvents.Event.CLICK,
                    null,
                    ZDeskEvents.ActionName.COMMUNITY_REPLY_CLICK,
                    topicId,
                    topicData?.categoryID
                )
                navHandler?.startNavigation(
                    ZPlatformNavigationData()
                        .setRequestKey(actionKey)
                        .add()
                        .passData(getBundle(actionKey)).build()
                ) ?: return
            }
        }
    }

    /**
     * Removes the entry whose id matches, plus every entry whose parentId is that id, so deleting
     * a top-level comment also drops its replies. patternDataMap, filled in bindListItem, is
     * searched first, and replies held in currentListData are also collected.
     */
    private fun checkAndRemoveComments(commentId: String?) {
        val deletingComments = arrayListOf<ZPlatformContentPatternData>()
        // Every entry is checked twice: once for the deleted id itself and once for being a reply
        // whose parentId is that id.
        patternDataMap.keys.forEachIndexed { index, s ->
            val commentEntity = patternDataMap[s]?.data as? CommunityComment
            if (s == commentId) {
                patternDataMap[s]?.let {
                    deletingComments.add(it)
                }
                commentEntity?.let {
                    totalCommentsList.remove(it)
                }
            }

            if (commentEntity?.parentId != null && commentEntity.parentId == commentId) {
                patternDataMap[s]?.let {
                    deletingComments.add(it)
                }
                commentEntity.let {
                    totalCommentsList.remove(it)
                }
            }
        }
        // Replies already found in patternDataMap are skipped here, by uniqueId, so no row is
        // removed twice.
        currentListData.forEach { item ->
            val entity = item.data as? CommunityComment
            if (entity?.parentId != null && entity.parentId == commentId &&
                deletingComments.none { it.uniqueId == item.uniqueId }
            ) {
                deletingComments.add(item)
                totalCommentsList.remove(entity)
            }
        }
        // The offset moves back by one only when a top-level comment was removed.
        if (deletingComments.none {
                (it.data as? CommunityComment)?.let { c -> c.id == commentId && !c.parentId.isNullOrEmpty() } == true
            }) {
            fromIdx = fromIdx - 1
        }
        currentListData.removeAll(deletingComments)
        // The count drops by the number of rows removed. Example: "10" with a top-level comment
        // carrying 2 replies removes 3 rows and gives "7"; deleting a single reply gives "9".
        topicData?.commentCount = topicData?.commentCount?.let { commentCount ->
            (commentCount.toInt() - deletingComments.size).toString()
        }
        uiHandler?.removeData(deletingComments)
        // Once no comments remain, the list is refreshed instead of left empty.
        if (totalCommentsList.isEmpty()) {
            uiHandler?.refresh()
        }
    }

    private fun deleteComment() {
        // A reply is deleted through its parent comment's id
        var commentId: String? = selectedComment?.parentId
        var replyId: String? = selectedComment?.id
        // A top-level comment has no parentId, so its own id becomes commentId and replyId is
        // cleared. Example: reply r1 under c1 calls deleteTopicCommentReply(c1, r1) and removes
        // r1; top-level c1 calls deleteTopicComment(c1) and removes c1 with its replies.
        if (TextUtils.isEmpty(commentId)) {
            commentId = replyId
            replyId = null
        }
        val onSuccess: () -> Unit = {
            needRefresh = true
            checkAndRemoveComments(replyId ?: commentId)
        }
        // Failures are ignored, so the list is left as it was.
        val onFailure: (ZDPortalException) -> Unit = {}
        val callback = DeleteCommentCallback(onSuccess, onFailure)
        if (TextUtils.isEmpty(replyId)) {
            ZDPortalCommunityAPI.deleteTopicComment(callback, topicId, commentId, null)
        } else {
            ZDPortalCommunityAPI.deleteTopicCommentReply(callback, topicId, commentId, replyId, null)
        }
    }

    /**
     * Matches the "limit" of 25 sent with each fetch.
     */
    override fun getLoadMoreOffset(): Int {
        return 25
    }

    override fun isItemCacheNeeded(): Boolean {
        return true
    }

    /**
     * After the base retry handling, the list is reloaded through refresh.
     */
    override fun retryAction() {
        super.retryAction()
        uiHandler?.refresh()
    }

    /**
     * There are three cases. A non-cache call with rows already present replays currentListData
     * without a request. A non-cache call with no rows, or a cache call while more pages exist,
     * fetches from fromIdx. A cache call with no more pages does nothing and invokes neither
     * callback.
     */
    override fun getZPlatformListData(
        onSuccess: (ArrayList<ZPlatformContentPatternData>) -> Unit,
        onFail: (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit,
        uniqueIdOfListItem: String?,
        cacheInfo: Boolean
    ) {
        if (!cacheInfo && currentListData.isNotEmpty()) {
            onSuccess.invoke(currentListData)
        } else if (!cacheInfo || cacheInfo && isLoadMoreAvailable) {
            val params = HashMap<String, String>()
            params["from"] = fromIdx.toString()
            params["limit"] = "25"
            params["isDescending"] = "true"

            // fromIdx advances by the number of top-level comments only, because replies are
            // nested in them. Example: fromIdx 1 and a page of 25 comments carrying 10 replies
            // gives fromIdx 26 and 35 rows.
            val onCommentsLoaded: (List<CommunityComment>, Boolean) -> Unit = { commentList, hasMoreComments ->
                isLoadMoreAvailable = hasMoreComments
                val zPlatformContentPatternList = ArrayList<ZPlatformContentPatternData>()

                fromIdx += commentList.size

                commentList.forEach { currentComment ->
                    totalCommentsList.add(currentComment)

                    val zPlatformData = ZPlatformContentPatternData(
                        currentComment.id, currentComment,
                        "zpCommentPattern"
                    )
                    zPlatformContentPatternList.add(zPlatformData)
                    commentsMap[currentComment.id] = currentComment

                    currentComment.replies?.forEach { replay ->
                        totalCommentsList.add(replay)
                        // Each reply gets its parent's id here, which the delete, insert and
                        // more-icon logic later rely on.
                        replay.parentId = currentComment.id
                        zPlatformContentPatternList.add(
                            ZPlatformContentPatternData(
                                replay.id,
                                replay,
                                "zpChildCommentPattern"
                            )
                        )

                    }
                }

                if (fromIdx == 1) {
                    currentListData.clear()
                }
                currentListData.addAll(zPlatformContentPatternList)
                if (zPlatformContentPatternList.isNotEmpty()) {
                    // Only the new page's rows are passed on, and load-more is re-enabled or
                    // disabled from the response flag.
                    onSuccess(zPlatformContentPatternList)
                    uiHandler?.enableLoadMore(isLoadMoreAvailable)
                } else {
                    // An empty page switches the error visuals to the no-comments header, text and
                    // images, then fails with code 104.
                    noDataErrorHeaderRes = R.string.DeskPortal_errormsg_no_comments_header
                    noDataErrorDescRes =
                        deskCommonUtil.getString(context, R.string.DeskPortal_errormsg_no_comments_desc)
                    noDataErrorImg = R.drawable.zdp_ic_no_comments
                    noDataErrorImgDark = R.drawable.zdp_ic_no_comments_night
                    checkDataAndInvokeOnFail(onFail, ZDPortalException(104, "No data"))
                }
            }
            val onCommentsFailed: (ZDPortalException) -> Unit = { wmsException ->
                checkDataAndInvokeOnFail(onFail, wmsException)
            }

            // The repository is handed to the callback along with both result handlers.
            ZDPortalCommunityAPI.getTopicComments(
                TopicCommentsCallback(communityRepository, onCommentsLoaded, onCommentsFailed),
                topicId,
                params
            )
        }
    }

    /**
     * Counts the new comment, then places it. A top-level comment goes first, because the list is
     * newest first. A reply goes after the last existing reply of its parent.
     */
    private fun checkAndInsertNewComment(
        addedCommentData: ZPlatformContentPatternData,
        addedComment: CommunityComment
    ) {
        val newList = ArrayList<CommunityComment>()

        topicData?.also {
            // A null commentCount stays null.
            val count = it.commentCount?.toInt()
            it.commentCount = count?.let {
                (it + 1).toString()
            }
        }

        if (addedComment.parentId.isNullOrEmpty()) {
            newList.add(addedComment)
            newList.addAll(totalCommentsList)
            totalCommentsList.clear()
            totalCommentsList.addAll(newList)

            currentListData.add(0, addedCommentData)
            // When an error state is showing, the list is reloaded from fromIdx 1 instead of
            // inserting one row into it.
            if (isErrorShowing) {
                fromIdx = 1
                uiHandler?.refresh()
            } else {
                fromIdx = fromIdx + 1
                uiHandler?.insertData(addedCommentData, 0)
            }

        } else {
            // Position of the last reply that follows the parent comment
            var index = 0
            // Example: [c1, r1, r2, c2] with a new reply to c1. c1 matches at 0, the inner loop
            // moves index to 1 and then 2, and c2 breaks it, so index is 2 and the reply lands at
            // 3. If the parent is not found, index stays 0 and the reply goes to position 1.
            if (totalCommentsList.size > 0) {
                for (i in 0 until totalCommentsList.size) {
                    val comment = totalCommentsList[i]
                    if (addedComment.parentId == comment.id) {
                        index = i
                        for (j in i + 1 until totalCommentsList.size) {
                            if (addedComment.parentId != totalCommentsList[j].parentId) {
                                break
                            }
                            index = j
                        }
                    }
                }
            }
            // totalCommentsList is rebuilt from the entries up to and including index, then the new
            // reply, then the rest after index.
            if (index < totalCommentsList.size) {
                for (i in 0..index) {
                    newList.add(totalCommentsList[i])
                }
            }
            newList.add(addedComment)
            if (index + 1 < totalCommentsList.size) {
                for (i in index + 1 until totalCommentsList.size) {
                    newList.add(totalCommentsList[i])
                }
            }
            totalCommentsList.clear()
            totalCommentsList.addAll(newList)
            // The same position is used for the UI and for currentListData, which relies on
            // currentListData holding rows in the same order as totalCommentsList.
            uiHandler?.insertData(addedCommentData, index + 1)
            currentListData.add(index + 1, addedCommentData)

        }
    }
}
