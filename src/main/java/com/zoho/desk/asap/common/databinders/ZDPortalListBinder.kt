/*
 * Serves as the base for list screens driven by a platform UI framework: it holds shared helpers,
 * error-screen resources, the paging position and the rows currently shown, and answers the
 * framework's callbacks. initialize stores the UI and navigation handlers and reads the request
 * key, title, search and side-menu flags, which bindTopNavigation and bindDataError later turn
 * into toolbar and error views. doPerform routes action keys to retry, navigation, back press or a
 * "download all" flow. That flow opens a document writer first and only downloads in onResultData
 * once a destination URI comes back. Load failures go through checkDataAndInvokeOnFail or
 * handleListError, which choose between a toast, a full error screen or just stopping load-more,
 * based on currentListData and fromIdx.
 */
package com.zoho.desk.asap.common.databinders

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.bumptech.glide.load.model.GlideUrl
import com.google.gson.Gson
import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.api.util.ZohoDeskPrefUtil
import com.zoho.desk.asap.common.R
import com.zoho.desk.asap.common.utils.DeskCommonUtil
import com.zoho.desk.asap.common.utils.DeskFileHandler
import com.zoho.desk.asap.common.utils.ZDPAttachmentStatus
import com.zoho.desk.asap.common.utils.ZDPAttachmentUtil
import com.zoho.desk.asap.common.utils.ZDPCommonConstants
import com.zoho.desk.asap.common.utils.ZDPCommonUtil
import com.zoho.desk.asap.common.utils.ZDPortalAttachmentData
import com.zoho.desk.asap.common.utils.ZDeskEvents
import com.zoho.desk.platform.binder.core.ZPlatformListDataBridge
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformNavigationData
import com.zoho.desk.platform.binder.core.data.ZPlatformPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnListUIHandler
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnNavigationHandler
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants.ZPUIStateType

/**
 * Subclasses supply the screen's data through the open hooks (getAttachmentData, retryAction,
 * getBundleForBackPress, handleSilentRefresh). currentModuleId is compared with the selected
 * module whenever the screen returns from the back stack.
 */
abstract class ZDPortalListBinder(val context :  Context, var currentModuleId: String? = null) : ZPlatformListDataBridge {

    val attachmentUtil: ZDPAttachmentUtil = ZDPAttachmentUtil.getInstance(context)
    val deskCommonUtil: DeskCommonUtil = DeskCommonUtil.getInstance()
    val zdpCommonUtil: ZDPCommonUtil = ZDPCommonUtil.getInstance(context)
    val deskFileHandler: DeskFileHandler = DeskFileHandler(context)
    var uiHandler : ZPlatformOnListUIHandler? = null
    var navHandler: ZPlatformOnNavigationHandler? = null
    var savedInstanceBundle: Bundle? = null
    val prefUtil = ZohoDeskPrefUtil.getInstance(context)
    var isErrorShowing = false
    var serverErrorHeaderRes = R.string.DeskPortal_Errormsg_server_error_general
    /**
     * Unlike the neighbouring integer resource ids, this field holds resolved text. initialize
     * reloads it, and noDataErrorDescRes too, so values read at construction are replaced there.
     */
    var serverErrorDescRes = deskCommonUtil.getString(context, R.string.DeskPortal_errormsg_server_error_desc)
    var networkErrorDescRes = R.string.DeskPortal_errormsg_no_network_connection_desc
    var networkErrorToastRes = R.string.DeskPortal_errormsg_no_network_connection_toast
    var noDataErrorHeaderRes = R.string.DeskPortal_Nodatamsg_general
    var noDataErrorDescRes: String = deskCommonUtil.getString(context, R.string.DeskPortal_Nodatamsg_general)
    var noDataErrorImg = R.drawable.zdp_ic_no_data
    var noDataErrorImgDark = R.drawable.zdp_ic_no_data_night
    var addBtnMsg = -1
    var screenTitle: String = ""
    var gson = Gson()
    var searchString: String?= null
    var isHideSideMenu = false
    var reqKey: String = ""
    var currentListData: ArrayList<ZPlatformContentPatternData> = arrayListOf()
    var oldListData: ArrayList<ZPlatformContentPatternData> = arrayListOf()
    var toolBarProgressBar: ZPlatformViewData?= null
    private var filesArray: ArrayList<String> = arrayListOf()
    var needToPassDataOnBackPress = false
    var needRefresh = false
    /**
     * Value 1 marks the first page: handleSilentRefresh resets it to 1, and the error handlers
     * treat a failure at 1 as a first-page failure that clears the list.
     */
    var fromIdx = 1
    /**
     * Captured at construction and refreshed in initialize; resumeFromBackStack passes it to
     * isLanguageChanged to decide whether the fragment must restart.
     */
    private var localLanguage = DeskCommonUtil.getInstance().getLanguage()
    var currentCommunitySearchCategory : String? = null
    var currentKBSearchCategory : String? = null
    var selectedTag: String? = null
    var listHasData: Boolean = false
    var isSearchEnabled = false
    var isSearchAvailale = true
    private var zipFileName : String? = null
    /**
     * The three view maps and downloadAllStatus are keyed by the row's unique id. Because the
     * status outlives the views, a row that is bound again gets the right visibility back from
     * bindAttachmentItems.
     */
    private var downloadAllLabelViewMap = HashMap<String,ZPlatformViewData>()
    private var downloadAllProgressViewMap = HashMap<String,ZPlatformViewData>()
    private var downloadAllTickIconViewMap = HashMap<String,ZPlatformViewData>()

    private var downloadAllStatus = HashMap<String,ZDPAttachmentStatus>()
    var selectedItem: ZPlatformContentPatternData? = null
    var attachmentsBridge = HashMap<String, ZDPortalAttachmentsBridge>()
    /**
     * Kept between doPerform and onResultData, because the download only starts after the document
     * writer returns a URI.
     */
    private var dataList: ArrayList<ZDPortalAttachmentData>? = null

    /**
     * Returns null by default, so "download all" does nothing unless a subclass supplies the row's
     * attachments.
     */
    open fun getAttachmentData(patternData: ZPlatformContentPatternData): ArrayList<ZDPortalAttachmentData>? {
        return null
    }

    /**
     * Leaves exactly one of the three views visible for a status. For example, DOWNLOADING hides
     * the label and tick and shows the progress view. Only views already registered for the key
     * are pushed, through a pattern data that uses the key as both of its ids.
     */
    private fun updateDownloadALLProgress(key: String, status: ZDPAttachmentStatus) {
        downloadAllStatus[key] = status
        val listOfItems = ArrayList<ZPlatformViewData>()
        downloadAllLabelViewMap[key]?.run {
            isHide = status != ZDPAttachmentStatus.DOWNLOAD_NOT_STARTED
            listOfItems.add(this)
        }
        downloadAllTickIconViewMap[key]?.run {
            isHide = status != ZDPAttachmentStatus.DOWNLOADED
            listOfItems.add(this)
        }
        downloadAllProgressViewMap[key]?.run {
            isHide = status != ZDPAttachmentStatus.DOWNLOADING
            listOfItems.add(this)
        }
        uiHandler?.updateData(ZPlatformContentPatternData(key, key), listOfItems)
    }

    override fun doPerform(actionKey: String, data: ZPlatformPatternData?) {
        // Kept so onResultData knows which row's key to update once the document writer answers.
        selectedItem = data as ZPlatformContentPatternData?
        when(actionKey) {
            "zpRetry" -> {
                retryAction()
            }
            "onMenuClick", "onLangChoserClick", "zpsearch" -> {
                // getBundle always puts the action key under "reqKey", plus extra entries for the
                // language chooser and search.
                navHandler?.startNavigation(ZPlatformNavigationData.invoke()
                    .add().passData(getBundle(actionKey))
                    .build())
            }
            "backPress" -> {
                navHandler?.onBackPressed()
            }
            "zpAttachmentDownloadAll" -> {
                val dataList = getAttachmentData(data as ZPlatformContentPatternData)
                // An early return here leaves zipFileName and the stored dataList unchanged.
                if(dataList == null) {
                    return
                }
                zipFileName = deskFileHandler.getZipFileName(context)
                if(zipFileName != null) {
                    // The request key equals the action key, so the writer's result reaches
                    // onResultData under "zpAttachmentDownloadAll".
                    navHandler?.startNavigation(ZPlatformNavigationData.invoke()
                        .setRequestKey(actionKey).setNavigationKey("startDocumentWriter")
                        .setDocumentWriterData(zipFileName!!, deskCommonUtil.getAttachmentType(zipFileName!!))
                        .build())
                }
                // Stored even when no zip name was produced. In that case no writer opens, so
                // onResultData is never reached with it.
                this.dataList = dataList
            }
        }
    }

    /**
     * Registers the row's label, progress and tick views for later updates. The stored status is
     * applied only if one exists; otherwise each view keeps the visibility it was bound with.
     */
    fun bindAttachmentItems(data: ZPlatformContentPatternData, items: ArrayList<ZPlatformViewData>) {
        for(item in items) {
            when(item.key) {

                "zpAttachmentDownloadLabel" -> {
                    downloadAllStatus[data.getUniqueId()]?.let {
                        item.isHide = it != ZDPAttachmentStatus.DOWNLOAD_NOT_STARTED
                    }
                    downloadAllLabelViewMap[data.getUniqueId()] = item
                    item.setData(deskCommonUtil.getString(context, R.string.DeskPortal_Label_download_all))
                }

                "zpProgressView" -> {
                    downloadAllStatus[data.getUniqueId()]?.let {
                        item.isHide = it!= ZDPAttachmentStatus.DOWNLOADING
                    }
                    downloadAllProgressViewMap[data.getUniqueId()] = item
                }

                "zpTickIcon" -> {
                    downloadAllStatus[data.getUniqueId()]?.let {
                        item.isHide = it!= ZDPAttachmentStatus.DOWNLOADED
                    }
                    item.setImageData(null, deskCommonUtil.getDrawable(context, R.drawable.zdp_ic_select))
                    downloadAllTickIconViewMap[data.getUniqueId()] = item
                }
            }
        }
    }

    /**
     * Subclasses can override this to add keys for other actions. The base version handles only
     * the language chooser and search.
     */
    open fun getBundle(actionKey: String): Bundle {
        val bundle = Bundle()
        bundle.putString("reqKey", actionKey)
        when(actionKey) {
            "onLangChoserClick" -> {
                val map = zdpCommonUtil.getMapForLangMenu()
                bundle.putAll(zdpCommonUtil.getBundleForPickList(map, deskCommonUtil.getString(context, R.string.DeskPortal_Dashboard_lang_title), localLanguage))
            }
            "zpsearch" -> {
                bundle.putString("currentModule", currentModuleId)
                bundle.putString("kbSearchCategoryId", currentKBSearchCategory)
                bundle.putString("communitySearchCategoryId", currentCommunitySearchCategory)
            }
        }
        return bundle
    }

    /**
     * reqKey and screenTitle are taken from the bundle only when uiHandler reports no saved state.
     * onSuccess and onFail are not called here.
     */
    override fun initialize(bundle: Bundle?, onSuccess: () -> Unit, onFail: (uiStateType: ZPUIStateType) -> Unit, uiHandler: ZPlatformOnListUIHandler, navHandler: ZPlatformOnNavigationHandler) {
        serverErrorDescRes = deskCommonUtil.getString(context, R.string.DeskPortal_errormsg_server_error_desc)
        noDataErrorDescRes = deskCommonUtil.getString(context, R.string.DeskPortal_Nodatamsg_general)
        this.uiHandler = uiHandler
        this.navHandler = navHandler
        savedInstanceBundle = uiHandler?.getSavedInstanceState()
        if(savedInstanceBundle == null) {
            bundle?.getString("reqKey")?.let {
                reqKey = it
            }
            bundle?.getString("screenTitle")?.let {
                screenTitle = it
            }
        }
        // Read on every initialize. A missing key yields false, because Bundle.getBoolean defaults
        // to false.
        bundle?.let {
            isSearchEnabled = it.getBoolean(ZDPCommonConstants.BUNDLE_KEY_IS_GLOBAL_SEARCH)
        }
        bundle?.let {
            isHideSideMenu = it.getBoolean("isHideSideMenu")
        }
        localLanguage = deskCommonUtil.getLanguage()
    }

    override fun bindTopNavigation(items: ArrayList<ZPlatformViewData>): ArrayList<ZPlatformViewData> {
        for(item in items) {
            when(item.key) {
                "zpsearchicon" -> item.setImageData(null, deskCommonUtil.getDrawable(context, R.drawable.zdp_ic_action_search)).apply {
                    // Hidden when search is unavailable or when the side menu is hidden.
                    isHide = !isSearchAvailale || isHideSideMenu
                }
                "zpscreentitle" -> item.setData(screenTitle)
                "zpIndicatorView" -> {
                    // Captured so showHideToolbarProgress can toggle it later. Until this binding
                    // runs, that method has no effect.
                    toolBarProgressBar = item
                }
                "zpLanguage" -> {
                    item.setData(ZDPCommonUtil.getInstance(context).getDisplayLanguage(localLanguage))
                }
                "zpLanguageDownArrow" -> item.setImageData(null, DeskCommonUtil.getInstance().getDrawable(context, R.drawable.zdp_ic_arrow_down))
                "zpback" -> {
                    item.setImageData(null, deskCommonUtil.getDrawable(context, R.drawable.zdp_ic_arrow_back))
                }
                "zpLanguageHolder" -> item.isHide = !deskCommonUtil.isLangChooserEnabled(context)
                "zpMenu" -> {
                    // Shown only if this screen does not hide the side menu and the side menu is
                    // enabled globally.
                    item.isHide = isHideSideMenu || !deskCommonUtil.isSideMenuEnabled()
                    item.setImageData(null, deskCommonUtil.getDrawable(context, R.drawable.zdp_ic_menu_hamburger))
                }
            }
        }
        return items
    }

    override fun bindBottomNavigation(items: ArrayList<ZPlatformViewData>): ArrayList<ZPlatformViewData> {
        return ZDPCommonUtil.getInstance(context).bindPoweredBy(items)
    }

    override fun downloadImage(photoUrl: String, onCompletion: (GlideUrl?, String) -> Unit) {
        // The completion receives the built URL together with the original photoUrl, so the caller
        // can match the result to its request.
        deskCommonUtil.buildLogoURL(context, photoUrl, object : DeskCommonUtil.ImgURLCallback() {
            override fun onImgURLConstructed(imgURLResource: GlideUrl) {
                onCompletion(imgURLResource, photoUrl)
            }
        })
    }


    override fun bindDataError(uiStateType: ZPUIStateType, items: ArrayList<ZPlatformViewData>): ArrayList<ZPlatformViewData> {
        // Records that an error screen is up. The image is picked by theme, and the no-data header
        // is formatted with searchString.
        isErrorShowing = true
        val imageRes = if (deskCommonUtil.isDarkTheme()) noDataErrorImgDark else noDataErrorImg
        return ZDPCommonUtil.getInstance(context).bindErrorData(uiStateType, items, serverErrorHeaderRes, serverErrorDescRes, deskCommonUtil.getString(context, noDataErrorHeaderRes, searchString), addBtnMsg, noDataErrorDesc = noDataErrorDescRes, noDataImg = imageRes)
    }

    override fun onResultData(requestKey: String, bundle: Bundle?) {
        super.onResultData(requestKey, bundle)
        if(requestKey == "zpAttachmentDownloadAll") {
            // The writer's chosen document arrives as the data of the result intent. With no URI,
            // for example when the user cancels, nothing changes.
            val uri = (bundle?.get("ZPlatformResultIntent") as Intent?)?.data
            if(uri != null) {
                // The row key is read from selectedItem here, before the download starts, so both
                // callbacks update that same row.
                selectedItem?.uniqueId?.let {
                    updateDownloadALLProgress(it, ZDPAttachmentStatus.DOWNLOADING)
                    dataList?.let { list ->
                        attachmentUtil.downloadAll(list, uri, {
                            updateDownloadALLProgress(it, ZDPAttachmentStatus.DOWNLOADED)
                            attachmentsBridge[it]?.markAsDownloaded()
                        }, {
                            updateDownloadALLProgress(it, ZDPAttachmentStatus.DOWNLOAD_NOT_STARTED)
                        })
                    }
                }
            }
        } else if(bundle?.getBoolean("needRefresh") == true) {
            handleSilentRefresh()
        }
    }

    override fun resumeFromBackStack() {
        super.resumeFromBackStack()
        // A screen that is in the remove list closes itself. Otherwise, if the selected module has
        // changed since this screen was set up, it reports its own module id under
        // "reqKeySideMenu".
        if(ZDPCommonUtil.getInstance(context).isAvailableInRemoveList(this)) {
            navHandler?.onBackPressed()
        } else if(currentModuleId != null && zdpCommonUtil.currentSelectedModule != currentModuleId) {
            navHandler?.setResult("reqKeySideMenu", Bundle().apply {
                putString("currentModuleId", currentModuleId)
            })
        }
        // Checked separately from the branches above, so a language change restarts the fragment
        // even after one of them has run.
        if(deskCommonUtil.isLanguageChanged(localLanguage))  {
            localLanguage = deskCommonUtil.getLanguage()
            navHandler?.restartFragment()
        }
    }

    override fun onBackPressed(): Pair<Boolean, Pair<String, Bundle?>> {
        // Removed from the remove list first, so the check in resumeFromBackStack no longer
        // applies to this screen.
        ZDPCommonUtil.getInstance(context).removeFromRemoveList(this)
        // When set, the back press returns reqKey together with the subclass's result bundle
        // instead of taking the default handling.
        return if(needToPassDataOnBackPress) {
            Pair(false, Pair(reqKey, getBundleForBackPress()))
        } else {
            super.onBackPressed()
        }
    }

    open fun retryAction() {

    }

    open fun getBundleForBackPress(): Bundle {
        return Bundle()
    }

    /**
     * Shows the toolbar progress, restarts paging at the first page and puts in a new empty list,
     * so the error logic treats the reload as a first page.
     */
    open fun handleSilentRefresh() {
        showHideToolbarProgress(true)
        fromIdx = 1
        currentListData = arrayListOf()
        uiHandler?.refresh()
    }

    // With data already listed, error code 101 only shows a toast instead of the error screen
    fun checkDataAndInvokeOnFail(onFail: (ZPUIStateType) -> Unit, e: ZDPortalException?) {
        // Example: with 20 rows shown and error code 101, only a toast appears and the rows stay.
        // With no rows, or a failure on the first page, the list is cleared and the error screen
        // is shown. A later page that fails with any other code just stops load-more.
        if(currentListData.isNotEmpty() && e?.errorCode == 101) {
            invokeOnFail(onFail, e, true)
        } else if(currentListData.isEmpty() || fromIdx == 1) {
            currentListData.clear()
            invokeOnFail(onFail, e)
        } else {
            uiHandler?.enableLoadMore(false)
        }
    }

    /**
     * Applies the same three-way decision as checkDataAndInvokeOnFail.
     */
    fun handleListError(onFail: (ZPUIStateType) -> Unit, e: ZDPortalException?) {
        if(currentListData.isNotEmpty() && e?.errorCode == 101) {
            invokeOnFail(onFail, e, true)
        } else if(currentListData.isEmpty() || fromIdx == 1) {
            currentListData.clear()
            invokeOnFail(onFail, e)
        } else {
            uiHandler?.enableLoadMore(false)
        }

    }

    /**
     * Always hides the toolbar progress and stops load-more. The toast path returns before
     * clearData, so the rows already shown stay on screen.
     */
    fun invokeOnFail(onFail: (ZPUIStateType) -> Unit, e: ZDPortalException?, needToast: Boolean? = false) {
        showHideToolbarProgress(false)
        uiHandler?.enableLoadMore(false)
        if(needToast == true) {
            // The toast text comes from getErrorMessage, chosen among the server, network and
            // no-data resources according to the exception.
            uiHandler?.showToast(deskCommonUtil.getString(context, ZDPCommonUtil.getInstance(context).getErrorMessage(e, serverErrorHeaderRes, networkErrorToastRes, noDataErrorHeaderRes)))
            return
        }
        uiHandler?.clearData()
        // Only this path clears the UI data and hands the failure to the shared invokeOnFail,
        // which reports it through onFail.
        ZDPCommonUtil.getInstance(context).invokeOnFail(onFail, e, needToast)
    }

    fun showHideToolbarProgress(isShow: Boolean) {
        // Does nothing until bindTopNavigation has captured the indicator view. The change is
        // pushed as a top navigation bar update.
        toolBarProgressBar?.run {
            isHide = !isShow
            uiHandler?.updateSegmentItemUI(ZPlatformUIProtoConstants.ZPSegmentType.topNavigationBar, this)
        }
    }

    /**
     * Open so subclasses can intercept events. The base version only forwards all arguments to
     * checkAndTriggerEvent.
     */
    open fun triggerAnEvent(screenName: ZDeskEvents.ScreenName, event: ZDeskEvents.Event, sourceOfTheEvent: ZDeskEvents.SourceOfTheEvent, actionName: ZDeskEvents.ActionName, targetId: String?, additionalValues: String?) {
        deskCommonUtil.checkAndTriggerEvent(screenName, event, sourceOfTheEvent, actionName, targetId, additionalValues)
    }
}
