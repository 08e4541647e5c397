/*
 * Builds the home screen of the help portal as a list. The list holds feature cards (knowledge
 * base, community, submit ticket, add topic, live chat, bot) and, for signed-in users, a "recent
 * tickets" section. getZPlatformListData may first draw cards from the stored config, then syncs
 * the config and rebuilds them; only the synced build goes on to fetch tickets through
 * loadRecentTickets. The field homeItems holds the ticket section so that it can be removed and
 * reinserted on refresh. doPerform turns card and ticket taps into navigation Bundles or chat
 * launches, and the bind methods fill each cell's views by key.
 */
package com.zoho.desk.asap.databinders

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import com.google.gson.reflect.TypeToken
import com.zoho.desk.asap.R
import com.zoho.desk.asap.api.ZDPortalCallback
import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.api.ZDPortalTicketsAPI
import com.zoho.desk.asap.api.response.TicketsList
import com.zoho.desk.asap.api.util.ZohoDeskAPIImpl
import com.zoho.desk.asap.asap_tickets.entities.TicketEntity
import com.zoho.desk.asap.asap_tickets.utils.CcFieldHelper
import com.zoho.desk.asap.common.databinders.ZDPortalListBinder
import com.zoho.desk.asap.common.utils.ZDPCommonConstants
import com.zoho.desk.asap.livechat.ZDPortalLiveChat
import com.zoho.desk.asap.utils.ZDPHomeMenuItem
import com.zoho.desk.asap.utils.ZDPortalHomeUtil
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformNavigationData
import com.zoho.desk.platform.binder.core.data.ZPlatformPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnListUIHandler
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnNavigationHandler
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants.ZPSegmentType
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants.ZPUIStateType

/**
 * Adapts the shared portal list binder to the home layout; currentListData is the list shown on
 * screen and is shared by every method below.
 */
class ASAPHomeWithHeaderBinder(context: Context) : ZDPortalListBinder(context) {
    /**
     * Holds only the recent-tickets rows: the section header followed by up to three tickets.
     * buildHomeCards uses its own local list of the same name instead.
     */
    val homeItems = ArrayList<ZPlatformContentPatternData>()
    val homeUtil = ZDPortalHomeUtil.getInstance()
    /**
     * Set when a ticket row is tapped and read back when the ticket-details Bundle is built in the
     * same doPerform call.
     */
    var selectedTicket: TicketEntity? = null
    override fun getZPlatformListData(
        onListSuccess: (ArrayList<ZPlatformContentPatternData>) -> Unit,
        onFail: (ZPUIStateType) -> Unit,
        nextPageToken: String?,
        paginationEnabled: Boolean
    ) {
        // Both the empty-list and server-error states show the same "help center unavailable"
        // text, header and image.
        noDataErrorDescRes = deskCommonUtil.getString(
            context,
            R.string.DeskPortal_Errormsg_helpcenter_unavailable
        )
        serverErrorDescRes = deskCommonUtil.getString(
            context,
            R.string.DeskPortal_Errormsg_helpcenter_unavailable
        )
        noDataErrorHeaderRes = R.string.DeskPortal_Label_locked_category_error_label
        serverErrorHeaderRes = R.string.DeskPortal_Label_locked_category_error_label
        noDataErrorImg = R.drawable.zdp_ic_locked_category_error
        noDataErrorImgDark = R.drawable.zdp_ic_locked_category_error_night

        // A list that is already built is handed back as is, so returning to the screen does not
        // trigger a new sync or ticket fetch.
        if (currentListData.isNotEmpty()) {
            onListSuccess.invoke(currentListData)
        } else {
            // After the first fetch, cards are drawn at once from the stored config (isSynced
            // false). The sync below can then redraw them with current flags.
            if (prefUtil.isInitFetchDone) {
                buildHomeCards(onListSuccess, onFail, false)
            }
            // The callback may fire after the early build above, so buildHomeCards can run twice;
            // it clears currentListData each time so no card is added twice.
            ZohoDeskAPIImpl.getInstance(context).checkAndSyncASAPConfig(object : ZDPortalCallback.ASAPSyncCallback {
                override fun serverHitNeeded() = Unit

                override fun onASAPSyncSuccess() {
                    buildHomeCards(onListSuccess, onFail, true)
                }

                // A failed sync is reported through checkDataAndInvokeOnFail. Whether cards drawn
                // by the early build stay on screen depends on that shared helper.
                override fun onException(ex: ZDPortalException) {
                    checkDataAndInvokeOnFail(onFail, ex)
                }
            })
        }
    }

    /**
     * Rebuilds the feature cards from scratch. Each card needs its feature to be available and its
     * config flag not explicitly false. A null currentConfig therefore enables every available
     * card. The order of the checks below sets the order of the cards on screen.
     */
    fun buildHomeCards(
        onSuccess: (ArrayList<ZPlatformContentPatternData>) -> Unit,
        onFail: (ZPUIStateType) -> Unit, isSynced: Boolean
    ) {
        // Clearing first keeps a second call, for example after the sync, from duplicating cards
        // or leaving ticket rows from an earlier build.
        currentListData.clear()
        val homeItems = ArrayList<ZPlatformContentPatternData>()
        val tags = ArrayList<String>()
        // The first two cards use "cardCell", which has no button. The rest use "cardCellWithBtn",
        // which matches bindListItem filling "cardBtn" only for those menus.
        if (zdpCommonUtil.isKBAvailable() && homeUtil.currentConfig?.isKBEnabled != false) {
            tags.add("Solutions")
            homeItems.add(
                ZPlatformContentPatternData(
                    "Solutions",
                    "Solutions",
                    "cardCell"
                )
            )
        }
        if (zdpCommonUtil.isCommunityAvailable() && homeUtil.currentConfig?.isCommunityEnabled != false) {
            tags.add("Community")
            homeItems.add(
                ZPlatformContentPatternData(
                    "Community",
                    "Community",
                    "cardCell"
                )
            )
        }
        if (zdpCommonUtil.isAddTicketAvailable() && homeUtil.currentConfig?.isSubmitTicketEnabled != false) {
            tags.add("submitTicket")
            homeItems.add(
                ZPlatformContentPatternData(
                    "submitTicket",
                    "submitTicket",
                    "cardCellWithBtn"
                )
            )
        }
        // Add-topic also needs a signed-in user, on top of community being available.
        if (zdpCommonUtil.isCommunityAvailable() && prefUtil.isUserSignedIn && homeUtil.currentConfig?.isAddTopicEnabled != false) {
            tags.add("addTopic")
            homeItems.add(
                ZPlatformContentPatternData(
                    "addTopic",
                    "addTopic",
                    "cardCellWithBtn"
                )
            )
        }
        // Live chat shows only once chat has been initiated and business hours allow it right now.
        // The card therefore reflects the moment the list is built.
        if (prefUtil.isLiveChatInitiated && zdpCommonUtil.isChatAllowedByBusinessHours(context) && homeUtil.currentConfig?.isLiveChatEnabled != false) {
            tags.add("liveChat")
            homeItems.add(
                ZPlatformContentPatternData(
                    "liveChat",
                    "liveChat",
                    "cardCellWithBtn"
                )
            )
        }
        if ((prefUtil.isZiaGuideEnabled || prefUtil.isZiaBotEnabled) && homeUtil.currentConfig?.isChatBotEnabled != false) {
            tags.add("gc")
            homeItems.add(
                ZPlatformContentPatternData(
                    "gc",
                    "gc",
                    "cardCellWithBtn"
                )
            )
        }
        currentListData.addAll(homeItems)
        // Clears the UI before handing over the new list so that old rows do not mix with the
        // rebuilt ones.
        uiHandler?.clearData()
        // An empty list is an error only after a sync. An empty early build is still passed to
        // onSuccess, so the screen waits for the sync rather than showing the error state.
        if (currentListData.isEmpty() && isSynced) {
            checkDataAndInvokeOnFail(onFail, ZDPortalException(106, "Server exception"))
        } else {
            onSuccess.invoke(homeItems)
        }
        // Tickets load only on the synced pass, so at most one fetch runs per getZPlatformListData
        // even when the cards are built twice.
        if (isSynced) {
            if (prefUtil.isUserSignedIn && homeUtil.currentConfig?.isMyTicketsEnabled != false) {
                loadRecentTickets()
            }
        }
    }

    /**
     * Maps each cell action to a request key, then either starts a chat, opens an editor directly,
     * or opens the drawer screen with a Bundle describing the target module.
     */
    override fun doPerform(cellAction: String, cellData: ZPlatformPatternData?) {
        super.doPerform(cellAction, cellData)
        val cellContentData = cellData as? ZPlatformContentPatternData
        val reqKey = when (cellAction) {
            "onHomeMenuClick", "cardCellClick", "cardBtnClick" -> {
                // Card cells carry their menu key as a plain String, the same key buildHomeCards
                // stored.
                cellContentData?.data as? String
            }

            "onFirstHomeMenuClick", "onTicketsViewAllClick" -> {
                (cellContentData?.data as? Pair<*, *>)?.first as String?
            }

            "openTicketDetail" -> {
                selectedTicket = cellContentData?.data as? TicketEntity
                "ticketDetails"
            }

            "onSecondHomeMenuClick" -> {
                (cellContentData?.data as? Pair<*, *>)?.second as String?
            }

            else -> null
        }
        if (reqKey != null) {
            val navData = Bundle().apply {
                // The branches for submitTicket (when a form is preset), addTopic, liveChat and gc
                // return from doPerform. Only the other keys reach the drawer navigation below.
                when (reqKey) {
                    "tickets" -> {
                        putString(
                            "currentModuleId", ZDPCommonConstants.TICKETS_ID
                        )
                    }

                    "Community" -> {
                        putString(
                            "currentModuleId", ZDPCommonConstants.COMMUNITY_ID
                        )
                    }

                    "ticketDetails" -> {
                        putString(
                            "currentModuleId", ZDPCommonConstants.TICKETS_ID
                        )
                        // The ticket identifiers are added only when a ticket was captured from
                        // the tapped cell. Otherwise the Bundle carries just the module id and the
                        // menu flag.
                        putBoolean("isHideSideMenu", isHideSideMenu)
                        selectedTicket?.let {
                            putString("reqKey", reqKey)
                            putString("ticketId", it.id)
                            putString(
                                "ticketNumber", it.ticketNumber
                            )
                            putString("ticketChannel", it.channel)
                        }
                    }

                    "Solutions" -> {
                        putString("currentModuleId", ZDPCommonConstants.KB_ID)
                    }

                    "submitTicket" -> {
                        // When a department and layout pair is preset, department selection is
                        // skipped and the ticket form opens directly. For example, Pair("d1",
                        // "l1") sends departmentId "d1" and layoutId "l1" to
                        // ticketPropertyEditorScreen.
                        val loadForm = deskCommonUtil.getFormToLoad()
                        if (loadForm == null) {
                            putString(
                                "currentModuleId", ZDPCommonConstants.SUBMIT_TICKET_ID
                            )
                        } else {
                            putString("departmentId", loadForm.first)
                            putString("layoutId", loadForm.second)
                            navHandler?.startNavigation(
                                ZPlatformNavigationData().setNavigationKey("ticketPropertyEditorScreen")
                                    .passData(this).add().build()
                            )
                            return@doPerform
                        }
                    }

                    "addTopic" -> {
                        navHandler?.startNavigation(
                            ZPlatformNavigationData().setNavigationKey("communityTopicEditorScreen")
                                .passData(this).add().build()
                        )
                        return@doPerform
                    }

                    "liveChat" -> {
                        (context as Activity?)?.let { activity ->
                            zdpCommonUtil.checkAndStartChat(activity)
                            return@doPerform
                        } ?: return@doPerform
                    }

                    "gc" -> {
                        (context as Activity?)?.let { activity ->
                            ZDPortalLiveChat.show(activity)
                            return@doPerform
                        } ?: return@doPerform
                    }
                }
                if (reqKey != "gc" && reqKey != "addTopic") {
                    // Chooses the first screen inside the drawer. Keys not listed here, such as a
                    // menu key taken from the second element of a Pair, open the knowledge-base
                    // category list.
                    putString(
                        "asapScreenKey", when (reqKey) {
                            "tickets" -> {
                                "ticketDashboardScreen"
                            }

                            "Solutions" -> {
                                "kbCategoryListScreen"
                            }

                            "Community" -> {
                                "communityCategoryListParentScreen"
                            }

                            "ticketDetails" -> {
                                "ticketDetailScreen"
                            }

                            "submitTicket" -> {
                                "ticketDepartmentScreen"
                            }

                            else -> "kbCategoryListScreen"
                        }
                    )
                    // The request key goes along with the navigation, so results sent back under
                    // "ticketDetails" come to onResultData.
                    navHandler?.startNavigation(
                        ZPlatformNavigationData().setRequestKey(reqKey)
                            .setNavigationKey("asapDrawerNavigationScreen").passData(this)
                            .add().build()
                    )
                }
            }
        }
    }

    /**
     * Fills the collapsing header with the dashboard title and description. View keys not listed
     * here are returned unchanged.
     */
    override fun bindItems(
        cellData: ZPlatformContentPatternData, listOfItems: ArrayList<ZPlatformViewData>
    ): ArrayList<ZPlatformViewData> {
        listOfItems.forEach {
            when (it.key) {
                "hcTitle" -> it.setData(
                    deskCommonUtil.getString(
                        context, R.string.DeskPortal_Dashboard_title
                    )
                )

                "hcDesc" -> it.setData(
                    deskCommonUtil.getString(
                        context, R.string.DeskPortal_Dashboard_header_description
                    )
                )
            }
        }
        return listOfItems
    }

    override fun bindTopNavigation(listOfNavigationViewData: ArrayList<ZPlatformViewData>): ArrayList<ZPlatformViewData> {
        super.bindTopNavigation(listOfNavigationViewData)
        // Reuses the "zpback" slot of the top bar to show the home logo, because this screen is
        // the root.
        listOfNavigationViewData.find { it.key == "zpback" }
            ?.setImageData(
                null, deskCommonUtil.getDrawable(context, R.drawable.zdp_ic_home_logo)
            )
        return listOfNavigationViewData
    }

    override fun initialize(
        bundle: Bundle?,
        onSuccess: () -> Unit,
        onFail: (ZPUIStateType) -> Unit,
        listUIHandler: ZPlatformOnListUIHandler,
        navigationHandler: ZPlatformOnNavigationHandler
    ) {
        super.initialize(bundle, onSuccess, onFail, listUIHandler, navigationHandler)
        screenTitle = deskCommonUtil.getString(context, R.string.DeskPortal_Dashboard_Heading)
        // Subscribes to refresh results from ticket screens. onResultData reloads tickets when a
        // result carries needRefresh set to true.
        navHandler?.subscribeForResult("ticketsWidgetRefresh")
        // The four segments render in this order: header, top bar, list, bottom bar.
        uiHandler?.renderSegmentUI(ZPSegmentType.collapsingHeader)
        uiHandler?.renderSegmentUI(ZPSegmentType.topNavigationBar)
        uiHandler?.renderSegmentUI(ZPSegmentType.listItem)
        uiHandler?.renderSegmentUI(ZPSegmentType.bottomNavigationBar)
    }

    /**
     * A missing Bundle or a needRefresh of false leaves the list as it is.
     */
    override fun onResultData(requestKey: String, data: Bundle?) {
        if ((requestKey == "ticketsWidgetRefresh" || requestKey == "ticketDetails") && data != null) {
            val needRefresh = data.getBoolean("needRefresh")
            if (needRefresh) loadRecentTickets()
        }
    }

    /**
     * Replaces the recent-tickets section. The old rows are removed from both the data and the UI
     * before the request is sent. If the request fails or returns no tickets, the section simply
     * stays absent.
     */
    fun loadRecentTickets() {
        currentListData.removeAll(homeItems.toSet())
        uiHandler?.removeData(homeItems)
        val params = HashMap<String, String>().apply {
            // Asks for four tickets although only three are shown; a fourth ticket proves there
            // are more, which turns on "view all".
            put("from", "1")
            put("limit", "4")
            put("include", "assignee")
            if (!TextUtils.isEmpty(prefUtil.departmentId)) {
                put("departmentId", prefUtil.departmentId)
            }
        }
        ZDPortalTicketsAPI.getTicketsList(object : ZDPortalCallback.TicketsCallback {
            override fun onTicketsListDownloaded(ticketsList: TicketsList?) {
                // An empty list is mapped to null. Gson writes null as "null" and reads that back
                // as null, so the callback returns without adding a section header for zero
                // tickets.
                val dataList = ticketsList?.data?.ifEmpty { null }
                // The JSON round trip converts the API ticket objects into TicketEntity, the type
                // bindListItem checks for.
                val ticketData = gson.toJson(dataList)
                val type = object : TypeToken<List<TicketEntity>>() {}.type
                val data = gson.fromJson<List<TicketEntity>>(ticketData, type) ?: return
                homeItems.clear()
                // Four tickets are fetched but three shown; a fourth one offers "view all"
                homeItems.add(
                    ZPlatformContentPatternData(
                        "tickets",
                        Pair("tickets", data.size == 4), "zpSectionHeaderPattern"
                    )
                )
                val newItems = ArrayList<ZPlatformContentPatternData>()
                // Ticket rows use the ticket id as their key. The third row takes a shadowed
                // pattern as the end of the section. With two tickets, no row gets the shadow.
                data.take(3).forEachIndexed { index, ticket ->
                    newItems.add(
                        ZPlatformContentPatternData(
                            ticket.id, ticket,
                            if (index == 2) "zpTicketWithShadowPattern" else "zpTicketPattern"
                        )
                    )
                }
                homeItems.addAll(newItems)
                // Appended after the feature cards, so the ticket section always sits at the end
                // of the list.
                currentListData.addAll(homeItems)
                uiHandler?.insertData(homeItems)
            }

            // Errors are ignored, and the section removed above is not restored.
            override fun onException(ex: ZDPortalException?) = Unit
        }, params)
    }

    /**
     * After the base retry handling, refreshing the UI asks for the list again through
     * getZPlatformListData.
     */
    override fun retryAction() {
        super.retryAction()
        uiHandler?.refresh()
    }

    /**
     * Dispatches on the cell's data: TicketEntity gives a ticket row, the section-header pattern
     * gives the header, and anything else is treated as a menu card key.
     */
    override fun bindListItem(
        cellData: ZPlatformContentPatternData, listOfItems: ArrayList<ZPlatformViewData>
    ): ArrayList<ZPlatformViewData> {
        val data = cellData.data
        if (data is TicketEntity) {
            // Matches case-insensitively: "OPEN" gives "Open" and "closed" gives "Closed". Any
            // other status, including null, gives "On Hold", which drives the conditional styling
            // below.
            val status = when {
                data.status.equals("open", true) -> "Open"
                data.status.equals("closed", true) -> "Closed"
                else -> "On Hold"
            }
            for (item in listOfItems) {
                // Shares one CcFieldHelper instance, creating it on first use, and binds the
                // common ticket fields before this screen's status overrides.
                val ticketHelper = CcFieldHelper.instance
                    ?: CcFieldHelper(context).also { CcFieldHelper.instance = it }
                ticketHelper.bindTicketViewData(data, item, false, data.status)
                when (item.key) {
                    "zpTicketStatusMappingHolder" -> {
                        item.isHide = false
                    }

                    "zpTicketStatusMapping" -> {
                        item.setData(data.status)
                        item.conditionalValue = status
                    }
                }
            }
        } else if (cellData.patternKey == "zpSectionHeaderPattern") {
            val status = cellData.data as? Pair<*, *>
            // "View all" defaults to shown when the data is not a Pair. With Pair("tickets",
            // false), as after three or fewer tickets, it is hidden.
            val showSeeAll = status?.let { it.second as Boolean } ?: true
            for (item in listOfItems) {
                when (item.key) {
                    "zpSectionHeaderTitle" -> item.setData(
                        deskCommonUtil.getString(
                            context, R.string.DeskPortal_Dashboard_recentTickets
                        )
                    )

                    "zpSectionHeaderViewAll" -> item.setData(
                        deskCommonUtil.getString(
                            context, R.string.DeskPortal_Dashboard_recentTickets_viewAll
                        )
                    ).isHide = !showSeeAll
                }
            }
        } else {
            val menu = cellData.data as? String
            // The gc card is the fallback for any unmatched key. A null key leaves every card view
            // with null data.
            val data = if (menu == null) null else when (menu) {
                "Solutions" -> ZDPHomeMenuItem(
                    if (deskCommonUtil.isDarkTheme) R.drawable.zdp_ic_home_menu_kb_dark else R.drawable.zdp_ic_home_menu_kb_new,
                    R.string.DeskPortal_Dashboard_helpcenter_title,
                    R.string.DeskPortal_Dashboard_helpcenter_homeDescription
                )

                "Community" -> ZDPHomeMenuItem(
                    if (deskCommonUtil.isDarkTheme) R.drawable.zdp_ic_home_menu_community_dark else R.drawable.zdp_ic_home_menu_community_new,
                    R.string.DeskPortal_Dashboard_community_title,
                    R.string.DeskPortal_Dashboard_community_homeDescription
                )

                "tickets" -> ZDPHomeMenuItem(
                    R.drawable.zdp_ic_home_menu_tickets,
                    R.string.DeskPortal_Dashboard_myticket_title,
                    R.string.DeskPortal_Dashboard_myticket_description
                )

                "submitTicket" -> ZDPHomeMenuItem(
                    if (deskCommonUtil.isDarkTheme) R.drawable.zdp_ic_home_menu_add_ticket_dark else R.drawable.zdp_ic_home_menu_add_ticket,
                    R.string.DeskPortal_Dashboard_addticket_homeTitle,
                    R.string.DeskPortal_Dashboard_addticket_homeDescription,
                    R.string.DeskPortal_Dashboard_addticket_button,
                )

                "liveChat" -> ZDPHomeMenuItem(
                    if (deskCommonUtil.isDarkTheme) R.drawable.zdp_ic_home_menu_chat_dark else R.drawable.zdp_ic_home_menu_chat,
                    R.string.DeskPortal_Dashboard_livechat_homeTitle,
                    R.string.DeskPortal_Dashboard_livechat_homeDescription,
                    R.string.DeskPortal_Dashboard_chat_button,
                )

                "addTopic" -> ZDPHomeMenuItem(
                    if (deskCommonUtil.isDarkTheme) R.drawable.zdp_ic_home_menu_add_topic_dark else R.drawable.zdp_ic_home_menu_add_topic,
                    R.string.DeskPortal_Community_addTopic_title,
                    R.string.DeskPortal_Community_addTopic_homeDescription,
                    R.string.DeskPortal_Dashboard_addTopic_button,
                )

                else -> ZDPHomeMenuItem(
                    if (deskCommonUtil.isDarkTheme) R.drawable.zdp_ic_home_menu_gc_dark else R.drawable.zdp_ic_home_menu_gc_new,
                    R.string.DeskPortal_Dashboard_gc_homeTitle,
                    R.string.DeskPortal_Dashboard_gc_homeDescription,
                    R.string.DeskPortal_Dashboard_chat_button,
                )
            }
            // Menu items built without a button resource are the ones whose cells use "cardCell",
            // which has no "cardBtn" view.
            listOfItems.forEach {
                when (it.key) {
                    "cardIcon" -> it.setImageData(
                        null, data?.iconId?.let {
                            deskCommonUtil.getDrawable(context, it)
                        }
                    )

                    "cardTitle" -> it.setData(
                        data?.titleRes?.let { deskCommonUtil.getString(context, it) }
                    )

                    "cardDesc" -> it.setData(
                        data?.descRes?.let {
                            deskCommonUtil.getString(context, it)
                        }
                    )

                    "cardBtn" -> it.setData(
                        data?.submitBtnRes?.let {
                            deskCommonUtil.getString(context, it)
                        }
                    )
                }
            }
        }
        return listOfItems
    }
}
