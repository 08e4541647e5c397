/*
 * Builds the portal home screen as a list of menu entries and routes a tap on an entry to its
 * module. populateListData decides which entries exist from the feature and preference flags, in a
 * fixed order: Solutions, Community, submitTicket, tickets, gc, liveChat. It fills the shared
 * currentListData. bindListItem then turns each entry's uniqueId into an icon, a title and a
 * description. doPerform maps the same uniqueId to a navigation bundle or a chat launch.
 * getZPlatformListData serves the cached list when it has one. Otherwise it builds the list after
 * an ASAP config sync, and also before the sync once the initial fetch has been done.
 */
package com.zoho.desk.asap.databinders

import android.app.Activity
import android.content.Context
import android.os.Bundle

import com.zoho.desk.asap.R
import com.zoho.desk.asap.api.ZDPortalCallback
import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.api.util.ZohoDeskAPIImpl
import com.zoho.desk.asap.common.databinders.ZDPortalListBinder
import com.zoho.desk.asap.common.utils.ZDPCommonConstants
import com.zoho.desk.asap.livechat.ZDPortalLiveChat
import com.zoho.desk.asap.utils.ZDPHomeMenuItem
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformNavigationData
import com.zoho.desk.platform.binder.core.data.ZPlatformPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnListUIHandler
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnNavigationHandler
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants.ZPSegmentType

import java.util.ArrayList

class ASAPHomeBinder(c : Context) : ZDPortalListBinder(c) {


    /**
     * Picks the resources by the entry's uniqueId and writes them into the item's title,
     * description and icon views; view keys outside those three are returned untouched.
     */
    override fun bindListItem(
        page: ZPlatformContentPatternData,
        list: ArrayList<ZPlatformViewData>
    ): ArrayList<ZPlatformViewData> {

        val item = when (page.uniqueId) {
            "tickets" -> {
                ZDPHomeMenuItem(R.drawable.zdp_ic_home_menu_tickets, R.string.DeskPortal_Dashboard_myticket_title, R.string.DeskPortal_Dashboard_myticket_description)
            }
            "Community" -> {
                ZDPHomeMenuItem(R.drawable.zdp_ic_home_menu_community, R.string.DeskPortal_Dashboard_community_title, R.string.DeskPortal_Dashboard_community_description)
            }
            "Solutions" -> {
                ZDPHomeMenuItem(R.drawable.zdp_ic_home_menu_kb, R.string.DeskPortal_Dashboard_helpcenter_title, R.string.DeskPortal_Dashboard_helpcenter_description)
            }
            "submitTicket" -> {
                ZDPHomeMenuItem(R.drawable.zdp_ic_details_submit_ticket, R.string.DeskPortal_Dashboard_addticket_title, R.string.DeskPortal_Dashboard_addticket_description)
            }
            "liveChat" -> {
                ZDPHomeMenuItem(R.drawable.zdp_ic_details_chat, R.string.DeskPortal_Dashboard_livechat_title, R.string.DeskPortal_Dashboard_livechat_homeDescription)
            }
            else -> {
                ZDPHomeMenuItem(R.drawable.zdp_ic_home_menu_gc, R.string.DeskPortal_Dashboard_gc_title, R.string.DeskPortal_Dashboard_gc_description)
            }
        }
        list.forEach {
            when(it.key) {
                "zpItemTitle" -> {
                    it.setData(deskCommonUtil.getString(context, item.titleRes))
                }
                "zpItemDescription" -> {
                    it.setData(deskCommonUtil.getString(context, item.descRes))
                }
                "zpItemIcon" -> {
                    it.setImageData(placeHolderIcon = deskCommonUtil.getDrawable(context, item.iconId))
                }
            }
        }
        return list
    }

    /**
     * The base action runs first, then the uniqueId of the tapped entry decides where to go; a
     * null pattern or null uniqueId ends the call with no navigation.
     */
    override fun doPerform(actionKey: String, data: ZPlatformPatternData?) {
        super.doPerform(actionKey, data)
        val page = data?: return
        val uniqueId = page.uniqueId?: return
        val bundle = Bundle()
            when(uniqueId) {
                "tickets" -> {
                    bundle.putString("currentModuleId", ZDPCommonConstants.TICKETS_ID)
                    bundle.putString("asapScreenKey", "ticketDashboardScreen")
                }
                "Community" -> {
                    bundle.putString("currentModuleId", ZDPCommonConstants.COMMUNITY_ID)
                    bundle.putString("asapScreenKey", "communityCategoryListParentScreen")
                }
                "Solutions" -> {
                    bundle.putString("currentModuleId", ZDPCommonConstants.KB_ID)
                    bundle.putString("asapScreenKey", "kbCategoryListScreen")
                }
                "gc" -> {
                    ZDPortalLiveChat.show(context as Activity? ?: return)
                    return
                }
                "submitTicket" -> {
                    bundle.putString("currentModuleId", ZDPCommonConstants.SUBMIT_TICKET_ID)
                    bundle.putString("asapScreenKey", "ticketDepartmentScreen")
                }
                "liveChat" -> {
                    zdpCommonUtil.checkAndStartChat(context as Activity? ?: return)
                    return
                }
                else -> bundle.putString("asapScreenKey", "kbCategoryListScreen")
            }
            // Only the entries that fill the bundle reach here; the bundle carries the module id
            // and the screen key for the next screen.
            navHandler?.startNavigation(ZPlatformNavigationData().passData(bundle).add().build())
    }


    /**
     * Rebuilds currentListData from scratch on each call, so repeated calls never duplicate
     * entries. For example, with only KB and My Tickets enabled, the list becomes [Solutions,
     * tickets].
     */
    fun populateListData(onSuccess : (items : ArrayList<ZPlatformContentPatternData>) -> Unit,
                         onFail: (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit) {
        currentListData.clear()
        if(zdpCommonUtil.isKBAvailable()) {
            currentListData.add(ZPlatformContentPatternData("Solutions"))
        }

        if(zdpCommonUtil.isCommunityAvailable()) {
            currentListData.add(ZPlatformContentPatternData("Community"))
        }

        if(zdpCommonUtil.isAddTicketAvailable()) {
            currentListData.add(ZPlatformContentPatternData("submitTicket"))
        }

        if(zdpCommonUtil.isMyTicketsAvailable()) {
            currentListData.add(ZPlatformContentPatternData("tickets"))
        }

        // The gc entry appears when either Zia Guide or Zia Bot is enabled.
        if (prefUtil.isZiaGuideEnabled || prefUtil.isZiaBotEnabled) {
            currentListData.add(ZPlatformContentPatternData("gc"))
        }
        // Live chat needs both an initiated chat setup and the current time within business hours,
        // so the entry can come and go between calls.
        if (prefUtil.isLiveChatInitiated && zdpCommonUtil.isChatAllowedByBusinessHours(context)) {
            currentListData.add(ZPlatformContentPatternData("liveChat"))
        }

        // Clears what the UI shows before the new list is delivered through onSuccess.
        uiHandler?.clearData()

        // With no module available the screen goes to the failure path with code 106, so the user
        // sees an error state and not an empty menu.
        if (currentListData.isEmpty()) {
            checkDataAndInvokeOnFail(onFail, ZDPortalException(106, "Server exception"))
        } else {
            onSuccess(currentListData)
        }


    }
    override fun getZPlatformListData(
        onListSuccess: (
            items: ArrayList<ZPlatformContentPatternData>
        ) -> Unit,
        onFail: (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit,
        filter: String?,
        isLoadMore: Boolean
    ) {
        // Set before any loading so that a failure shown from this screen uses the help center
        // unavailable message.
        serverErrorDescRes = deskCommonUtil.getString(context, R.string.DeskPortal_Errormsg_helpcenter_unavailable)
        // A list kept from an earlier load is returned as is and no sync is made.
        if (!currentListData.isNullOrEmpty()) {
            onListSuccess(currentListData)
            return
        }
        // Once the initial fetch is done, the menu is shown at once from the stored flags; the
        // sync below still runs and may rebuild it, so onListSuccess can be called twice.
        if(prefUtil.isInitFetchDone) {
            populateListData(onListSuccess, onFail)
        }
        ZohoDeskAPIImpl.getInstance(context).checkAndSyncASAPConfig( object : ZDPortalCallback.ASAPSyncCallback {
            override fun onASAPSyncSuccess() {
                populateListData(onListSuccess, onFail)
            }

            override fun serverHitNeeded() {
                // nothing
            }

            override fun onException(exception: ZDPortalException) {
                checkDataAndInvokeOnFail(onFail, exception)
            }
        })
    }

    override fun initialize(
        args: Bundle?,
        onSuccessCallBack: () -> Unit,
        onFail: (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit,
        uiHandler: ZPlatformOnListUIHandler,
        navHandler: ZPlatformOnNavigationHandler
    ) {
        super.initialize(args, onSuccessCallBack, onFail, uiHandler, navHandler)
        screenTitle = deskCommonUtil.getString(context, R.string.DeskPortal_Dashboard_Heading)
        // Renders the top bar, the list and the bottom bar, in that order, after the base class
        // has stored the handlers.
        this.uiHandler?.renderSegmentUI(ZPSegmentType.topNavigationBar)
        this.uiHandler?.renderSegmentUI(ZPSegmentType.listItem)
        this.uiHandler?.renderSegmentUI(ZPSegmentType.bottomNavigationBar)
    }

    /**
     * Refreshes the UI after the base retry so the list is requested again.
     */
    override fun retryAction() {
        super.retryAction()
        uiHandler?.refresh()
    }
}
