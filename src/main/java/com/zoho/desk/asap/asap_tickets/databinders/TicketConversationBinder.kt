/*
 * Runs the conversation list for one ticket. It shows threads and comments and pins a resolution
 * row on top when one was passed in. The first page is served from the local database and then
 * from server pages of 20 rows, and each row type is bound to its views in one pass. Tapping a
 * thread fetches its full content once, then toggles between summary and content through view data
 * kept in maps keyed by thread id. Menu, editor and alert screens report back through
 * onResultData, which inserts, replaces or removes rows in both currentListData and the UI handler
 * and moves fromIdx so paging stays aligned with the server. initialize must run before anything
 * else, since it sets ticketId, the resolution, the contacts and the result subscriptions that
 * later calls depend on.
 */
package com.zoho.desk.asap.asap_tickets.databinders

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import com.google.gson.reflect.TypeToken
import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.api.ZDPortalTicketsAPI
import com.zoho.desk.asap.api.response.ASAPAttachment
import com.zoho.desk.asap.api.response.ASAPContact
import com.zoho.desk.asap.api.response.TicketResolution
import com.zoho.desk.asap.api.util.ZohoDeskPrefUtil
import com.zoho.desk.asap.asap_tickets.R
import com.zoho.desk.asap.asap_tickets.entities.TicketCommentEntity
import com.zoho.desk.asap.asap_tickets.entities.TicketConversationEntity
import com.zoho.desk.asap.asap_tickets.entities.TicketThreadEntity
import com.zoho.desk.asap.asap_tickets.repositorys.CommentDeleteCallbackAdapter
import com.zoho.desk.asap.asap_tickets.repositorys.ThreadDetailsCallback
import com.zoho.desk.asap.asap_tickets.repositorys.TicketConversationCallback
import com.zoho.desk.asap.asap_tickets.repositorys.TicketsRepository
import com.zoho.desk.asap.asap_tickets.utils.CcFieldHelper
import com.zoho.desk.asap.asap_tickets.utils.TicketUtil
import com.zoho.desk.asap.common.databinders.ZDPortalAttachmentsBridge
import com.zoho.desk.asap.common.databinders.ZDPortalListBinder
import com.zoho.desk.asap.common.databinders.ZDPortalWebViewBinder
import com.zoho.desk.asap.common.utils.DeskCommonUtil
import com.zoho.desk.asap.common.utils.ZDPActionField
import com.zoho.desk.asap.common.utils.ZDPAttachmentUtil
import com.zoho.desk.asap.common.utils.ZDPCommonConstants
import com.zoho.desk.asap.common.utils.ZDPortalAttachmentData
import com.zoho.desk.platform.binder.core.ZPlatformListDataBridge
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformNavigationData
import com.zoho.desk.platform.binder.core.data.ZPlatformPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnListUIHandler
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnNavigationHandler
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants.ZPSegmentType
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants.ZPUIStateType

/**
 * Holds its state in instance fields that survive repeated list loads. Item caching is turned on,
 * so rows keep their bound view data between binds.
 */
class TicketConversationBinder(context: Context) :
    ZDPortalListBinder(context, ZDPCommonConstants.TICKETS_ID) {

    /**
     * Reuses the repository held by the TicketUtil singleton, creating and storing one on first
     * use, so binders that read it afterwards share the same instance.
     */
    private var apiRepository: TicketsRepository = TicketUtil.getInstance().let { ticketUtil ->
        if (ticketUtil.apiRepository == null) {
            ticketUtil.apiRepository = TicketsRepository(context)
        }
        ticketUtil.apiRepository
    }

    /**
     * Stays "-1" until initialize reads "ticketId"; it keys the database queries, every API call
     * and the attachment descriptors.
     */
    private var ticketId = "-1"
    /**
     * Resolution parsed from the caller's JSON. While it is non-null it occupies list index 0, so
     * new rows are inserted at index 1 instead of 0.
     */
    private var ticketRes: TicketResolution? = null

    /**
     * Every thread and comment received so far, keyed by id. deleteComment resets paging and
     * refreshes once this map becomes empty.
     */
    private var conversationMap: HashMap<String, TicketConversationEntity> = HashMap()
    /**
     * Per-thread fetch flags; a missing entry counts as false. While loading, taps on that thread
     * are ignored; once loaded, taps toggle instead of fetching.
     */
    private var isLoadingMap: HashMap<String, Boolean> = HashMap()
    private var isLoadedMap: HashMap<String, Boolean> = HashMap()
    /**
     * Last pattern data bound for each thread id. It is the fallback for finding the row to remove
     * when no tapped row is recorded.
     */
    private var threadViewDataMap: HashMap<String, ZPlatformContentPatternData> = HashMap()
    /**
     * Taken from each page's hasMore. While it is false, load-more requests are skipped without
     * any callback.
     */
    private var isLoadMoreAvailable: Boolean = false

    private var fieldAction = ""
    /**
     * Row passed to the latest doPerform (null for the bottom bar). getCurrentThread and
     * getCurrentComment read the entity from it.
     */
    private var currentConversationData: ZPlatformContentPatternData? = null
    /**
     * CC contacts, replaced as a whole from JSON on initialize and on "contactsDataToConversation"
     * results, and handed to CcFieldHelper when editor bundles are built.
     */
    private var secondaryContacts = ArrayList<ASAPContact>()
    private var isCCEnabled = false
    private var ticketChannel : String ?= null

    /**
     * Content, summary, attachment and loader views, captured by item id during bindListItem.
     * Later expand and fetch steps change their visibility and push only those views.
     */
    private var contentViewMap: HashMap<String, ZPlatformViewData?> = HashMap()
    private var descViewMap: HashMap<String, ZPlatformViewData?> = HashMap()
    private var attachViewMap: HashMap<String, ZPlatformViewData> = HashMap()
    private var progressViewMap: HashMap<String, ZPlatformViewData> = HashMap()
    /**
     * First thread row of a network page; onListRendered expands it.
     */
    private var firstThreadData: ZPlatformContentPatternData? = null
    /**
     * Fail callback from the latest getZPlatformListData. Until that call it is a no-op, so
     * thread-fetch errors before any list load are dropped.
     */
    private var onFailState: (ZPUIStateType) -> Unit = IgnoreUiStateCallback

    override fun isItemCacheNeeded(): Boolean {
        return true
    }

    override fun initialize(
        bundle: Bundle?,
        onSuccess: () -> Unit,
        onFail: (ZPUIStateType) -> Unit,
        listUIHandler: ZPlatformOnListUIHandler,
        navigationHandler: ZPlatformOnNavigationHandler
    ) {
        // navHandler, uiHandler and gson used below are inherited from the base binder.
        super.initialize(bundle, onSuccess, onFail, listUIHandler, navigationHandler)
        // A missing key leaves ticketRes as it was; a present key replaces it with the parsed
        // resolution.
        bundle?.getString("ticketResolution", null)?.let { res->
            ticketRes = gson.fromJson(res, TicketResolution::class.java)
        }
        bundle?.getString("contactsData")?.let { contacts->
            secondaryContacts.clear()
            secondaryContacts.addAll(gson.fromJson(contacts, object : TypeToken<ArrayList<ASAPContact>>() {}.type))
        }
        // Android's getBoolean returns false for an absent key, so a bundle without "isCCEnabled"
        // turns CC off. Only a null bundle keeps the current value.
        isCCEnabled = bundle?.getBoolean("isCCEnabled")?:isCCEnabled
        ticketChannel = bundle?.getString("ticketChannel")
        // Requires a non-null bundle. When the bundle has no ticketId, the "-1" default is kept.
        ticketId = bundle?.getString("ticketId", "-1")!!
        // These subscriptions make results published under these keys reach onResultData.
        navHandler?.subscribeForResult("ticketResolution")
        navHandler?.subscribeForResult("contactsDataToConversation")
        uiHandler?.renderSegmentUI(ZPSegmentType.bottomNavigationBar)
        uiHandler?.renderSegmentUI(ZPSegmentType.listItem)
    }

    /**
     * super runs first. Then the tapped row is recorded before branching, so menus and editors
     * opened below act on that row.
     */
    override fun doPerform(actionKey: String, data: ZPlatformPatternData?) {
        super.doPerform(actionKey, data)
        // Every action records the tapped item (none for the bottom bar's); menu results and bundles act on it later.
        currentConversationData = data as ZPlatformContentPatternData?
        when(actionKey){
            "onThreadMoreClick","onCommentMoreClick","zpReply","zpComment"->{
                // The request key equals the action key, so the menu or editor result returns to
                // onResultData under the same key. The data passed along comes from getBundle for
                // that key.
                navHandler?.startNavigation(ZPlatformNavigationData().setRequestKey(actionKey).add().passData(getBundle(actionKey)).build())
            }
            "setThreadContent"->{
                getCurrentThread()?.let {
                    // setThreadContent only acts when the recorded row holds a thread. It either
                    // starts the first fetch or toggles an already loaded thread.
                    checkAndExpandThread(it, data!!)
                }
            }
        }


    }

    /**
     * Builds one descriptor per attachment of a thread (type 4) or comment (type 5). Each carries
     * the ticket id and the row id. Any other data type, or null attachments, gives an empty list.
     */
    override fun getAttachmentData(patternData: ZPlatformContentPatternData): ArrayList<ZDPortalAttachmentData> {
        var attachmentDatas = ArrayList<ZDPortalAttachmentData>()

        var attachList: ArrayList<ASAPAttachment>? = null
        var id = ""
        var type = 4
        (patternData.data as? TicketThreadEntity)?.let {
            id = it.id
            attachList = it.attachments
        }

        (patternData.data as? TicketCommentEntity)?.let {
            id = it.id
            attachList = it.attachments
            type = 5
        }
        attachList?.forEach {
            attachmentDatas.add(
                ZDPortalAttachmentData().apply {
                    attachment = it
                    attachId = ticketId
                    attachId2 = id
                    this.type = type
                }
            )
        }
        return attachmentDatas
    }

    /**
     * Fills per-row locals from whichever entity the row holds (thread, comment or resolution). A
     * single loop over the item views then applies them by key, while caching thread views for
     * later expand and fetch updates.
     */
    override fun bindListItem(
        data: ZPlatformContentPatternData,
        items: ArrayList<ZPlatformViewData>
    ): ArrayList<ZPlatformViewData> {
        // Binding a row means data is on screen, so the flag is cleared. onResultData checks it to
        // decide whether to clear the list before inserting.
        isErrorShowing = false
        var canEdit = false
        // Default icon for outgoing threads. Drafts, inbound threads and comments replace it
        // below.
        var drawableId = R.drawable.zdp_ic_thread_out

        bindAttachmentItems(data, items)
        var id = ""
        var createdTime = ""
        var creatorName = "  "
        var photoURL: String? = null
        // View type handed to the attachments bridge: 4 for threads, 5 for comments and the
        // resolution.
        var attachmentViewType = 4
        var hasAttachment = false
        var isSummary = false
        var attachList: ArrayList<ASAPAttachment>? = null
        var channelIcon = ""

        var replyLabel :ZPlatformViewData? = items.find{it.key == "zpreplystatus"}
        var commentView :ZPlatformViewData? = items.find { it.key == "zpcomment" }
        // The comment body view is shown by default on every bind.
        commentView?.isHide = false

        (data.data as? TicketThreadEntity)?.apply {
            id = this.id
            // Remembers this row so a later replace or send can remove it even when no tapped row
            // is recorded.
            threadViewDataMap[id] = data
            attachList = this.attachments
            creatorName = this.responder.name
            photoURL = responder.photoURL
            hasAttachment = this.hasAttach()
            channelIcon = this.channel
            // An expanded thread drops its cached attachments bridge, so the collection view below
            // builds a fresh one from the current attachments.
            if(isShowing) {
                attachmentsBridge.remove(data.uniqueId)
            }

            // A draft gets the draft icon whatever its direction. A non-draft with direction "in"
            // (case ignored) gets the inbound icon; anything else keeps the outgoing icon.
            drawableId = if (this.isDraft) R.drawable.zdp_ic_thread_draft else if ("IN".equals(
                    this.direction,
                    true
                )
            ) R.drawable.zdp_ic_thread_in else drawableId

            val timeString = deskCommonUtil.getDisplayTime(context, this.createdTime)

            // Drafts prefix the date with the localised "draft at" label. Other threads show only
            // the full date.
            createdTime =
                if (this.isDraft) deskCommonUtil.getLocalisedString(
                    context,
                    R.string.DeskPortal_Label_draft_at
                ) + deskCommonUtil.getFullDisplayDate(context, timeString) else deskCommonUtil.getFullDisplayDate(
                    context,
                    timeString
                )

            var summaryView = items.find { it.key == "zpthreadsummary" }
            var contentView = items.find { it.key == "zpthreadcontent" }
            // Stored so checkAndExpandThread can flip summary and content without rebinding the
            // row.
            contentViewMap[id] = contentView
            descViewMap[id] = summaryView


            summaryView?.setData(this.summary)

            // Only drafts are editable. When a ticket configuration exists, replying must also be
            // allowed; with no configuration, drafts stay editable.
            canEdit = this.isDraft && if(TicketUtil.getInstance().ticketConfiguration!=null) TicketUtil.getInstance().ticketConfiguration?.isReplyAllowed!! else true

            replyLabel?.let {
                it.setData(deskCommonUtil.getString(context, R.string.DeskPortal_Label_draft))
                // The status label reads "draft" and is visible only for draft threads.
                it.isHide = !this.isDraft
            }

            this.content?.let {
                // Full content is wrapped in the markup from getTicketThreadContent. Threads
                // fetched only as summaries have no content, so no web bridge is set.
                contentView?.webDataBridge = ZDPortalWebViewBinder(context, getTicketThreadContent(it), true)
            }
            // a collapsed thread shows its summary and keeps its attachments hidden
            if(!isShowing) {
                // A collapsed thread shows its summary, and isSummary also hides the attachment
                // area in the loop below.
                isSummary = true
                summaryView?.isHide = false
                contentView?.isHide = true
            }else {
                isSummary = false
                summaryView?.isHide = true
                contentView?.isHide = false
                attachList = this.attachments
            }



        }?: run{
            (data.data as? TicketCommentEntity)?.apply {
                // Reached only when the row is not a thread, because apply returns its non-null
                // receiver and so skips the elvis branch.
                id =  this.id
                creatorName = this.commenterName
                photoURL = this.commenterPhotoURL
                attachList = this.attachments
                attachmentViewType = 5
                drawableId = R.drawable.zdp_ic_thread_comment
                // An edited comment shows its modification time; otherwise the time it was posted.
                val time = deskCommonUtil.getDisplayTime(context, if(TextUtils.isEmpty(this.modifiedTime)) this.commentedTime else this.modifiedTime)
                createdTime = deskCommonUtil.getFullDisplayDate(context, time)
                // Only the current user's comments get the more button. It appears when editing or
                // deleting is allowed, with a missing configuration allowing both. For example, a
                // configuration with editing off and deleting on still shows it, and the menu then
                // offers only delete.
                canEdit = if(this.commenterId == ZohoDeskPrefUtil.getInstance(context).currentUserID ) !(TicketUtil.getInstance().ticketConfiguration!=null && !TicketUtil.getInstance().ticketConfiguration?.isCommentEditAllowed!!) || !(TicketUtil.getInstance().ticketConfiguration!=null && !TicketUtil.getInstance().ticketConfiguration?.isCommentDeleteAllowed!!) else false
                commentView?.webDataBridge = ZDPortalWebViewBinder(context, this.content)
                // A null attachment list counts as none.
                hasAttachment = !(this.attachments?.isEmpty() ?: true)
            }?: run{
                (data.data as? TicketResolution)?.apply {
                    // The resolution row reuses ticketId as its id. When modifiedBy or
                    // modifiedTime is absent, the name stays "  " and the time stays empty.
                    id = ticketId
                    this.modifiedBy?.apply {
                        creatorName = this.name
                        photoURL = this.photoURL
                    }
                    this.modifiedTime?.apply {
                        createdTime = deskCommonUtil.getFullDisplayDate(context, deskCommonUtil.getDisplayTime(context, this))
                    }

                    replyLabel?.let{
                        it.setData(deskCommonUtil.getString(context, R.string.DeskPortal_Label_resolution))
                        it.isHide = false
                    }

                    commentView?.webDataBridge = ZDPortalWebViewBinder(context, this.content)
                    attachmentViewType = 5
                    // The resolution never shows the attachment separator or icon, and its
                    // attachList stays null.
                    hasAttachment = false
                }
            }
        }

        // Sizes the attachment holder from the chosen list; for rows without attachments the size
        // is null.
        ZDPAttachmentUtil.getInstance(context)
            .bindAttachmentHolder(items, attachList?.size)
        for (viewData in items) {
            when (viewData.key) {
                "zpUserImage" -> {
                    viewData.setImageData(deskCommonUtil.getPlaceHolderText(creatorName), null, photoURL)
                }
                "zpcreatorname" -> {
                    viewData.setData(creatorName)
                }
                "zpchannelicon" -> {
                    viewData.setImageData(

                        null,
                        deskCommonUtil.getDrawable(
                            context, TicketUtil.getInstance().getChannelIcon(channelIcon)
                        )
                    )
                }
                "zpAttachmentCollectionView" -> {
                    // One bridge is built per row uniqueId and reused on later binds. The expand
                    // step above removes it to force a rebuild.
                    if (attachmentsBridge[data.uniqueId] == null) {
                        attachmentsBridge[data.uniqueId] =
                            ZDPortalAttachmentsBridge(
                                context,
                                attachList, ticketId, id, attachmentViewType, EmptyActionCallback
                            )
                    }
                    viewData.setListDataBridge(
                        attachmentsBridge.get(data.uniqueId) as ZPlatformListDataBridge
                    )
                    viewData.isHide = false
                }
                "zpAttachmentView" -> {
                    // Hidden when there are no attachments or the thread is collapsed. The view is
                    // cached so expand and collapse can update it.
                    viewData.isHide = !(attachList?.isNotEmpty() ?: false) || isSummary
                    attachViewMap[id] = viewData
                }
                "zpmore" -> {
                    viewData.setImageData(
                        null, deskCommonUtil
                            .getDrawable(context, R.drawable.zdp_action_more_hori)
                    )
                }
                "threadLoader" -> {
                    // The loader is hidden on every bind and cached, so a thread fetch can show it
                    // and the rebind after the fetch hides it again.
                    viewData.isHide = true
                    progressViewMap[id] = viewData
                }
                "zpattachmentseparator" -> {
                    viewData.isHide = !hasAttachment
                }
                "zpattachment" -> {
                    viewData.setImageData(
                        null, deskCommonUtil
                            .getDrawable(context, R.drawable.zdp_ic_action_attach)
                    ).isHide = !hasAttachment
                }
                "zpthreaddirection" -> {
                    viewData.setImageData(
                        null,
                        deskCommonUtil.getDrawable(context, drawableId)
                    )
                }
                "zpmoreholder" -> {
                    // The more button appears only when the row computed canEdit as true.
                    viewData.isHide = !canEdit
                }
                "zpcreatedtime" -> {
                    viewData.setData(createdTime)
                }
                "zpcommenticon" ->{
                    viewData.setImageData(
                        null,
                        deskCommonUtil.getDrawable(context, drawableId)
                    )
                }
                "zpResolution" ->{
                    viewData.setData(deskCommonUtil.getString(context, R.string.DeskPortal_Label_resolution))
                }
            }
        }
        return items
    }

    /**
     * Fills the fixed comment and reply icons and labels of the bottom bar.
     */
    override fun bindBottomNavigation(items: ArrayList<ZPlatformViewData>): ArrayList<ZPlatformViewData> {
        for (viewData in items) {
            when(viewData.key){
                "zpcommenticon" ->{
                    viewData.setImageData(null, deskCommonUtil.getDrawable(context,R.drawable.zdp_ic_action_comment))
                }
                "zpcommentlabel" ->{
                    viewData.setData(deskCommonUtil.getString(context, R.string.DeskPortal_Options_comment))
                }
                "zpreplyicon" ->{
                    viewData.setImageData(null, deskCommonUtil.getDrawable(context,R.drawable.zdp_ic_action_ticket_reply))
                }
                "zpreplylabel" ->{
                    viewData.setData(deskCommonUtil.getString(context, R.string.DeskPortal_Options_reply))
                }
            }
        }

        return items
    }

    override fun getBundle(actionKey: String): Bundle {
        var bundle = super.getBundle(actionKey)
        when(actionKey){
            "commentDelete" ->{
                // Text for the confirmation dialog opened before a comment is deleted.
                bundle.putString("alertMsg", deskCommonUtil.getString(context,R.string.DeskPortal_Tickets_Label_delete_ticket_hint))
            }
            "onThreadMoreClick" ->{
                // Thread menus always offer editing and sending a draft; the more button that
                // opens them is shown only on draft threads.
                bundle.putString("menuData",
                      gson.toJson(
                        arrayListOf(
                            ZDPActionField(
                                "editDraft",
                                R.drawable.zdp_ic_action_edit,
                                deskCommonUtil.getString(context, R.string.DeskPortal_Options_edit_draft)
                            ),ZDPActionField(
                                "sendDraft",
                                R.drawable.zdp_ic_action_send,
                                deskCommonUtil.getString(context, R.string.DeskPortal_Options_send)
                            )
                        )
                    ))
            }
            "onCommentMoreClick" ->{
                // Each item is added unless a configuration exists and forbids that action. A null
                // configuration yields both edit and delete.
                var menuList = ArrayList<ZDPActionField>()
                if(!(TicketUtil.getInstance().ticketConfiguration!=null && !TicketUtil.getInstance().ticketConfiguration?.isCommentEditAllowed!!))
                    menuList.add(ZDPActionField(
                        "commentEdit",
                        R.drawable.zdp_ic_action_edit,
                        deskCommonUtil.getString(context, R.string.DeskPortal_Options_edit)
                    ))
                if(!(TicketUtil.getInstance().ticketConfiguration!=null && !TicketUtil.getInstance().ticketConfiguration?.isCommentDeleteAllowed!!))
                    menuList.add(ZDPActionField(
                        "commentDelete",
                        R.drawable.zdp_ic_action_delete,
                        deskCommonUtil.getString(context, R.string.DeskPortal_Options_delete)
                    ))
                bundle.putString("menuData",
                    gson.toJson(
                        menuList
                    ))
            }
            "editDraft", "commentEdit", "zpReply", "zpComment" ->{
                // Lazily creates the shared CcFieldHelper. These four actions return its bundle
                // instead of the base one, so extras from super.getBundle are not included.
                var ccFieldHelper = CcFieldHelper.instance
                if (ccFieldHelper == null) {
                    ccFieldHelper = CcFieldHelper(context)
                    CcFieldHelper.instance = ccFieldHelper
                }
                return ccFieldHelper.buildBundle(actionKey, ticketId, getCurrentThread(), getCurrentComment(), isCCEnabled, secondaryContacts, ticketChannel)
            }
        }

        return bundle
    }

    /**
     * Serves three cases: an empty list loads the first page, load-more fetches the next page, and
     * any other call replays currentListData without a request.
     */
    override fun getZPlatformListData(
        onListSuccess: (ArrayList<ZPlatformContentPatternData>) -> Unit,
        onFail: (ZPUIStateType) -> Unit,
        query: String?,
        loadMore: Boolean
    ) {
        // Kept so thread-content fetch failures can be reported through the latest list callback.
        onFailState = onFail
        if (loadMore || currentListData.isEmpty()) {
            // Load-more with no further pages returns without calling either callback.
            if (!loadMore || isLoadMoreAvailable) {
                // Shared by the cache path and the network callback. fromCache decides whether
                // paging advances and whether old rows are cleared.
                fun onSuccess(
                    conversationList: List<TicketConversationEntity>,
                    hasMore: Boolean,
                    fromCache: Boolean
                ) {
                    isLoadMoreAvailable = hasMore
                    var itemList: ArrayList<ZPlatformContentPatternData> = ArrayList()
                    val res = ticketRes
                    // The resolution row leads any batch built while fromIdx is still 1. The cache
                    // batch and the first network page can both add it, but the network page
                    // clears currentListData first, so the list keeps one copy.
                    if (fromIdx == 1 && res != null) {
                        itemList.add(
                            ZPlatformContentPatternData(
                                ticketId,
                                res,
                                "resolutionHolder",
                                null
                            )
                        )
                    }
                    // Only network pages advance the offset, by the page limit: 1, then 21, then
                    // 41.
                    if(!fromCache) fromIdx += 20
                    for (ticketConversation in conversationList) {

                        when(ticketConversation.type){
                            "thread"->{
                                var threadData = ticketConversation as? TicketThreadEntity ?: continue
                                // Feedback threads are dropped only when a configuration exists
                                // and disallows happiness threads; with no configuration they are
                                // kept.
                                if(threadData.channel == "FEEDBACK" && TicketUtil.getInstance().ticketConfiguration != null && !(TicketUtil.getInstance().ticketConfiguration!=null && TicketUtil.getInstance().ticketConfiguration?.isHappinessThreadAllowed!! ) ){
                                    continue
                                }

                                val itemData = ZPlatformContentPatternData(threadData.id, threadData)
                                itemData.patternKey = "threadHolder"
                                // Only the first network thread seen across all loads is reported
                                // to the parent. With null item data it is not expanded here;
                                // onListRendered expands firstThreadData instead.
                                if (!firstThreadSet && !fromCache) {
                                    setFirstThread(threadData, null)
                                    firstThreadData = itemData
                                }
                                conversationMap.put(threadData.id, threadData)
                                itemList.add(itemData)
                            }
                            "comment"->{
                                var commentData = ticketConversation as? TicketCommentEntity ?: continue

                                conversationMap.put(commentData.id, commentData)
                                val itemData = ZPlatformContentPatternData(commentData.id, commentData)
                                itemData.patternKey = "commentHolder"
                                itemList.add(itemData)
                            }
                        }

                    }
                    if (itemList.isNotEmpty()) {
                        // The first network page clears currentListData before adding its rows;
                        // cached results and later pages only append.
                        if(!fromCache && !loadMore) currentListData.clear()
                        currentListData.addAll(itemList)
                        onListSuccess(itemList)
                    } else {
                        // An empty batch sets the no-conversation image, header and description.
                        // It still delivers the empty list, then reports error 104 through the
                        // base helper.
                        noDataErrorImg = R.drawable.zdp_ic_no_comments
                        noDataErrorImgDark = R.drawable.zdp_ic_no_comments_night
                        noDataErrorHeaderRes = R.string.DeskPortal_errormsg_no_conversation_header
                        noDataErrorDescRes =
                            deskCommonUtil.getString(context, R.string.DeskPortal_errormsg_no_conversation_desc)

                        onListSuccess(itemList)
                        checkDataAndInvokeOnFail(onFail, ZDPortalException(
                            104,
                            "No data"
                        ))
                    }
                }

                // Network failures show the same no-conversation assets before the base helper
                // decides whether to report the error.
                var onError: (ZDPortalException) -> Unit = { e ->
                    noDataErrorHeaderRes = R.string.DeskPortal_errormsg_no_conversation_header
                    noDataErrorDescRes = deskCommonUtil.getString(context, R.string.DeskPortal_errormsg_no_conversation_desc)
                    noDataErrorImg = R.drawable.zdp_ic_no_comments
                    noDataErrorImgDark = R.drawable.zdp_ic_no_comments_night
                    checkDataAndInvokeOnFail(onFail, e)
                }
                // The cached rows are merged and shown only for the first page, before the network
                // request below.
                if (fromIdx == 1) {
                    val db = apiRepository.database
                    val threads = db.ticketThreadDAO().getTicketThreads(ticketId)
                    val comments = db.ticketCommentDAO().getTicketComments(ticketId)

                    val list = ArrayList<TicketConversationEntity>()
                    // j is the index of the next comment not yet placed. For example, threads at
                    // 10:00 and 8:00 with comments at 11:00, 9:00 and 7:00 give: comment 11:00,
                    // thread 10:00, comment 9:00, thread 8:00, then comment 7:00 from the tail
                    // loop.
                    var j = 0
                    for (t in threads) {
                        val threadTime = DeskCommonUtil.convertTimeToLong(t.createdTime)
                        // comments newer than this thread are listed before it
                        for (m in j until comments.size) {
                            // Stops at the first comment not newer than the thread, using the same
                            // modified-or-posted time rule as bindListItem.
                            val comment = comments[m]
                            if(DeskCommonUtil.convertTimeToLong(if(TextUtils.isEmpty(comment.modifiedTime)) comment.commentedTime else comment.modifiedTime) <= threadTime) {
                                break
                            }
                            list.add(comment)
                            j++
                        }
                        list.add(t)
                    }
                    // Comments older than every thread are appended at the end.
                    for (m in j..comments.size - 1) {
                        list.add(comments[j++])
                    }
                    // An empty cache produces no callback, so no empty state appears before the
                    // network answer.
                    if (list.isNotEmpty())
                        onSuccess(list, false, true)
                }

                // The limit matches the 20 added to fromIdx per network page.
                var queryMap = HashMap<String, String>()
                queryMap.put("from", fromIdx.toString())
                queryMap.put("limit", "20")
                // The callback receives the repository, ticket id and offset along with onSuccess
                // and onError, and the network rows arrive through onSuccess with fromCache false.
                ZDPortalTicketsAPI.getTicketConversation(
                    TicketConversationCallback
                        (
                        apiRepository,
                        ticketId,
                        fromIdx,
                        ::onSuccess,
                        onError
                    ),
                    ticketId,
                    queryMap,
                    true
                )
            }

        } else {
            onListSuccess(currentListData)
        }
    }

    /**
     * Expands the first thread once the list is drawn. A thread already loaded and not loading is
     * toggled instead, as with a tap.
     */
    override fun onListRendered() {
        super.onListRendered()
        firstThreadData?.let {
            (it.data as? TicketThreadEntity)?.apply {
                checkAndExpandThread(this, it)
            }
        }
    }

    /**
     * Set by setFirstThread. It stops list loads from reporting a first thread again, while
     * inserts from results call setFirstThread regardless.
     */
    private var firstThreadSet = false
    /**
     * Sends the thread as JSON to the parent under "firstThread". needRefresh is true only for a
     * newly inserted non-draft row. That row is then expanded if it is collapsed.
     */
    private fun setFirstThread(it: TicketThreadEntity, itemData: ZPlatformContentPatternData?) {
        firstThreadSet = true
        val bundle = Bundle().apply {
            putString("firstThread", gson.toJson(it))
            putBoolean("needRefresh", itemData != null && !it.isDraft)
        }
        navHandler?.setParentResult("firstThread", bundle)
        if (itemData != null && !it.isShowing) {
            checkAndExpandThread(it, itemData)
        }
    }

    override fun onResultData(requestKey: String, data: Bundle?) {
        super.onResultData(requestKey, data)
        when(requestKey){
            "onThreadMoreClick" ->{
                // A missing selection gives an empty string, which matches no branch, so nothing
                // happens.
                var action = data?.getString("selectedMenu")?:""
                if(action == "editDraft"){
                    fieldAction = action
                    // Opens the reply editor under the "editDraft" key; its bundle comes from
                    // CcFieldHelper through getBundle.
                    navHandler?.startNavigation(ZPlatformNavigationData().passOn().setRequestKey(action).add().setNavigationKey("ticketReplyEditorScreen").passData(getBundle(action)).build())
                }else if(action == "sendDraft"){
                    // Sending needs no editor; the draft is sent straight from the recorded
                    // thread.
                    checkAndSendDraft()
                }
            }
            "onCommentMoreClick" ->{
                var action = data?.getString("selectedMenu")?:""
                if(action == "commentDelete"){
                    fieldAction = action
                    // The dialog's answer returns under "commentDelete" and is handled below.
                    navHandler?.startNavigation(ZPlatformNavigationData().passOn().setRequestKey(action).add().setNavigationKey("asapAlertDialogScreen").passData(getBundle(action)).build())
                }else if(action == "commentEdit"){
                    fieldAction = action
                    navHandler?.startNavigation(ZPlatformNavigationData().passOn().setRequestKey(action).add().setNavigationKey("ticketCommentEditorScreen").passData(getBundle(action)).build())
                }

            }
            "editDraft", "commentEdit", "zpReply", "zpComment", "ticketResolution" ->{
                // Results without "addEditRes" are ignored entirely.
                data?.getString("addEditRes") ?: return
                // convType 0 means a thread and anything else defaults to comment handling through
                // 1. eventType 1 marks a replacement of an existing entry rather than a new one.
                var convType = data.getInt("convType", 1)
                var action = data.getInt("eventType",0) == 1
                val conversation = data.getString("conversation","")
                // Insertion index: 1 when the resolution row holds index 0, otherwise 0.
                var resDraft = ticketRes?.let { 1 }?:0
                when(convType){
                    0->{
                        // Parsed threads arrive collapsed, so setFirstThread below expands them.
                        var threadData = gson.fromJson(conversation, TicketThreadEntity::class.java)
                        threadData.type = "thread"
                        threadData.isShowing = false
                        // For a replacement, the old row is removed first: the recorded tapped row
                        // if there is one, else the last row bound for this thread id.
                        if(action){
                            attachmentsBridge.remove(threadData.id)
                            val currentThreadData = currentConversationData
                            currentThreadData?.let {
                                val removeItems = currentListData.filter { it.uniqueId ==  currentThreadData.uniqueId}
                                currentListData.removeAll(removeItems)
                                uiHandler?.removeData(currentThreadData)
                            }?:run{
                                var data = threadViewDataMap.get(threadData.id)
                                data?.let {
                                    val threadData = data
                                    val removeItems = currentListData.filter { it.uniqueId ==  threadData.uniqueId}
                                    currentListData.removeAll(removeItems)
                                    uiHandler?.removeData(data)
                                }
                            }
                        }
                        // If the error state is showing, the list is cleared so the inserted row
                        // does not sit beside it.
                        if(isErrorShowing){
                            uiHandler?.clearData()
                        }
                        var itemData = ZPlatformContentPatternData(threadData.id, threadData, "threadHolder")
                        currentListData.add(resDraft,itemData)
                        uiHandler?.insertData(itemData, resDraft)
                        uiHandler?.scrollToPosition(resDraft, true)
                        // Each new row shifts the server offset by one, so fromIdx follows it
                        // to avoid repeating a row on load-more.
                        if(!action) fromIdx++
                        setFirstThread(threadData, itemData)
                    }
                    1->{
                        var commentData = gson.fromJson(conversation, TicketCommentEntity::class.java)
                        commentData.type = "comment"

                        // An edited comment is updated in place. Its attachments bridge is removed
                        // so it rebuilds from the new data.
                        if(action) {
                            attachmentsBridge.remove(commentData.id)
                            uiHandler?.updateData(ZPlatformContentPatternData(commentData.id, commentData, "commentHolder"))
                        }else{
                            if(isErrorShowing){
                                uiHandler?.clearData()
                            }
                            val itemData = ZPlatformContentPatternData(commentData.id, commentData, "commentHolder")
                            currentListData.add(resDraft, itemData)
                            uiHandler?.insertData(itemData, resDraft)
                            uiHandler?.scrollToPosition(resDraft, true)
                            // A new comment shifts the server offset by one, so fromIdx follows
                            // it.
                            fromIdx ++
                        }
                    }
                }

            }
            "contactsDataToConversation" ->{
                // Contacts edited elsewhere replace the list used for later editor bundles.
                data?.getString("contactsData")?.let { contacts->
                    secondaryContacts.clear()
                    secondaryContacts.addAll(gson.fromJson(contacts, object : TypeToken<ArrayList<ASAPContact>>() {}.type))
                }
            }
            "commentDelete" ->{
                // Only an OK answer from the alert deletes the comment.
                if(data?.getString("alertRes") == "zdp_alert_ok"){
                    deleteComment()
                }
            }
        }


    }

    /**
     * Acts only when the recorded row holds a comment.
     */
    private fun deleteComment() {
        val comment = getCurrentComment()
        comment?.let {

            // Removes the comment from the map, the list and the UI, and lowers fromIdx by one to
            // undo its place in the server offset. If no conversation entries remain, paging
            // restarts at 1 and the list refreshes.
            var success: () -> Unit = {
                conversationMap.remove(comment.id)
                currentConversationData?.let {
                    val mData = it
                    val removeItems = currentListData.filter { it.uniqueId ==  mData.uniqueId}
                    currentListData.removeAll(removeItems)
                    uiHandler?.removeData(it)
                    fromIdx--
                }
                if(conversationMap.isEmpty()) {
                    fromIdx = 1
                    uiHandler?.refresh()
                }
                uiHandler?.showToast(deskCommonUtil.getString(context,R.string.DeskPortal_Toastmsg_comment_delete_success))
            }

            // A toast appears only when the helper returns a message for this error.
            var failed: (ZDPortalException) -> Unit = { e ->
                zdpCommonUtil.checkAndGetErrorMsg(e, R.string.DeskPortal_Toastmsg_comment_delete_failure)?.let {
                    uiHandler?.showToast(it)
                }
            }

            ZDPortalTicketsAPI.deleteTicketComment(
                CommentDeleteCallbackAdapter(
                    apiRepository,
                    comment.id,
                    success,
                    failed
                ),
                ticketId,
                comment.id,
                null
            )
        }
    }

    /**
     * Turns a draft into a sent reply by updating the thread with isDraft false, its content and
     * the ids of its uploaded attachments.
     */
    private fun sendDrat(entity: TicketThreadEntity) {
        var params: HashMap<String, Any> = HashMap()
        params.put("isDraft", false)
        params.put("content", entity.content)
        params.put(
            "uploads",
            DeskCommonUtil.getInstance().getAttachmentIdsListToSend(entity.attachments)
        )

        // On success it shows a toast and removes the old draft row: the recorded row when a UI
        // handler exists, else the row remembered for the thread id. It then tells the parent
        // "isClosed" is false, inserts the returned thread at the top and reports it through
        // setFirstThread.
        var success: (TicketThreadEntity) -> Unit = { it ->
            uiHandler?.showToast(
                deskCommonUtil
                    .getString(
                        context,
                        R.string.DeskPortal_Toastmsg_reply_added_success
                    )
            )
            var removed = false
            currentConversationData?.let {
                val mData = it
                val removeItems = currentListData.filter { it.uniqueId ==  mData.uniqueId}
                currentListData.removeAll(removeItems)
                uiHandler?.let { handler ->
                    handler.removeData(mData)
                    removed = true
                }
            }

            if(!removed) {
                var data = threadViewDataMap.get(it.id)
                data?.let {
                    val threadData = data
                    val removeItems = currentListData.filter { it.uniqueId ==  threadData.uniqueId}
                    currentListData.removeAll(removeItems)
                    uiHandler?.removeData(data)
                }
            }

            navHandler?.setParentResult(
                "isClosed",
                Bundle().apply { putBoolean("isClosed", false) })

            var resDraft = ticketRes?.let { 1 }?:0
            var itemData = ZPlatformContentPatternData(it.id, it, "threadHolder")
            currentListData.add(resDraft ,itemData)
            uiHandler?.insertData(itemData, resDraft)
            setFirstThread(it, itemData)

        }

        // Any failure shows the same generic failure toast.
        var failure: (ZDPortalException) -> Unit = {
            uiHandler?.showToast(
                deskCommonUtil.getString(
                    context,
                    R.string.DeskPortal_Toastmsg_reply_added_failure
                )
            )
        }

        // The callback gets the repository and the thread id along with both handlers.
        ZDPortalTicketsAPI.updateThread(
            ThreadDetailsCallback(apiRepository, success, entity.id, failure),
            ticketId,
            entity.id, params, null
        )
    }

    private fun checkAndSendDraft() {
        getCurrentThread()?.let {
            // A thread that was never expanded may lack content, so its details are fetched before
            // sending. Failures of that fetch are shown as a toast.
            if(it.content!=null) {
                sendDrat(it)
            }else {
                // The fetched entity, not the partial one, is what gets sent.
                apiRepository.fetchThreadDetails(ticketId, it.id, { it ->
                    sendDrat(it)
                }, { _ ->
                    uiHandler?.showToast(deskCommonUtil.getString(context, R.string.DeskPortal_Toastmsg_reply_added_failure))
                })
            }
        }
    }


    /**
     * Has three states per thread id. Neither loaded nor loading: show the loader and fetch.
     * Loaded and idle: flip isShowing and push only the changed views. Loading: the tap does
     * nothing.
     */
    private fun checkAndExpandThread(entity: TicketThreadEntity, data: ZPlatformContentPatternData) {
        // Absent map entries count as false, so a thread never tapped starts the fetch path.
        val isLoading = isLoadingMap.get(entity.id)?:false
        val isLoaded = isLoadedMap.get(entity.id)?:false == true
        if(!isLoaded && !isLoading) {
            isLoadingMap[entity.id] = true
            var progressView = progressViewMap.get(entity.id)
            progressView?.isHide = false
            progressView?.let { uiHandler?.updateData(data, it) }
            fetchThreadContent(data, entity.id)
        }else if(!isLoading) {
            // Toggling flips the stored entity flag, so later rebinds keep the same expanded or
            // collapsed state.
            entity.isShowing =  !entity.isShowing
            val showData = ArrayList<ZPlatformViewData>()
            var contentView = contentViewMap.get(entity.id)
            contentView?.isHide = !entity.isShowing
            contentView?.let { showData.add(it) }
            var descView = descViewMap.get(entity.id)
            descView?.isHide = entity.isShowing
            descView?.let { showData.add(it) }
            var attachView = attachViewMap.get(entity.id)
            // Attachments show only for an expanded thread that actually has some.
            attachView?.isHide = entity.attachments.isNullOrEmpty() || !entity.isShowing
            attachView?.let { showData.add(it) }
            // Only the views gathered above are updated, not the whole row.
            uiHandler?.updateData(data, showData)
        }
    }

    /**
     * Loads full thread details for one row and keeps the per-id flags in step so repeated taps do
     * not start duplicate requests.
     */
    private fun fetchThreadContent(patternData: ZPlatformContentPatternData, threadId: String) {
        apiRepository.fetchThreadDetails(
            ticketId,
            threadId,
            {
                // Success marks the thread loaded and expanded and swaps the fetched entity into
                // the row. The full-row update rebinds it, which sets up content, attachments and
                // a hidden loader.
                isLoadingMap[threadId] = false
                isLoadedMap[threadId] = true
                it.isShowing = true
                patternData.setData(it)
                var progressView = progressViewMap.get(threadId)
                progressView?.isHide = false
                progressView?.let { uiHandler?.updateData(patternData, it) }
                uiHandler?.updateData(patternData)
            },
            {
                // Failure clears only the loading flag, so the next tap retries the fetch. The
                // error goes to the stored list fail callback.
                isLoadingMap[threadId] = false
                var progressView = progressViewMap.get(threadId)
                progressView?.isHide = true
                progressView?.let { uiHandler?.updateData(patternData, it) }
                invokeOnFail(onFailState, it, true)
            }
        )
    }

    /**
     * Null when no row is recorded or the row holds another type.
     */
    private fun getCurrentComment(): TicketCommentEntity? {
        return currentConversationData?.data as? TicketCommentEntity
    }

    private fun getCurrentThread(): TicketThreadEntity? {
        return currentConversationData?.data as? TicketThreadEntity
    }

    /**
     * Wraps thread HTML in a "webContent" container. It adds a hidden "..." toggle that calls
     * showOrHideBlockContent and an empty hidden "blockquote" container.
     */
    private fun getTicketThreadContent(content: String): String {
        return buildString {
            append("<div id=\"webContent\">")
            append(content)
            append("</div>\n" +
                    "    <div id=\"showhideoption\"style='color: #4f4ee4;display:none;'class=\"dotoption\" onclick=\"showOrHideBlockContent()\">...</div>\n" +
                    "    <div id=\"blockquote\" style='display: none;'></div>")
        }
    }

    /**
     * No-op callback shared by every instance.
     */
    private object EmptyActionCallback : () -> Unit{
        override fun invoke() {

        }

    }

    /**
     * Default for onFailState, so failures before the first list load are ignored.
     */
    private object IgnoreUiStateCallback : (ZPUIStateType) -> Unit{
        override fun invoke(p1: ZPUIStateType) {

        }

    }

}
