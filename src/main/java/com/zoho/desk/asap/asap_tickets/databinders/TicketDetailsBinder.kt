/*
 * Runs a ticket detail screen. It fetches the ticket, or reuses a cached one, then starts requests
 * for field definitions, form sections, secondary contacts and resolution. Each request enters a
 * dispatcher group and leaves it in both callbacks, and the group's notify callback works out the
 * open and closed status names and the closed and on-hold flags before the header and bottom bar
 * are rendered. It builds two pager pages and the editor bundles from that cached state, routes
 * reply, comment, edit and close actions to navigation, and takes their results in onResultData.
 * There the cached ticket, contacts and closed flag are updated and pushed back to the child
 * screens, while needRefresh builds up and is reported on back press.
 */
package com.zoho.desk.asap.asap_tickets.databinders

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zoho.desk.asap.api.ZDPortalContactsAPI
import com.zoho.desk.asap.api.ZDPortalTicketsAPI
import com.zoho.desk.asap.api.response.ASAPContact
import com.zoho.desk.asap.api.response.Ticket
import com.zoho.desk.asap.api.response.TicketField
import com.zoho.desk.asap.api.response.TicketResolution
import com.zoho.desk.asap.api.response.TicketSection
import com.zoho.desk.asap.asap_tickets.R
import com.zoho.desk.asap.asap_tickets.entities.TicketEntity
import com.zoho.desk.asap.asap_tickets.entities.TicketThreadEntity
import com.zoho.desk.asap.asap_tickets.repositorys.ContactsLoadCallback
import com.zoho.desk.asap.asap_tickets.repositorys.TicketDetailsCallback
import com.zoho.desk.asap.asap_tickets.repositorys.TicketResolutionCallback
import com.zoho.desk.asap.asap_tickets.repositorys.TicketStatusCallbackAdapter
import com.zoho.desk.asap.asap_tickets.utils.CcFieldHelper
import com.zoho.desk.asap.asap_tickets.utils.TicketUtil
import com.zoho.desk.asap.common.databinders.ZDPortalDetailsBinder
import com.zoho.desk.asap.common.utils.ASAPDispatcherGroup
import com.zoho.desk.asap.common.utils.ZDPCommonConstants
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformNavigationData
import com.zoho.desk.platform.binder.core.data.ZPlatformPageContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnDetailUIHandler
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnNavigationHandler
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants.ZPSegmentType
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants.ZPUIStateType

/**
 * Detail binder registered with the base class under the tickets module identifier; most fields
 * below are cached state shared between the fetch callbacks, the page bundles and the navigation
 * results.
 */
class TicketDetailsBinder (c: Context) : ZDPortalDetailsBinder(c,
    ZDPCommonConstants.TICKETS_ID
    ) {

        /**
         * Repository from the TicketUtil singleton; used for the field and section fetches and
         * handed to the ticket and status callbacks.
         */
        var apiRepository = TicketUtil.getInstance().getAPIRepoInstance(context)
        var ticketId : String? = null
        var ticketNumber : String? = null
        val ticketUtil = TicketUtil.getInstance()
        /**
         * Mutated in place (cleared and refilled) rather than reassigned, and serialized to JSON
         * into every page and editor bundle that needs contacts.
         */
        var secondaryContacts : ArrayList<ASAPContact> = arrayListOf()
        /**
         * Once set, getZPlatformHeaderData reuses it instead of calling the API again;
         * onResultData replaces it after properties are edited.
         */
        var ticketResponse : Ticket? = null
        private var ticketRes : TicketResolution? = null
        /**
         * Name of the first status whose mapping value is "open"; written back to
         * ticketResponse.status when a closed ticket is reopened.
         */
        private var openStatus: String? = null
        /**
         * Name of the first status whose mapping value is "closed"; sent as the new status by
         * handleCloseTicket.
         */
        private var closedStatus: String? = null
        private var hasBluePrint = false
        private var isClosed= false
        private var isOnHold= false
        private var ticketSectionsList : ArrayList<TicketSection>? = null
        private var dispatcherGrp = ASAPDispatcherGroup()
        private var canEnableCC = false
        /**
         * Keyed by field id in arrival order; fetchTicketFields swaps in a fresh map before each
         * fetch.
         */
        private var ticketFieldsList = LinkedHashMap<String, TicketField>()
        /**
         * Pager index: 0 is the conversation page and 1 the properties page. At -1, before any
         * page is selected, both bottom holders are hidden.
         */
        private var currentPage = -1
        /**
         * Parsed from the "firstThread" result; its draft flag turns a reply into an "editDraft"
         * request and picks the reply icon.
         */
        private var firstThread : TicketThreadEntity? = null
        /**
         * The preview flag and the two flags below only steer where onBackPressed pops to.
         */
        private var isTicketPreview = false
        private var isDeptClosed = false
        private var isLayoutClosed = false
        /**
         * Captured while the bottom bar is bound, so checkAndChangeOption can swap its image
         * without a full re-render.
         */
        private var replyIconData : ZPlatformViewData? = null
        private var ticketChannel:String? = null
        /**
         * Captured in bindItems so the priority shown in the header can be updated after the
         * properties editor returns.
         */
        private var priorityView: ZPlatformViewData? = null

        override fun getZPlatformHeaderData(
            onHeaderSuccess: (data: ZPlatformContentPatternData) -> Unit,
            onFail: (err: ZPUIStateType) -> Unit
        ) {

            // A cached ticket goes straight to the success path; the return stops a second network
            // request.
            ticketResponse?.let {
                onTicketFetchSucc(it, onHeaderSuccess)
                return
            }

            // Asks the API to include product data with the ticket.
            var param = hashMapOf<String, String>()
            param.put("include", "products")
            ZDPortalTicketsAPI.getTicketDetails(
                TicketDetailsCallback(
                    apiRepository,
                    { t ->
                        ticketResponse = t
                        // Cached before the success path runs so later header requests skip the
                        // fetch.
                        onTicketFetchSucc(t, onHeaderSuccess)

                    },
                    { ex ->
                        serverErrorHeaderRes = R.string.DeskPortal_Errormsg_tickets_fetch_failure
                        // Sets the header error message resource before reporting the failure to
                        // the caller.
                        invokeOnFail(onFail,ex)
                    }
                ), ticketId, param)

        }

        /**
         * Starts every dependent fetch through dispatcherGrp and registers a notify callback; only
         * that callback delivers the header data, so the header waits on the field, form, contact
         * and resolution requests started here.
         */
        private fun onTicketFetchSucc(
            t: Ticket,
            onHeaderSuccess: (data: ZPlatformContentPatternData) -> Unit,
        ) {
            // Field definitions are fetched only while the map is empty, so a second header pass
            // reuses them.
            if (ticketFieldsList.isEmpty()) {
                fetchTicketFields(dispatcherGrp, t.departmentId, t.layoutId)
            }

            // The check `?.isEmpty() != false` is true when the list is null or empty, so the form
            // is fetched in either case.
            if (ticketSectionsList?.isEmpty() != false) {
                fetchTicketForm(dispatcherGrp, t.departmentId, t.layoutId)
            }

            hasBluePrint = t.hasBluePrint()
            checkAndFetchContacts(t)

            // The group is entered only when a resolution exists, and both callbacks leave, so
            // enter and leave stay balanced whichever callback runs; only the second callback
            // stores the resolution.
            if (t.resolution != null) {
                dispatcherGrp.enter()
                ZDPortalTicketsAPI.getTicketResolution(
                    TicketResolutionCallback(
                        {
                            dispatcherGrp.leave()
                        },
                        {
                            ticketRes=it
                            dispatcherGrp.leave()
                        }
                    ), ticketId, null
                )
            }

            // Runs after the group's pending work, so ticketFieldsList and the contacts are filled
            // here when their requests succeed.
            dispatcherGrp.notify {
                isHideBottomActions = false
                // Filter fields with name "status"
                var ticketFields = LinkedHashMap<String,TicketField>()
                // The filter ignores case, but the check inside the next loop compares "status"
                // exactly. A field with apiName "Status" passes here and is then skipped.
                for (entry in ticketFieldsList.entries) {
                    if ("status".equals(entry.value.apiName, true)) {
                        ticketFields.put(entry.key,entry.value)
                    }
                }
                for (it in ticketFields.entries){
                    val field = it.value
                    if ("status" == field.apiName) {
                        for (status in field.statusMapping) {
                            // Only the first matching mapping is kept. With mappings Open(A),
                            // Open(B), Closed(C), openStatus becomes "A" and closedStatus "C", and
                            // later header passes keep those values.
                            if ("open".equals(status.mappingValue, true) && openStatus.isNullOrBlank()) {
                                openStatus = status.name
                            }
                            if ("closed".equals(status.mappingValue, true) && TextUtils.isEmpty(closedStatus)) {
                                closedStatus = status.name
                            }
                            // The ticket's current status name picks the flags. Example: status
                            // "C" mapped to "closed" gives isClosed true and isOnHold false; "On
                            // Hold" is matched ignoring case.
                            if (status.name == ticketResponse?.status) {
                                isClosed = "closed".equals(status.mappingValue, true)
                                isOnHold = "On Hold".equals(status.mappingValue, true)
                            }
                        }
                    }
                }
                // The ticket id serves as the record id of the header data.
                onHeaderSuccess.invoke(ZPlatformContentPatternData(t.id, t))
                uiHandler?.renderSegmentUI(ZPSegmentType.collapsingHeader)
                uiHandler?.renderSegmentUI(ZPSegmentType.bottomNavigationBar)

            }
        }


    /**
     * Page order matters: index 0 (threadList) and index 1 (propertyDetail) match the currentPage
     * checks in bindBottomNavigation. Each page gets a snapshot of the cached state as JSON
     * strings.
     */
    override fun getZPlatformViewPagerData(
        recordId: String,
        fieldName: String
    ): ArrayList<ZPlatformPageContentPatternData> {
        var list : ArrayList<ZPlatformPageContentPatternData> = arrayListOf()
        var value = Bundle()
        value.putString("ticketId",ticketId)
        value.putString("ticketResolution", gson.toJson(ticketRes))
        value.putString("contactsData",gson.toJson(secondaryContacts))
        value.putString("ticketChannel",ticketChannel)
        value.putBoolean("isCCEnabled",canEnableCC)
        list.add(
            ZPlatformPageContentPatternData(
                "threadList",
                "threadList",
                value,
                deskCommonUtil.getString(
                    context,
                    R.string.DeskPortal_Ticket_Label_conversaiton
                )
            )
        )
        // A new Bundle keeps the property page's arguments apart from the thread list's.
        value = Bundle()
        value.putString("ticketId",ticketId)
        value.putString("ticketDetails",gson.toJson(ticketResponse))
        value.putString("contactsData",gson.toJson(secondaryContacts))
        value.putBoolean("isClosed",isClosed)
        value.putBoolean("isOnHold",isOnHold)
        list.add(
            ZPlatformPageContentPatternData(
                "propertyDetail",
                "propertyDetail",
                value,
                deskCommonUtil.getString(
                    context,
                    R.string.DeskPortal_Ticket_Label_properites
                )
            )
        )
        return list
    }

        /**
         * onResult receives the refreshed list on success, or null on failure or when the ticket
         * has no secondary contacts. The group is entered only when a request is actually made.
         */
        private fun checkAndFetchContacts(ticket: Ticket, onResult: ((ArrayList<ASAPContact>?) -> Unit)? = null) {
            val contactsIds = ticket.secondaryContacts
            if (!contactsIds.isNullOrEmpty()) {
                dispatcherGrp.enter()
                // Ids are sent as one comma-joined query value, e.g. ["11","12"] becomes "11,12".
                val joinedIds = TextUtils.join(",", contactsIds)

                val contactId = hashMapOf<String, String>()
                contactId["ids"] = joinedIds

                ZDPortalContactsAPI.getContactsByIds(
                    ContactsLoadCallback(
                        { contacts ->
                            secondaryContacts.clear()
                            // The list is refilled in place, so the object itself is kept for
                            // later bundles.
                            secondaryContacts.addAll(contacts)
                            onResult?.invoke(secondaryContacts)
                            dispatcherGrp.leave()
                        },
                        {
                            onResult?.invoke(null)
                            dispatcherGrp.leave()
                        }
                    ),
                    contactId
                )
            } else {
                onResult?.invoke(null)
            }
        }


        /**
         * Handles results coming back from the screens this binder opened, keyed by the request
         * key used in doPerform.
         */
        override fun onResultData(requestKey: String, result: Bundle?) {
            super.onResultData(requestKey, result)
            when(requestKey){
                "editDraft", "zpComment", "zpReply" ->{
                    // Acts only when the compose screen reports a saved add or edit through
                    // "addEditRes".
                    if(result?.getString("addEditRes") != null){
                        result.getString(
                            "contactsData"
                        )?.let {

                            secondaryContacts.clear()
                            // The returned contacts replace the cached list and are forwarded
                            // under two keys: one for the conversation page and one for the
                            // property page.
                            secondaryContacts.addAll(gson.fromJson(it,object : TypeToken<ArrayList<ASAPContact>>() {}.type))
                            val contactsResult = Bundle()
                            contactsResult.putString("contactsData",it)
                            navHandler?.setResult("contactsDataToConversation",contactsResult)
                            navHandler?.setResult("contactsData", contactsResult)

                        }
                        // convType defaults to 1 when absent; only 0 passes the saved thread's
                        // isDraft value to updateTheStatusToProperties as the closed flag.
                        if(result.getInt("convType", 1) == 0){
                            val threadEnt: TicketThreadEntity = gson.fromJson(result.getString("conversation",""),
                                TicketThreadEntity::class.java)
                            updateTheStatusToProperties(threadEnt.isDraft)
                        }
                        // The whole compose result is forwarded to child screens under
                        // "ticketResolution".
                        navHandler?.setResult("ticketResolution",result)
                    }
                }
                "zpEditProperties" ->{
                    // A missing result or missing ticket JSON leaves all cached state as it was.
                    result ?: return
                    val ticketJson = result.getString("ticketDetails") ?: return
                    ticketResponse = gson.fromJson(ticketJson, Ticket::class.java)
                    // Cleared before the refetch. If the new ticket has no secondary contacts, the
                    // callback below runs at once and publishes "[]".
                    secondaryContacts.clear()
                    ticketResponse?.let { ticket ->
                        checkAndFetchContacts(ticket) {
                            val contactsResult = Bundle()
                            contactsResult.putString("contactsData", gson.toJson(secondaryContacts))
                            navHandler?.setResult("contactsData", contactsResult)
                        }
                        priorityView?.let { view ->
                            view.setData(ticketResponse?.priority ?: "-None-")
                            uiHandler?.updateSegmentItemUI(ZPSegmentType.collapsingHeader, view)
                        }
                        navHandler?.setResult("ticketPropertiesReqKey", result)
                    }
                    // Set only after a ticket JSON was present, so cancelled edits do not trigger
                    // a refresh.
                    needRefresh = true
                }
                "firstThread" ->{
                    result?.getString("firstThread")
                        ?.let {
                            checkAndChangeOption(it)
                        }
                    // Sticky OR: once true it stays true, and a null result leaves it unchanged.
                    needRefresh = needRefresh || result?.getBoolean("needRefresh", false)?:false
                }
                "isClosed" ->{
                    result ?: return
                    val flag = result.getBoolean("isClosed")
                    updateTheStatusToProperties(flag)
                }
                "zpCloseTicket" ->{
                    val alertRes = result?.getString("alertRes")
                    // Any alert answer other than the OK key, including a null result, leaves the
                    // ticket open.
                    if (!(alertRes == "zdp_alert_ok")) return

                    handleCloseTicket()
                }
            }
        }


        /**
         * Swaps the reply icon between edit-draft and reply. If the bottom bar has not been bound
         * yet, replyIconData is null and an empty list is sent.
         */
        private fun checkAndChangeOption(threadJson: String) {
            firstThread = gson.fromJson(threadJson, TicketThreadEntity::class.java)
            firstThread?.let {
                val viewdatas : ArrayList<ZPlatformViewData> = arrayListOf()
                if(it.isDraft){
                    replyIconData?.let { icon->
                        viewdatas.add(icon)
                        icon.setImageData(null, deskCommonUtil.getDrawable(context,R.drawable.zdp_ic_action_edit_draft))
                    }

                }else{
                    replyIconData?.let { icon->
                        viewdatas.add(icon)
                        icon.setImageData(null, deskCommonUtil.getDrawable(context,R.drawable.zdp_ic_action_ticket_reply))
                    }
                }
                uiHandler?.updateSegmentItemUI(ZPSegmentType.bottomNavigationBar,viewdatas)
            }

        }



    /**
     * Changes state only on a real transition. Example: isClosed true and isFlag false set the
     * status to openStatus. It always publishes "ticketStatusUpdate" and re-renders the bottom
     * bar, whose close holder depends on isClosed.
     */
    private fun updateTheStatusToProperties(isFlag:Boolean){
        if (isClosed && !isFlag) {
            isClosed = false
            ticketResponse?.status = openStatus
        } else if (!isClosed && isFlag) {
            isClosed = true
            ticketResponse?.status = closedStatus
        }
        navHandler?.let {
            val result = Bundle()
            result.putBoolean("isClosed", isClosed)
            result.putString("ticketStatus", ticketResponse?.status)
            it.setResult("ticketStatusUpdate", result)
        }

        uiHandler?.renderSegmentUI(ZPSegmentType.bottomNavigationBar)
    }

    /**
     * Sends closedStatus to the callback adapter and the literal status "Closed" in the request
     * body. Only success shows the success toast, flags a refresh and marks the ticket closed.
     */
    private fun handleCloseTicket(){
        // Local copies capture the id and status at call time for the callback adapter.
        val ticketId = ticketId
        val ticketStatus = closedStatus
        ZDPortalTicketsAPI.updateTicket(
            TicketStatusCallbackAdapter(
                apiRepository,
                ticketId,
                ticketStatus,
                {
                    uiHandler?.showToast(deskCommonUtil.getString(context,R.string.DeskPortal_Tickets_Toastmsg_close_ticket_success))
                    needRefresh = true
                    updateTheStatusToProperties(true)
                },
                {
                    uiHandler?.showToast(deskCommonUtil.getString(context,R.string.DeskPortal_Tickets_Toastmsg_close_ticket_failure))
                }
            ),
            ticketId, hashMapOf<String, Any>(Pair("status", "Closed")), null
        )
    }

        /**
         * Stores the page index so bindBottomNavigation shows the holder that matches the visible
         * page.
         */
        override fun onPageSelected(recordId: String, fieldName: String, position: Int) {
            super.onPageSelected(recordId, fieldName, position)
            currentPage = position
            uiHandler?.renderSegmentUI(ZPSegmentType.bottomNavigationBar)

        }



        /**
         * Maps bottom-bar actions to navigation. A reply becomes "editDraft" when the first thread
         * is a draft. Close opens the alert dialog screen, whose answer comes back to onResultData
         * under "zpCloseTicket".
         */
        override fun doPerform(actionKey : String, data : ZPlatformPatternData?) {
            super.doPerform(actionKey, data)
            when (actionKey) {
                "zpComment", "zpReply" -> {
                    val requestKey = if(actionKey == "zpReply"){
                        if(firstThread?.isDraft == true){
                            "editDraft"
                        }else{
                            actionKey
                        }
                    }else{
                        actionKey
                    }
                    navHandler?.let {
                        val navData = ZPlatformNavigationData.invoke()
                            .setRequestKey(requestKey)
                            .add()
                        it.startNavigation(navData.passData(getBundle(requestKey)).build())
                    }
                }
                "zpEditProperties" -> {
                    navHandler?.let {
                        val navData = ZPlatformNavigationData.invoke()
                            .setRequestKey(actionKey)
                        it.startNavigation(navData.passData(getBundle(actionKey)).build())
                    }
                }
                "zpCloseTicket" -> {
                    navHandler?.let {
                        val navData = ZPlatformNavigationData.invoke()
                            .setRequestKey(actionKey)
                            .add()
                            .setNavigationKey("asapAlertDialogScreen")
                        it.startNavigation(navData.passData(getBundle(actionKey)).build())
                    }
                }
            }
        }



        /**
         * Every bundle starts from the base bundle plus ticketId. For the compose keys, though, b
         * is discarded and the helper's bundle is returned; the helper gets the id as "-1" when it
         * is null.
         */
        override fun getBundle(actionKey: String): Bundle {
            val b = super.getBundle(actionKey)
            b.putString("ticketId",ticketId)
            when (actionKey) {
                "zpEditProperties" -> {
                    b.putString("contactsData", gson.toJson(secondaryContacts))
                    b.putString("ticketDetails", gson.toJson(ticketResponse))
                }

                "zpComment", "editDraft", "zpReply" -> {
                    // A shared helper is created on first use and stored in CcFieldHelper.instance
                    // for later calls.
                    var fieldHelper = CcFieldHelper.instance
                    if (fieldHelper == null) {
                        fieldHelper = CcFieldHelper(context)
                        CcFieldHelper.instance = fieldHelper
                    }
                    return fieldHelper
                        .buildActionBundle(actionKey, ticketId ?: "-1", firstThread,
                            null, canEnableCC, secondaryContacts, ticketChannel
                        )
                }
                "zpCloseTicket" ->{
                    // Message shown by the alert dialog opened for "zpCloseTicket".
                    b.putString("alertMsg",deskCommonUtil.getString(context,R.string.DeskPortal_Tickets_Label_close_ticket_hint))
                }
            }
            return b
        }

    /**
     * The back-press flag is set before the base initialize, and the launch arguments are read
     * after the segments are requested. Bundle.getBoolean returns false for a missing key, so the
     * `?:` fallbacks apply only when data itself is null.
     */
    override fun initialize(
        data: Bundle?,
        onInitalizeSuccess: () -> Unit,
        onFailure: (err: ZPUIStateType) -> Unit,
        detailUIHandler: ZPlatformOnDetailUIHandler,
        navigationHandler: ZPlatformOnNavigationHandler
    ) {
        needToPassDataOnBackPress = true
        super.initialize(data, onInitalizeSuccess, onFailure, detailUIHandler, navigationHandler)
        onInitalizeSuccess.invoke()
        uiHandler?.renderSegmentUI(ZPSegmentType.topNavigationBar)
        uiHandler?.renderSegmentUI(ZPSegmentType.bottomNavigationBar)
        uiHandler?.renderSegmentUI(ZPSegmentType.container)
        ticketId = data?.getString("ticketId")
        ticketNumber = data?.getString("ticketNumber")
        ticketChannel = data?.getString("ticketChannel")
        ticketNumber?.let {
            screenTitle = "#$it"
        }
        isTicketPreview = data?.getBoolean("isPreview") ?: isTicketPreview
        isDeptClosed = data?.getBoolean("isDeptFinished", false) ?: isDeptClosed
        isLayoutClosed = data?.getBoolean("isLayoutFinished", false) ?: isLayoutClosed

    }

    /**
     * Converts the Ticket to a TicketEntity by a Gson round trip, so only properties with matching
     * serialized names carry over. Items are bound only once a ticket is cached.
     */
    override fun bindItems(data: ZPlatformContentPatternData, items: ArrayList<ZPlatformViewData>): ArrayList<ZPlatformViewData> {
        val ticket = ticketResponse?.let {
            val gs = Gson()
            val json = gs.toJson(it)
            gs.fromJson<TicketEntity>(json, object : TypeToken<TicketEntity>() {}.type)
        }
        if(ticketResponse!=null){
            items.forEach {
                var fieldHelper = CcFieldHelper.instance
                if (fieldHelper == null) {
                    fieldHelper = CcFieldHelper(context)
                    CcFieldHelper.instance = fieldHelper
                }
                fieldHelper.bindTicketData(ticket, it, true, null)
                if("zpPriorityLabel" == it.key){
                    priorityView = it
                    // Keeps the priority view so onResultData can update it in place.
                    it.setData(ticket?.priority)
                }
            }
        }
        return items
    }

    /**
     * Reports whether the previous screen should reload.
     */
    override fun getBundleForBackPress(): Bundle {
        return Bundle().apply { putBoolean("needRefresh", needRefresh) }
    }

    /**
     * Sets labels, icons and visibility. Holders tied to ticketConfiguration treat a null
     * configuration as allowed.
     */
    override fun bindBottomNavigation(items: ArrayList<ZPlatformViewData>): ArrayList<ZPlatformViewData> {
        super.bindBottomNavigation(items)
        items.forEach {
            when(it.key){
                "ZPConversationBottomHolder"->{
                    // Conversation actions show only on page 0 once the header has loaded.
                    it.isHide = isHideBottomActions || currentPage != 0
                }
                "zpcommenticon"->{
                    it.setImageData(null, deskCommonUtil.getDrawable(context,R.drawable.zdp_ic_action_comment))
                }
                "zpcommentlabel"->{
                    it.setData(deskCommonUtil.getString(context,R.string.DeskPortal_Options_comment))
                }
                "zpreplylabel"->{
                    it.setData(deskCommonUtil.getString(context,R.string.DeskPortal_Options_reply))
                }
                "zpcommentParentHolder"->{
                    it.isHide = !(ticketUtil.ticketConfiguration?.isCommentAllowed ?: true)
                }
                "zpcloseTicketicon"->{
                    it.setImageData(null, deskCommonUtil.getDrawable(context,R.drawable.zdp_ic_ticket_close))
                }
                "zpcloseTicketParentHolder"->{
                    // Close shows only for an open ticket without a blueprint when updates are
                    // allowed. Example: isClosed false, hasBluePrint false and a null
                    // configuration show it; any closed ticket hides it.
                    it.isHide = !(!isClosed && !hasBluePrint && (ticketUtil.ticketConfiguration?.isTicketUpdateAllowed ?: true)) 
                }
                "ZPPropertyBottomHolder"->{
                    it.isHide = isHideBottomActions || currentPage != 1
                }
                "zpreplyicon"->{
                    // The reply icon shows the draft state; the view is captured for later swaps
                    // by checkAndChangeOption.
                    it.setImageData(null, deskCommonUtil.getDrawable(context,if(firstThread?.isDraft == true) R.drawable.zdp_ic_action_edit_draft else R.drawable.zdp_ic_action_ticket_reply))
                    replyIconData = it
                }
                "zpreplyParentHolder"->{
                    it.isHide = !(ticketUtil.ticketConfiguration?.isReplyAllowed ?: true)
                }
                "zpeditPropertiesicon"->{
                    it.setImageData(null, deskCommonUtil.getDrawable(context,R.drawable.zdp_ic_action_edit))
                }
                "zpeditPropertiesDesc"->{
                    it.setData(deskCommonUtil.getString(context,R.string.DeskPortal_Options_edit))
                }
                "zpEditTicketParentHolder"->{
                    it.isHide = !(ticketUtil.ticketConfiguration?.isTicketUpdateAllowed ?: true)
                }
            }
        }
        return items
    }

    /**
     * Replaces the field map and fills it when the request succeeds; both callbacks leave the
     * group so the header's notify can fire.
     */
    private fun fetchTicketFields(
        group: ASAPDispatcherGroup,
        deptId: String,
        layoutId: String
    ) {
        group.enter()
        ticketFieldsList = LinkedHashMap()
        apiRepository.fetchTicketFields(deptId, layoutId,
            {
                for (ticketFields in it) {
                    // Entries with a null field or null id are skipped by `continue`.
                    ticketFieldsList[ticketFields?.id ?: continue] = ticketFields
                }
                group.leave()
            },
            {
                group.leave()
            })
    }

    /**
     * Stores the form sections and sets canEnableCC when any section has a secondaryContacts field
     * that is not read-only. canEnableCC is never reset to false here.
     */
    private fun fetchTicketForm(
        group: ASAPDispatcherGroup,
        deptId: String,
        layoutId: String
    ) {
        group.enter()
        apiRepository.fetchTicketSections(deptId, layoutId,
            {
                ticketSectionsList = it
                // CC can be enabled when an editable secondaryContacts field exists in the form
                ticketSectionsList?.forEach { ticketSection ->
                    ticketSection.fields.forEach { ticketFormField ->
                        if ("secondaryContacts" == ticketFormField.name) {
                            if (!ticketFormField.isReadOnly) {
                                canEnableCC = true
                                // Labelled to the inner forEach, so it only ends the current
                                // field's lambda and scanning continues.
                                return@forEach
                            }
                        }
                    }
                }
                group.leave()
            },
            {
                group.leave()
            })
    }

    /**
     * A preview pops back to the first unfinished creation step: department, then layout, then the
     * property editor. Otherwise the refresh flag is sent to the parent before the base back
     * handling.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onBackPressed(): Pair<Boolean, Pair<String, Bundle>> {


        return if (isTicketPreview) {
            val destination = if (!isDeptClosed) {
                "ticketDepartmentScreen"
            } else if (!isLayoutClosed) {
                "ticketLayoutScreen"
            } else {
                "ticketPropertyEditorScreen"
            }
            navHandler?.startNavigation(
                ZPlatformNavigationData.Builder().popUpTo(destination).build()
            )
            // The screen host takes a null result pair as "no result to pass back".
            Pair(true, null) as Pair<Boolean, Pair<String, Bundle>>
        } else {
            navHandler?.setParentResult(
                "ticketsWidgetRefresh",
                Bundle().apply { putBoolean("needRefresh", needRefresh) })
            super.onBackPressed()
        }
    }

    /**
     * After the base retry, asks the UI handler to refresh the screen.
     */
    override fun retryAction() {
        super.retryAction()
        uiHandler?.refresh()
    }

}
