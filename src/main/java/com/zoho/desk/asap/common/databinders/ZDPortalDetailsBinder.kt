/*
 * Supplies the shared binding and action handling for detail screens driven by a platform data
 * bridge: subclasses fill in content, while this base binds the top navigation, bottom bar, error
 * states, submit-ticket and chat holders, and download-all attachment controls. initialize must
 * run first, because it stores the UI and navigation handlers that almost every later update and
 * navigation goes through, and until then those safe calls do nothing. Action keys arrive through
 * doPerform and either navigate with a bundle from getBundle or start a document-writer flow whose
 * result returns in onResultData. Download-all progress lives in one status field mirrored onto
 * three cached view items, and the current language is tracked so that resuming after a language
 * change restarts the screen.
 */
package com.zoho.desk.asap.common.databinders

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import com.google.gson.Gson
import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.api.util.ZohoDeskPrefUtil
import com.zoho.desk.asap.common.R
import com.zoho.desk.asap.common.utils.DeskCommonUtil
import com.zoho.desk.asap.common.utils.DeskFileHandler
import com.zoho.desk.asap.common.utils.ZDPAttachmentStatus
import com.zoho.desk.asap.common.utils.ZDPAttachmentUtil
import com.zoho.desk.asap.common.utils.ZDPCommonUtil
import com.zoho.desk.asap.common.utils.ZDPortalAttachmentData
import com.zoho.desk.asap.common.utils.ZDeskEvents.ActionName
import com.zoho.desk.asap.common.utils.ZDeskEvents.Event
import com.zoho.desk.asap.common.utils.ZDeskEvents.ScreenName
import com.zoho.desk.asap.common.utils.ZDeskEvents.SourceOfTheEvent
import com.zoho.desk.platform.binder.core.ZPlatformDetailDataBridge
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformNavigationData
import com.zoho.desk.platform.binder.core.data.ZPlatformPageContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformPermissionResult
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnDetailUIHandler
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnNavigationHandler
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants.ZPUIStateType
import com.bumptech.glide.load.model.GlideUrl

abstract class ZDPortalDetailsBinder(
    var context: Context,
    var currentModuleId: String? = null
) : ZPlatformDetailDataBridge {

    /**
     * Helper instances built or fetched from the context at construction; the rest of the class
     * reads strings, drawables and settings through them.
     */
    val deskFileHandler = DeskFileHandler(context)
    val zdpCommonUtil = ZDPCommonUtil.getInstance(context)
    val attachmentUtil = ZDPAttachmentUtil.getInstance(context)
    val deskCommonUtil = DeskCommonUtil.getInstance()
    val prefUtil = ZohoDeskPrefUtil.getInstance(context)
    var serverErrorHeaderRes = R.string.DeskPortal_Errormsg_server_error_general
    /**
     * Holds an already resolved string, not a resource id, unlike serverErrorHeaderRes; initialize
     * resolves it again so it follows the current locale.
     */
    var serverErrorDescRes =
        deskCommonUtil.getString(context, R.string.DeskPortal_errormsg_server_error_desc)
    var serverErrorImg = R.drawable.zdp_ic_server_error
    var serverErrorImgDark = R.drawable.zdp_ic_server_error_night
    var noDataErrorRes = R.string.DeskPortal_Nodatamsg_general
    /**
     * Resolved from noDataErrorRes at construction, but initialize overwrites it with the general
     * no-data string, so a subclass that changes noDataErrorRes must also set this after
     * initialize.
     */
    var noDataErrorDescRes = deskCommonUtil.getString(context, noDataErrorRes)
    var noDataErrorImg = R.drawable.zdp_ic_no_data
    var noDataErrorImgDark = R.drawable.zdp_ic_no_data_night

    var uiHandler: ZPlatformOnDetailUIHandler? = null
    var navHandler: ZPlatformOnNavigationHandler? = null
    var screenTitle = ""
        set(value) {
            field = value
        }
    var isHideSideMenu = false
    var paginationTitle = ""
        set(value) {
            field = value
        }
    var gson = Gson()
        set(value) {
            field = value
        }
    var addBtnMsg = -1
    var reqKey = ""
        set(value) {
            field = value
        }
    /**
     * Assigned only in the download-all branch of doPerform, right before it is used there;
     * reading it earlier would throw because it is lateinit.
     */
    private lateinit var zipFileName: String
    var currentKBSearchCategory: String? = null
    var currentCommunitySearchCategory: String? = null
    /**
     * These three items are cached by bindSubmitTicketLiveChatHolder and toggled by
     * updateAttachmentDownloadViews; they stay null until that bind runs, and updates then skip
     * them.
     */
    private var downloadAllLabelView: ZPlatformViewData? = null
    private var downloadAllProgressView: ZPlatformViewData? = null
    private var downloadAllTickIcon: ZPlatformViewData? = null
    var attachmentData: ArrayList<ZDPortalAttachmentData>? = null
    /**
     * Set by bindDataError: true for data, network and no-data errors, and reset to false for any
     * other state it is given.
     */
    var isErrorShowing = false

    var currentContentData: ZPlatformContentPatternData?=null

    /**
     * The language seen at the last construction, initialize or resume; resumeFromBackStack
     * compares it with the current language to detect a change, and the language label shows it.
     */
    private var localLanguage = deskCommonUtil.getLanguage()

    var needRefresh = false

    /**
     * Only DOWNLOAD_NOT_STARTED lets doPerform start a new download-all; DOWNLOADING and
     * DOWNLOADED block it until a failure resets the status.
     */
    private var downloadAllAttachmentStatus = ZDPAttachmentStatus.DOWNLOAD_NOT_STARTED

    var liveChatHolder: ZPlatformViewData? = null

    /**
     * Set to true in resumeFromBackStack when the language changed; nothing here resets it.
     */
    var isLocaleChanged = false

    /**
     * When true, onBackPressed returns reqKey and getBundleForBackPress() instead of the default
     * result.
     */
    var needToPassDataOnBackPress=false

    /**
     * Starts true and is set true again by initialize; only onContentLoaded clears it, and
     * bindBottomNavigation reads it.
     */
    var isHideBottomActions = true

    /**
     * Notified through markAsDownloaded once a download-all finishes successfully.
     */
    var attachmentsBridge: ZDPortalAttachmentsBridge? = null

    /**
     * Runs once content is ready: it reveals the holders that bindSubmitTicketLiveChatHolder hid
     * and pushes them in a single header update. Holders that were never bound are null and are
     * skipped. Clearing isHideBottomActions affects only the next bindBottomNavigation call; the
     * bottom bar is not updated here.
     */
    var onContentLoaded: () -> Unit = {
        isHideBottomActions = false
        onWebContentLoaded()

        val list = arrayListOf<ZPlatformViewData>()
        liveChatHolder?.let {
            it.isHide = false
            list.add(it)
        }
        submitTicketHolder?.let {
            it.isHide = false
            list.add(it)
        }
        otherItemsHolder?.let {
            it.isHide = false
            list.add(it)
        }
        uiHandler?.updateHeaderItemUI(list)
    }


    /**
     * Cached while binding so that onContentLoaded, showHideToolbarProgress and subclasses can
     * update these items later without rebinding.
     */
    var submitTicketHolder: ZPlatformViewData? = null
    var otherItemsHolder: ZPlatformViewData? = null
    var shareViewHolder: ZPlatformViewData? =null
    var toolBarProgressBar: ZPlatformViewData? = null

    /**
     * Stores the status and makes each cached view visible only in its own state: the label for
     * DOWNLOAD_NOT_STARTED, the progress view for DOWNLOADING and the tick for DOWNLOADED. For
     * example, DOWNLOADING hides the label and the tick and shows the progress view. At most one
     * of the three is visible, and the bound ones go out in one container update.
     */
    private fun updateAttachmentDownloadViews(downloadAllAttachmentStatus: ZDPAttachmentStatus) {
        this.downloadAllAttachmentStatus = downloadAllAttachmentStatus
        val list = arrayListOf<ZPlatformViewData>()
        downloadAllLabelView?.let {
            list.add(it)
            it.isHide = downloadAllAttachmentStatus != ZDPAttachmentStatus.DOWNLOAD_NOT_STARTED
        }
        downloadAllProgressView?.let {
            it.isHide = downloadAllAttachmentStatus != ZDPAttachmentStatus.DOWNLOADING
            list.add(it)
        }
        downloadAllTickIcon?.let {
            it.isHide = downloadAllAttachmentStatus != ZDPAttachmentStatus.DOWNLOADED
            list.add(it)
        }
        uiHandler?.updateSegmentItemUI(ZPlatformUIProtoConstants.ZPSegmentType.container, list)
    }

    /**
     * Returns null when bindPoweredBy yields null, and otherwise the list it produced. In that
     * list the share icon gets its drawable and the bottom actions holder follows
     * isHideBottomActions.
     */
    override fun bindBottomNavigation(items: ArrayList<ZPlatformViewData>): ArrayList<ZPlatformViewData>? {

        ZDPCommonUtil.getInstance(context).bindPoweredBy(items)?.let {

            val shareIcon = it.firstOrNull { zpData -> zpData.key == "zpShareIcon" }
            shareIcon?.setImageData(
                null,
                deskCommonUtil.getDrawable(context, R.drawable.zdp_ic_article_share),
                null,
                null
            )

            val bottomHolder = it.firstOrNull { zpData -> zpData.key == "bottomActionsHolder" }
            // isHideBottomActions is true until onContentLoaded runs, so a bind before content
            // loads keeps the bottom actions hidden.
            bottomHolder?.isHide = isHideBottomActions

            return it
        }
        return null
    }

    override fun bindDataError(
        uiStateType: ZPUIStateType,
        items: ArrayList<ZPlatformViewData>
    ): ArrayList<ZPlatformViewData> {
        isErrorShowing =
            uiStateType == ZPUIStateType.dataError || uiStateType == ZPUIStateType.networkError || uiStateType == ZPUIStateType.noData
        // Dark or light error images are chosen on each call, so a theme switch applies on the
        // next error bind. The header goes in as a resource id and the descriptions as resolved
        // strings.
        return ZDPCommonUtil.getInstance(context).bindErrorData(
            uiStateType, items, serverErrorHeaderRes, serverErrorDescRes,
            deskCommonUtil.getString(context, noDataErrorRes),
            addBtnMsg, if (deskCommonUtil.isDarkTheme()) serverErrorImgDark else serverErrorImg,
            noDataErrorDescRes,
            if (deskCommonUtil.isDarkTheme()) noDataErrorImgDark else noDataErrorImg
        )
    }

    /**
     * First lets bindAttachmentHolder handle the attachment section, passing a null count when
     * attachmentData is null. It then walks the items by key, sets icons and strings, and caches
     * the holders and download views that later methods update. Both holders start hidden until
     * onContentLoaded shows them.
     */
    fun bindSubmitTicketLiveChatHolder(items: ArrayList<ZPlatformViewData>) {
        ZDPAttachmentUtil.getInstance(context).bindAttachmentHolder(items, attachmentData?.size)
        items.forEach {
            when (it.key) {
                "zpSubmitRequestHolder" -> {
                    submitTicketHolder = it
                    it.isHide = true
                }
                "zpSubmitRequestIcon" -> {
                    it.setImageData(
                        null,
                        deskCommonUtil.getDrawable(context, R.drawable.zdp_ic_details_submit_ticket),
                        null,
                        null
                    )
                }
                "zpSubmitRequestTitle" -> {
                    it.setData(deskCommonUtil.getString(context, R.string.DeskPortal_Helpcenter_title_submit_ticket_option))
                }
                "zpSubmitRequestDescription" -> {
                    it.setData(deskCommonUtil.getString(context, R.string.DeskPortal_Helpcenter_title_submit_ticket_desc))
                }
                "zpSubmitRequestButton" -> {
                    it.setData(deskCommonUtil.getString(context, R.string.DeskPortal_Dashboard_addticket_button))
                }
                "zpChatWithAIBotHolder" -> {
                    liveChatHolder = it
                    it.isHide = true
                }
                "zpChatWithAIBotIcon" -> {
                    it.setImageData(
                        null,
                        deskCommonUtil.getDrawable(context, R.drawable.zdp_ic_details_chat),
                        null,
                        null
                    )
                }
                "zpChatWithAIBotTitle" -> {
                    it.setData(deskCommonUtil.getString(context, R.string.DeskPortal_Helpcenter_title_submit_ticket_option))
                }
                "zpChatWithAIBotDescription" -> {
                    it.setData(deskCommonUtil.getString(context, R.string.DeskPortal_Helpcenter_title_submit_ticket_desc))
                }
                "zpChatWithAIBotButton" -> {
                    it.setData(deskCommonUtil.getString(context, R.string.DeskPortal_Dashboard_chat_button))
                }
                "shareBarHolder" -> {
                    shareViewHolder = it
                }
                "zpShareLabel" -> {
                    it.setData(deskCommonUtil.getString(context, R.string.DeskPortal_Options_share))
                }
                "zpShareIcon" -> {
                    it.setImageData(
                        null,
                        deskCommonUtil.getDrawable(context, R.drawable.zdp_ic_article_share),
                        null,
                        null
                    )
                }
                "zpFacebookIcon" -> {
                    it.setImageData(
                        null,
                        deskCommonUtil.getDrawable(context, R.drawable.zdp_ic_article_fb),
                        null,
                        null
                    )
                }
                "zpTwitterIcon" -> {
                    it.setImageData(
                        null,
                        deskCommonUtil.getDrawable(context, R.drawable.zdp_ic_article_twitter),
                        null,
                        null
                    )
                }
                "zpLinkedInIcon" -> {
                    it.setImageData(
                        null,
                        deskCommonUtil.getDrawable(context, R.drawable.zdp_ic_article_linked_in),
                        null,
                        null
                    )
                }
                "zpTagsTitle" -> {
                    it.setData(deskCommonUtil.getString(context, R.string.DeskPortal_Label_tags))
                }
                "zpTagsIcon" -> {
                    it.setImageData(
                        null,
                        deskCommonUtil.getDrawable(context, R.drawable.zdp_ic_tags),
                        null,
                        null
                    )
                }
                "zpAttachmentDownloadLabel" -> {
                    // Hidden by bindAttachmentHolder above for fewer than two files; otherwise
                    // visibility comes from the stored status, so rebinding during or after a
                    // download keeps showing the right view.
                    it.isHide = it.isHide || downloadAllAttachmentStatus != ZDPAttachmentStatus.DOWNLOAD_NOT_STARTED
                    downloadAllLabelView = it
                }
                "zpProgressView" -> {
                    // The state check makes a rebind during a download show the spinner again
                    // instead of the label.
                    it.isHide = downloadAllAttachmentStatus != ZDPAttachmentStatus.DOWNLOADING
                    downloadAllProgressView = it
                }
                "zpTickIcon" -> {
                    it.setImageData(
                        null,
                        deskCommonUtil.getDrawable(context, R.drawable.zdp_ic_select),
                        null,
                        null
                    )
                    // Shown only after a completed download-all, so a rebind keeps the finished
                    // state visible.
                    it.isHide = downloadAllAttachmentStatus != ZDPAttachmentStatus.DOWNLOADED
                    downloadAllTickIcon = it
                }
            }
        }
    }

    /**
     * Hook for the zpRetry action in doPerform; the default does nothing, so a subclass must
     * override it to reload.
     */
    open fun retryAction() {}

    /**
     * Forwards to the shared failure handler; isDependentAPIFailed defaults to false when the
     * caller omits it.
     */
    fun invokeOnFail(
        onFail: (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit,
        e: ZDPortalException?,
        isDependentAPIFailed: Boolean? = false
    ) {
        ZDPCommonUtil.getInstance(context).invokeOnFail(onFail, e, isDependentAPIFailed)
    }

    /**
     * Does nothing until bindTopNavigation has cached the zpIndicatorView item; after that it
     * toggles only that item in the top navigation segment.
     */
    fun showHideToolbarProgress(needShow: Boolean) {
        toolBarProgressBar?.let {
            it.isHide = !needShow
            uiHandler?.updateSegmentItemUI(
                ZPlatformUIProtoConstants.ZPSegmentType.topNavigationBar,
                it
            )
        }
    }

    /**
     * Mutates the given items in place and returns the same list. Visibility depends on
     * isHideSideMenu, read from the bundle in initialize, and on global settings.
     */
    override fun bindTopNavigation(items: ArrayList<ZPlatformViewData>): ArrayList<ZPlatformViewData> {

        items.forEach {
            when (it.key) {
                "zpsearchicon" -> {
                    it.isHide = isHideSideMenu
                    it.setImageData(
                        null,
                        deskCommonUtil.getDrawable(context, R.drawable.zdp_ic_action_search),
                        null,
                        null
                    )
                }

                "zpLanguageHolder" -> {
                    // The whole language holder is hidden unless the language chooser is enabled.
                    it.isHide = !deskCommonUtil.isLangChooserEnabled(context)
                }
                "zpLanguage" -> {
                    // Shows the display name of localLanguage, the language captured at the last
                    // initialize or resume, not a value read fresh here.
                    it.setData(
                        ZDPCommonUtil.getInstance(context).getDisplayLanguage(localLanguage)
                    )
                }
                "zpLanguageDownArrow" -> {
                    it.setImageData(null, DeskCommonUtil.getInstance().getDrawable(context, R.drawable.zdp_ic_arrow_down), null, null)
                }

                "zpback" -> {
                    it.setImageData(
                        null,
                        deskCommonUtil.getDrawable(context, R.drawable.zdp_ic_arrow_back),
                        null,
                        null
                    )
                }

                "zpscreentitle" -> {
                    it.setData(screenTitle)
                }

                "zpMenu" -> {
                    // Hidden when the opening bundle asked for it or when the side menu is
                    // disabled globally; either one is enough.
                    it.isHide = isHideSideMenu || !deskCommonUtil.isSideMenuEnabled()
                    it.setImageData(
                        null,
                        deskCommonUtil.getDrawable(context, R.drawable.zdp_ic_menu_hamburger),
                        null,
                        null
                    )
                }

                "zpIndicatorView" -> {
                   toolBarProgressBar = it
                }
            }
        }

        return items
    }

    override fun doPerform(actionKey: String, data: ZPlatformPatternData?) {
        // Routes platform action keys. Keys with no case here are ignored, and a null navHandler
        // makes the navigation branches no-ops.
        when(actionKey) {
            "backPress" -> {
                navHandler?.onBackPressed()
            }

            "zpsearch", "onLangChoserClick" -> {
                // Search and the language chooser share one path; getBundle builds a different
                // bundle for each key.
                navHandler?.let {
                    val builder = ZPlatformNavigationData.invoke()
                        .add()
                        .passData(getBundle(actionKey))
                    it.startNavigation(builder.build())
                }
            }

            "zpRetry" -> {
                retryAction()
            }

            "zpSubmitRequestButtonClicked" -> {}

            "zpChatWithAIBotButtonClicked" -> {}

            "zpAttachmentDownloadAll" -> {
                // Starts only when no download-all is running or done and attachment data exists,
                // so repeated taps while downloading do nothing.
                if ((downloadAllAttachmentStatus == ZDPAttachmentStatus.DOWNLOAD_NOT_STARTED) && attachmentData != null) {
                    // A new zip name is generated for every attempt, including retries after a
                    // failure.
                    zipFileName = deskFileHandler.getZipFileName(context)
                    navHandler?.let {
                        // The request key is the action key, so the document writer's result comes
                        // back to onResultData under zpAttachmentDownloadAll.
                        val builder = ZPlatformNavigationData.invoke()
                            .setRequestKey(actionKey)
                            .add()
                            .setNavigationKey("startDocumentWriter")
                            .setDocumentWriterData(
                                zipFileName,
                                deskCommonUtil.getAttachmentType(zipFileName)
                            ).build()
                        it.startNavigation(builder)
                    }
                }
            }
        }
    }

    /**
     * For search, the bundle holds reqKey plus the current module and the KB and community
     * category ids, each of which may be null. For the language chooser, the bundle built above is
     * dropped and the pick-list bundle is returned instead. Any other key gets only reqKey.
     */
    open fun getBundle(actionKey: String): Bundle {
        val bundle = Bundle()
        bundle.putString("reqKey", actionKey)
        if (actionKey == "zpsearch") {
            bundle.apply {
                putString("currentModule", currentModuleId)
                putString("kbSearchCategoryId", currentKBSearchCategory)
                putString("communitySearchCategoryId", currentCommunitySearchCategory)
            }
        } else if (actionKey == "onLangChoserClick") {
            return zdpCommonUtil.getBundleForPickList(
                zdpCommonUtil.getMapForLangMenu(),
                deskCommonUtil.getString(context, R.string.DeskPortal_Dashboard_lang_title),
                localLanguage
            )
        }
        return bundle
    }

    /**
     * The default carries just needRefresh; onBackPressed uses it only when
     * needToPassDataOnBackPress is true.
     */
    open fun getBundleForBackPress(): Bundle {
        val bundle = Bundle()
        bundle.putBoolean("needRefresh", needRefresh)
        return bundle
    }

    /**
     * Resets per-screen state before content binds: the bottom actions are hidden again, and the
     * error strings are resolved again so a locale change since construction shows up. It then
     * stores the handlers that later updates depend on.
     */
    override fun initialize(
        bundle: Bundle?,
        onSuccess: () -> Unit,
        onFail: (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit,
        detailUIHandler: ZPlatformOnDetailUIHandler,
        navigationHandler: ZPlatformOnNavigationHandler
    ) {
        isHideBottomActions = true
        serverErrorDescRes =
            deskCommonUtil.getString(context, R.string.DeskPortal_errormsg_server_error_desc)

        noDataErrorDescRes = deskCommonUtil.getString(context, R.string.DeskPortal_Nodatamsg_general)

        this.uiHandler = detailUIHandler
        this.navHandler = navigationHandler
        bundle?.let {
            // reqKey is overwritten only when the bundle carries it; otherwise the previous value
            // stays.
            it.getString("reqKey")?.let {
                reqKey = it
            }
        }
        bundle?.apply {
            // getBoolean gives false when the key is absent; with a null bundle, isHideSideMenu
            // keeps its earlier value.
            isHideSideMenu = getBoolean("isHideSideMenu")
        }
        // Snapshot of the current language; resumeFromBackStack compares against it later.
        localLanguage = deskCommonUtil.getLanguage()
        // Language-sheet results come back through onResultData, which then runs
        // resumeFromBackStack.
        navHandler?.subscribeForResult("onLangChanged")
    }

    open fun triggerAnEvent(
        screenName: ScreenName?,
        event: Event?,
        sourceOfEvent: SourceOfTheEvent?,
        actionName: ActionName?,
        portalName: String?,
        helpCenterLanguageCode: String?,
    ) {
        deskCommonUtil.checkAndTriggerEvent(
            screenName,
            event,
            sourceOfEvent,
            actionName,
            portalName,
            helpCenterLanguageCode
        )
    }

    override fun isItemCacheNeeded(): Boolean {
        return super.isItemCacheNeeded()
    }

    override fun onBackPressed(): Pair<Boolean, Pair<String, Bundle>> {
        // Removing this binder from the remove list first stops a later resumeFromBackStack from
        // popping it again.
        ZDPCommonUtil.getInstance(context).removeFromRemoveList(this)
        return if(needToPassDataOnBackPress)
        {
            // Returns false paired with reqKey and getBundleForBackPress() instead of the default
            // result.
            Pair(false,Pair(reqKey,getBundleForBackPress()))
        }else{
            super.onBackPressed()
        }
    }

    /**
     * Runs two independent checks. A binder marked in the remove list pops itself; otherwise a
     * screen whose module differs from the selected module sends its module id back under
     * reqKeySideMenu. The language check runs either way.
     */
    override fun resumeFromBackStack() {
        super.resumeFromBackStack()
        if (ZDPCommonUtil.getInstance(context).isAvailableInRemoveList(this)) {
            navHandler?.onBackPressed()
        } else if (currentModuleId != null && (zdpCommonUtil.currentSelectedModule != currentModuleId)) {
            navHandler?.setResult(
                "reqKeySideMenu",
                Bundle().apply { putString("currentModuleId", currentModuleId) }
            )
        }
        if (deskCommonUtil.isLanguageChanged(localLanguage)) {
            isLocaleChanged = true
            // localLanguage is updated before the restart; without that, every later resume would
            // see a change and restart again.
            localLanguage = deskCommonUtil.getLanguage()
            navHandler?.restartFragment()
        }
    }

    override fun onResultData(requestKey: String, result: Bundle?) {
        super.onResultData(requestKey, result)
        when (requestKey) {
            // The language sheet's choice: the screen restarts in the new language.
            "onLangChanged" -> resumeFromBackStack()
            "zpAttachmentDownloadAll" -> {
                // The chosen document URI comes from the result Intent's data. With no result, no
                // Intent or no URI, nothing happens and the status stays as it was.
                val uri = (result?.get("ZPlatformResultIntent") as Intent?)?.data
                uri?.let {
                    // DOWNLOADING is set before the download starts, which blocks another start
                    // from doPerform while it runs.
                    updateAttachmentDownloadViews(ZDPAttachmentStatus.DOWNLOADING)
                    attachmentData?.let {
                            // On success the bridge is told the files are downloaded and the tick
                            // shows; on failure the status goes back to DOWNLOAD_NOT_STARTED, so
                            // the label returns and the user can try again.
                            attachmentUtil.downloadAll(it, uri, {
                                attachmentsBridge?.markAsDownloaded()
                                updateAttachmentDownloadViews(ZDPAttachmentStatus.DOWNLOADED)
                            }) { updateAttachmentDownloadViews(ZDPAttachmentStatus.DOWNLOAD_NOT_STARTED) }
                    }
                }
            }
        }
    }
    /**
     * Hook called from onContentLoaded; it is separate from the two-argument overload, which only
     * delegates.
     */
    open fun onWebContentLoaded() {}


    override fun getZPlatformViewPagerData(
        t: String,
        pe: String
    ): ArrayList<ZPlatformPageContentPatternData> {
        return super.getZPlatformViewPagerData(t, pe)
    }

    override fun getZPlatformSuggestionData(p: CharSequence?): ArrayList<ZPlatformContentPatternData> {
        return super.getZPlatformSuggestionData(p)
    }

    override fun bindNestedListItem(
        mainData: ZPlatformContentPatternData?,
        items: ArrayList<ZPlatformViewData>?
    ): ArrayList<ZPlatformViewData> {
        return super.bindNestedListItem(mainData, items)
    }

    override fun bindItems(
        mainData: ZPlatformContentPatternData,
        items: ArrayList<ZPlatformViewData>
    ): ArrayList<ZPlatformViewData> {
        return super.bindItems(mainData, items)
    }

    override fun bindSearch(items: ArrayList<ZPlatformViewData>?): ArrayList<ZPlatformViewData> {
        return super.bindSearch(items)
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
    }

    override fun downloadImage(photoUrl: String, onCompletion: (GlideUrl, String?) -> Unit) {
        // LogoUrlCallback hands photoUrl back as the second argument, so onCompletion gets the
        // built GlideUrl together with the URL it came from.
        deskCommonUtil.buildLogoURL(context, photoUrl,LogoUrlCallback(onCompletion, photoUrl))
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
    }

    override fun passData(): Bundle? {
        return super.passData()
    }

    override fun onTextSubmit(
        groupKey: String?,
        key: String?,
        value: String?
    ) {
        super.onTextSubmit(groupKey, key, value)
    }

    override fun onTextChange(groupKey: String, key: String, value: String?) {
        super.onTextChange(groupKey, key, value)
    }

    override fun onCheckedChange(
        groupKey: String?,
        key: String?,
        isChecked: Boolean
    ) {
        super.onCheckedChange(groupKey, key, isChecked)
    }

    override fun onRequestPermissionsResult(permissionsResult: MutableList<ZPlatformPermissionResult>?) {
        super.onRequestPermissionsResult(permissionsResult)
    }

    override fun onCheckPermissionsResult(permissionResult: MutableList<ZPlatformPermissionResult>?) {
        super.onCheckPermissionsResult(permissionResult)
    }

    override fun onPageSelected(groupKey: String, key: String, position: Int) {
        super.onPageSelected(groupKey, key, position)
    }

    override fun onFocusChange(groupKey: String?, key: String?, hasFocus: Boolean) {
        super.onFocusChange(groupKey, key, hasFocus)
    }

    override fun onWebContentLoaded(groupkey: String?, key: String?) {
        super.onWebContentLoaded(groupkey, key)
    }
}
