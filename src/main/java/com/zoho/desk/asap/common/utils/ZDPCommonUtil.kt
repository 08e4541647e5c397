/*
 * A process-wide singleton that does three jobs. It groups screen binders by portal module,
 * queueing a module's earlier binders for removal when that module becomes current again. It
 * decides which modules (KB, community, tickets, submit ticket, live chat, GC) to offer, from
 * whether their classes load and from preference flags. It fills ZPlatformViewData items for
 * footers, error states and participant rows. The error helpers all share getErrorState's code
 * mapping, so changing it changes state, message id and toast text together. Every instance method
 * works against the Context held from the first getInstance call.
 */
package com.zoho.desk.asap.common.utils

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle

import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.api.response.ASAPUser
import com.zoho.desk.asap.api.util.ZohoDeskPrefUtil
import com.zoho.desk.asap.common.R
import com.zoho.desk.platform.binder.core.ZPlatformBaseDataBridge
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants.ZPUIStateType

import java.util.Locale

/**
 * The constructor is private, so the only way to get an instance is getInstance, which builds the
 * one shared object.
 */
class ZDPCommonUtil private constructor(private var context: Context) {

    var currentSelectedModule: String? =null
    /**
     * Receives every screen id passed to saveTheCurrentScreen, in call order, mopup heads
     * included; nothing in this class removes entries.
     */
    private var listOfScreensPresented = arrayListOf<String>()
    /**
     * Starts at "kb", so a first screen that maps to kb does not count as a module change and
     * queues nothing.
     */
    private var currentModule = "kb"
    /**
     * Module name mapped to the binders registered while that module was current; lists only grow,
     * so a bridge saved twice appears twice.
     */
    private var moduleAndBinderMap = hashMapOf<String, ArrayList<ZPlatformBaseDataBridge?>>()
    /**
     * Filled with a module's stored binders when the current module switches to it; queries go
     * through ArrayList equality.
     */
    private var listOfBindersNeedToRemove = arrayListOf<ZPlatformBaseDataBridge?>()

    private var deskCommonUtil: DeskCommonUtil = DeskCommonUtil.getInstance()
    private var prefUtil: ZohoDeskPrefUtil

    init {
        prefUtil = ZohoDeskPrefUtil.getInstance(context)
    }

    /**
     * ArrayList.remove drops only the first matching occurrence, so a bridge queued twice still
     * reports true from isAvailableInRemoveList after one call.
     */
    fun removeFromRemoveList(bridge : ZPlatformBaseDataBridge?) {
        listOfBindersNeedToRemove.remove(bridge)
    }

    fun isAvailableInRemoveList(bridge: ZPlatformBaseDataBridge?): Boolean {
        return listOfBindersNeedToRemove.contains(bridge)
    }

    /**
     * Mopup heads are recorded in the screen list but skip module mapping, so they neither switch
     * the current module nor register their binder.
     */
    fun saveTheCurrentScreen(screenId: String, bridge: ZPlatformBaseDataBridge?, isMopupHead : Boolean) {
        listOfScreensPresented.add(screenId)
        if(!isMopupHead)
        checkAndMapScreenId(screenId,bridge)


    }
    private fun checkAndMapScreenId(screenId:String,bridge: ZPlatformBaseDataBridge?){
        // Any id not listed, mopup or otherwise, is treated as "kb"; the two ticket-creation
        // screens map to "submitTicket", kept apart from "tickets".
        val moduleName = when(screenId){
            "kbCategoryListScreen", "kbSubCategoryListScreen", "kbArticleListScreen",
            "kbArticleDetailScreen", "kbArticleFeedbackScreen", "kbArticleCommentListScreen" -> {
                 "kb"
            }
            "communityDetailScreen", "communitySubCategoryCollapseListScreen",
            "communityCategoryListScreen", "communityCategoryListParentScreen", "communityTopicChildListScreen", "communityTopicCollapseListScreen",
            "communityTopicCommentListScreen", "communityTagsTopicListScreen", "communityTopicDetailScreen" -> {
                "community"
            }
            "ticketListScreen","ticketDetailScreen","ticketDashboardScreen","ticketPropertyListScreen",
            "ticketPropertyEditorScreen","ticketFilterScreen" ,"ticketConversationListScreen"-> {
                "tickets"
            }
            "ticketLayoutScreen", "ticketDepartmentScreen" ->{
                "submitTicket"
            }
            else -> {"kb"}
        }
        // Example: kbArticleListScreen, then ticketListScreen switches to "tickets" with nothing
        // stored there to queue; returning to kbArticleDetailScreen switches back to "kb" and
        // queues every binder stored under "kb" before the new bridge is added.
        if(currentModule != moduleName){
            currentModule = moduleName
            moduleAndBinderMap[currentModule]?.let {
                listOfBindersNeedToRemove.addAll(it)
            }
        }
        // A missing list makes the safe call yield null, so the elvis branch creates the list and
        // adds the bridge; runCatching discards the block's result and any exception it throws.
        moduleAndBinderMap[currentModule]?.add(bridge) ?: runCatching {
            moduleAndBinderMap[currentModule] = arrayListOf()
            moduleAndBinderMap[currentModule]?.add(bridge)
        }
    }


    /**
     * Returns the app label
     */
    fun getAppLabel(context: Context): String {
        // Only NameNotFoundException leads to the localized dashboard title fallback; other
        // exceptions from the package manager propagate.
        val applicationInfo = try {
            context.packageManager.getApplicationInfo(context.applicationInfo.packageName, 0)
        } catch (exception: PackageManager.NameNotFoundException) {
            null
        }
        return applicationInfo?.let {
            context.packageManager.getApplicationLabel(applicationInfo).toString()
        } ?: deskCommonUtil.getString(context, R.string.DeskPortal_Dashboard_title_menu)
    }

    /**
     * Checks whether the chat is available or not
     */
    fun isChatAvailable(): Boolean {
        return deskCommonUtil.getChatInterface() != null
    }

    /**
     * Checks whether the chat is available or not by business hours.
     */
    fun isChatAllowedByBusinessHours(context: Context?): Boolean {
        // Returns false both when no chat interface is registered and when it reports false for
        // the given context.
        return deskCommonUtil.getChatInterface() != null &&
                deskCommonUtil.getChatInterface()?.isChatAllowedByBusinessHours(context) == true
    }

    /**
     * Checks whether the chat is available or not and starts the chat if available.
     */
    fun checkAndStartChat(activity: Activity) {
        // Does nothing when no chat interface is registered, so callers need not check
        // isChatAvailable first.
        deskCommonUtil.getChatInterface()?.startChat(activity)
    }

    /**
     * Checks whether the community module is included or not
     * Eg --> If you have included this module then you can import
     * package com.zoho.desk.asap.asap_community.ZDPortalCommunity
     */
    fun isCommunityAvailable(): Boolean {
        return try {
            // The class is only probed; its Class object is thrown away. ClassNotFoundException,
            // and any exception from the preference reads, both give false.
            ZDPCommonUtil::class.java.classLoader.loadClass("com.zoho.desk.asap.asap_community.ZDPortalCommunity")
            (prefUtil.isHelpCenterPublic() || prefUtil.isUserSignedIn()) && prefUtil.isForumVisible()
        } catch (exception: Exception) {
            false
        }
    }

    /**
     * Checks whether the kb module is included or not
     * Eg --> If you have included this module then you can import
     * package com.zoho.desk.asap.kb.ZDPortalKB
     */
    fun isKBAvailable(): Boolean {
        return try {
            // Same probe pattern as community: the KB class must load, then a public help center
            // or signed-in user plus the KB visibility flag is required.
            ZDPCommonUtil::class.java.classLoader.loadClass("com.zoho.desk.asap.kb.ZDPortalKB")
            (prefUtil.isHelpCenterPublic() || prefUtil.isUserSignedIn()) && prefUtil.isKBVisisble()
        } catch (exception: Exception) {
            false
        }
    }

    /**
     * Checks whether the ticket module is included or not
     * Eg --> If you have included this library then you can import
     * package com.zoho.desk.asap.asap_tickets.ZDPortalTickets
     */
    fun isMyTicketsAvailable(): Boolean {
        return try {
            // Ticket listing needs the class and a signed-in user; there is no guest path here.
            ZDPCommonUtil::class.java.classLoader.loadClass("com.zoho.desk.asap.asap_tickets.ZDPortalTickets")
            prefUtil.isUserSignedIn()
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Checks whether the ticket module is included or not
     * Eg --> If you have included this library then you can import
     * package com.zoho.desk.asap.asap_tickets.ZDPortalSubmitTicket
     */
    fun isAddTicketAvailable(): Boolean {
        return try {
            // Unlike ticket listing, guests may submit when showSubmitTicketForGuest is set.
            ZDPCommonUtil::class.java.classLoader.loadClass("com.zoho.desk.asap.asap_tickets.ZDPortalSubmitTicket")
            prefUtil.showSubmitTicketForGuest() || prefUtil.isUserSignedIn()
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Gets a map of available features
     */
    fun getMapForSideMenu(): LinkedHashMap<String, String> {
        // LinkedHashMap keeps insertion order, so the menu order is fixed as KB, community, submit
        // ticket, add topic, my tickets, live chat, GC.
        val navigationtitlemap = LinkedHashMap<String, String>()
        if (isKBAvailable()) {
            navigationtitlemap.put(
                ZDPCommonConstants.KB_ID,
                deskCommonUtil.getString(context, R.string.DeskPortal_Dashboard_helpcenter_title)
            )
        }
        if (isCommunityAvailable()) {
            navigationtitlemap.put(
                ZDPCommonConstants.COMMUNITY_ID,
                deskCommonUtil.getString(context, R.string.DeskPortal_Dashboard_community_title)
            )
        }
        if (isAddTicketAvailable()) {
            navigationtitlemap.put(
                ZDPCommonConstants.SUBMIT_TICKET_ID,
                deskCommonUtil.getString(context, R.string.DeskPortal_Dashboard_addticket_title)
            )
        }
        // Adding a topic needs community availability and, in addition, a signed-in user even when
        // the help center is public.
        if (isCommunityAvailable() && prefUtil.isUserSignedIn()) {
            navigationtitlemap.put(
                ZDPCommonConstants.ADD_TOPIC_ID,
                deskCommonUtil.getString(context, R.string.DeskPortal_Community_addTopic_title)
            )
        }
        if (isMyTicketsAvailable()) {
            navigationtitlemap.put(
                ZDPCommonConstants.TICKETS_ID,
                deskCommonUtil.getString(context, R.string.DeskPortal_Dashboard_myticket_title)
            )
        }
        // Live chat appears only when the preference says chat was initiated and the chat
        // interface allows it by business hours.
        if (prefUtil.isLiveChatInitiated() && isChatAllowedByBusinessHours(context)) {
            navigationtitlemap.put(
                ZDPCommonConstants.LIVE_CHAT_ID,
                deskCommonUtil.getString(context, R.string.DeskPortal_Dashboard_livechat_homeTitle)
            )
        }
        if (prefUtil.isZiaGuideEnabled() || prefUtil.isZiaBotEnabled()) {
            navigationtitlemap.put(
                ZDPCommonConstants.GC_ID,
                deskCommonUtil.getString(context, R.string.DeskPortal_Dashboard_gc_homeTitle)
            )
        }
        return navigationtitlemap
    }

    /**
     * Binds the data in powerd by binder
     */
    fun bindPoweredBy(items: ArrayList<ZPlatformViewData>): ArrayList<ZPlatformViewData> {
        // Items are changed in place and the same list is returned; keys not matched here are left
        // untouched.
        items.forEach {
            when (it.key) {
                "zpPoweredBy" -> {
                    it.setData(
                        deskCommonUtil.getString(context, R.string.DeskPortal_Label_powered_by))
                }
                "zpASAP" -> {
                    it.setData(deskCommonUtil.getString(context, R.string.DeskPortal_Label_asap))
                }
                "zpPoweredByIcon" -> {
                    it.setImageData(placeHolderIcon =
                        deskCommonUtil.getDrawable(context, R.drawable.zdp_ic_powered_by_desk))
                }
                "zpPoweredByHolder" -> {
                    // The whole footer holder is hidden whenever the powered-by footer is
                    // disabled.
                    it.isHide = !deskCommonUtil.isPoweredByFooterEnabled()
                }
            }
        }
        return items
    }

    /**
     * Binds the data in bindErrorData binder
     */
    fun bindErrorData(
        uiStateType: ZPUIStateType,
        items: ArrayList<ZPlatformViewData>,
        serverErrorHeaderRes: Int,
        serverErrorDescRes: String,
        noDataErrorHeader: String,
        addBtnMsg: Int = -1,
        serverErrorImg: Int = if (deskCommonUtil.isDarkTheme()) R.drawable.zdp_ic_server_error_night else R.drawable.zdp_ic_server_error,
        noDataErrorDesc: String = "",
        noDataImg: Int,
    ): ArrayList<ZPlatformViewData> {
        // Values start as the server-error defaults, which dataError and unlisted states keep; the
        // when below overrides them for the other states.
        var errorTitle = deskCommonUtil.getString(context, serverErrorHeaderRes)
        var errorDescription = serverErrorDescRes
        var img = serverErrorImg
        var showAddButton = addBtnMsg
        when (uiStateType) {
            ZPUIStateType.dataError -> {
                // Keeps the server error header, description and image
            }
            // A network error replaces all four values, forcing the reload button on even when
            // addBtnMsg is -1.
            ZPUIStateType.networkError -> {
                errorTitle =
                    deskCommonUtil.getString(context, R.string.DeskPortal_Error_message_noInternet)
                errorDescription = deskCommonUtil.getString(
                    context,
                    R.string.DeskPortal_errormsg_no_network_connection_desc
                )
                img =
                    if (deskCommonUtil.isDarkTheme()) R.drawable.zdp_ic_network_error_night else R.drawable.zdp_ic_network_error
                showAddButton = R.string.DeskPortal_Error_message_reload
            }
            // No-data replaces title, image and description but keeps addBtnMsg, so an add button
            // can still show on an empty screen.
            ZPUIStateType.noData -> {
                errorTitle = noDataErrorHeader
                img = noDataImg
                errorDescription = noDataErrorDesc
            }
            else -> {

            }
        }
        items.forEach {
            when (it.key) {
                "zpDataErrorLabel", "zpNetworkErrorLabel", "zpnodata" -> {
                    it.setData(errorTitle)
                }
                "zpRetryButton" -> {
                    it.isHide = true
                    // -1 means no button: the retry view stays hidden unless a message resource id
                    // is supplied or the network branch set one.
                    if (showAddButton != -1) {
                        it.setData(deskCommonUtil.getString(context, showAddButton))
                        it.isHide = false
                    }
                }
                "zpDataErrorContent", "zpNetworkErrorContent", "zpnodatacontent" -> {
                    it.isHide = true
                    // With the default noDataErrorDesc of "", the no-data branch leaves the
                    // content views hidden.
                    if (errorDescription != "") {
                        it.setData(deskCommonUtil.getString(context, errorDescription))
                        it.isHide = false
                    }
                }
                "zpDataErrorImage", "zpNetworkErrorImage", "zpnodataimage" -> {
                    it.setImageData(placeHolderIcon = deskCommonUtil.getDrawable(context, img))
                }
            }
        }
        return items
    }

    /**
     * Checks the error message for show toast,
     * Returns null if it is not a network failure and no error message is given
     */
    fun checkAndGetErrorMsg(it: ZDPortalException?, errorMsg: Int): String? {
        var msg: String? = null
        // A network failure wins over errorMsg; with no network failure and errorMsg -1, the
        // result is null and callers show nothing.
        if (it != null && it.errorCode == 101) {
            msg = deskCommonUtil.getString(context, R.string.DeskPortal_errormsg_no_network_connection_toast)
        } else if (errorMsg != -1) {
            msg = deskCommonUtil.getString(context, errorMsg)
        }
        return msg
    }

    fun invokeOnFail(onFail: (ZPUIStateType) -> Unit, it: ZDPortalException?, forceRetrofit: Boolean?) {
        val errState = getErrorState(it)
        // Callers get only the mapped state; the exception itself is not passed to onFail.
        onFail.invoke(errState)
    }

    fun getErrorState(it: ZDPortalException?): ZPUIStateType {

        // 104 means no data, 101 means no network
        val errState = if (it != null && it.errorCode == 104) {
            ZPUIStateType.noData
        } else if (it != null && it.errorCode == 101) {
            ZPUIStateType.networkError
        } else {
            ZPUIStateType.dataError
        }
        return errState
    }

    fun getErrorMessage(it: ZDPortalException?, errorMsg: Int, customErrorMsg: Int, customNoDataMsg: Int): Int {
        // Example: code 101 gives customErrorMsg, 104 gives customNoDataMsg, null or any other
        // code gives errorMsg.
        val msgToSet = getErrorState(it).let {
            when(it){
                ZPUIStateType.networkError -> customErrorMsg
                ZPUIStateType.noData -> customNoDataMsg
                else->{
                    errorMsg
                }
            }
        }
        return msgToSet
    }


    fun checkForNetworkErrorMessage(it: ZDPortalException?): String? {
        var msg: String? = null
        // Unlike checkAndGetErrorMsg there is no fallback message, so every non-network case
        // returns null.
        if (it != null && it.errorCode == 101) {
            msg = deskCommonUtil.getString(context, R.string.DeskPortal_errormsg_no_network_connection_toast)
        }
        return msg
    }

    fun bindParticipantsListItem(
        user: ASAPUser?,
        items: ArrayList<ZPlatformViewData>
    ) {
        items.forEach {
            when(it.key) {
                "zpUserImage" -> {
                    // Placeholder text comes from the user's name; with a null user both the name
                    // and photo URL passed are null.
                    it.setImageData(deskCommonUtil.getPlaceHolderText(user?.name), photoURL = user?.photoURL)
                }
                "participantName" -> {
                    it.setData(user?.name)
                }
                "zpTopIconWithBorder"->{
                    // The bordered top icon is always hidden for participant rows.
                    it.isHide = true
                }
            }
        }
    }

    // To support multi language
    fun getMapForLangMenu(): LinkedHashMap<String, String> {
        val localesMap = LinkedHashMap<String, String>()
        // A null locale list yields an empty map; a repeated locale keeps its first position but
        // takes the last name.
        prefUtil.getLocales()?.forEach {
            localesMap.put(it.locale, it.name)
        }
        return localesMap
    }

    fun getLanguageFromLocale(locale: String): String {
        // Takes the first matching locale's name, or an empty string when none matches.
        var language = prefUtil.getLocales().find { it.locale==locale }?.name ?: ""
        return language
    }

    fun getBundleForPickList(
        pickListData: LinkedHashMap<String, String>?,
        screenTitle: String,
        selectedItemId: String?
    ): Bundle {
        // The picker screen reads these keys; the LinkedHashMap goes in as Serializable, so its
        // order survives.
        return Bundle().apply {
            putSerializable("pickListData", pickListData)
            putString("screenTitle", screenTitle)
            putString(ZDPCommonConstants.BUNDLE_KEY_SELECTED_ID, selectedItemId)
        }
    }

    fun getDisplayLanguage(language: String): String {
        try {
            val asapLocale = prefUtil.getLocales().find { it.locale == language }
            // A configured locale name is preferred; otherwise Java's Locale names the language in
            // itself, e.g. "fr" gives "français".
            return asapLocale?.name ?: Locale(language).let { it.getDisplayLanguage(it) }
        } catch (exception: Exception) {
            // Falls back to the given language
        }
        // Reached only when the lookup throws, returning the input code unchanged.
        return language
    }


    companion object {
        private var INSTANCE: ZDPCommonUtil? = null
        /**
         * Only the first call's Context is kept; contexts passed on later calls are ignored.
         */
        fun getInstance(c: Context): ZDPCommonUtil {
            if (INSTANCE == null) {
                INSTANCE = ZDPCommonUtil(c)
            }
            return INSTANCE!!
        }
    }

}
