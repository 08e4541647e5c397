/*
 * Provides a base for edit-list form screens with attachments. It binds the top bar, the error
 * views and the powered-by views, routes UI actions, and tracks each attachment through upload and
 * deletion. Subclasses supply uploadToServer, deleteFromServer, sendAction and retryAction, and
 * this class calls them from the attachment result flow and the send action. The
 * uploadedAttachment map is the shared state: picker results add or remove entries, upload
 * callbacks update them, and the top-bar count view mirrors its size. pendingCount blocks sending
 * until every started upload has answered, and onBackPressed either asks for confirmation or
 * clears attachments before leaving.
 */
package com.zoho.desk.asap.common.databinders

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.os.Bundle

import androidx.annotation.CallSuper

import com.zoho.desk.asap.api.ZDPortalCallback
import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.api.response.ASAPAttachment
import com.zoho.desk.asap.api.response.ASAPAttachmentUploadResponse
import com.zoho.desk.asap.api.util.ZohoDeskPrefUtil
import com.zoho.desk.asap.common.R
import com.zoho.desk.asap.common.utils.Attachment
import com.zoho.desk.asap.common.utils.DeskCommonUtil
import com.zoho.desk.asap.common.utils.DeskFileHandler
import com.zoho.desk.asap.common.utils.ZDPAttachmentUtil
import com.zoho.desk.asap.common.utils.ZDPCommonUtil
import com.zoho.desk.asap.common.utils.ZDPortalAttachmentData
import com.zoho.desk.asap.common.utils.ZDeskEvents.ActionName
import com.zoho.desk.asap.common.utils.ZDeskEvents.Event
import com.zoho.desk.asap.common.utils.ZDeskEvents.ScreenName
import com.zoho.desk.asap.common.utils.ZDeskEvents.SourceOfTheEvent
import com.zoho.desk.platform.binder.core.ZPlatformEditListDataBridge
import com.zoho.desk.platform.binder.core.data.ZPlatformNavigationData
import com.zoho.desk.platform.binder.core.data.ZPlatformPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnEditListUIHandler
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnNavigationHandler
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants

import com.google.gson.Gson

import java.io.File
import java.io.FileNotFoundException

abstract class ZDPortalEditListBinder(c: Context) : ZPlatformEditListDataBridge {

    val zdpCommonUtil = ZDPCommonUtil.getInstance(c)
    val deskCommonUtil = DeskCommonUtil.getInstance()
    val attachmentUtil = ZDPAttachmentUtil.getInstance(c)
    val prefUtil = ZohoDeskPrefUtil.getInstance(c)
    val context: Context = c

    var uiHandler: ZPlatformOnEditListUIHandler? = null
    /**
     * Hides the send item and the attachment holder in bindTopNavigation while true. Subclasses
     * set it; this class only reads it.
     */
    var isdataloading = false
    var isErrorShowing = false
    var isSaveAsDraft = false
    var screenTitle : String = ""
    var gson = Gson()
    /**
     * Both maps are keyed by field id and read by enableDisableError: this one holds the view that
     * shows the message, and errorViewHolderMap holds the row whose visibility is toggled.
     */
    var errorViewMap = hashMapOf<String, ZPlatformViewData>()
    var errorViewHolderMap = hashMapOf<String, ZPlatformViewData>()
    var attachmentCount : Int = 0
    /**
     * Counts uploads that were started and have not answered yet. It is raised before
     * uploadToServer and lowered in both the success and the exception callbacks.
     */
    var pendingCount : Int = 0
    /**
     * Stays empty unless the opening bundle carries reqKey. setResultAndFinishForm returns its
     * result under this key.
     */
    var reqKey = ""

    /**
     * Keyed by the local Attachment.id. It holds picked files, whether uploaded or in flight, as
     * well as server attachments loaded by setAttachments, whose id equals their responseId.
     */
    var uploadedAttachment = hashMapOf<String, Attachment>()
    /**
     * Collects the responseIds of removed server-loaded attachments instead of deleting them at
     * once. This class only fills the list.
     */
    val toDelete = arrayListOf<String>()
    /**
     * Captured during bindTopNavigation; until then updateAttachmentCount does nothing.
     */
    var attachmentCountView : ZPlatformViewData? = null
    var navHandler: ZPlatformOnNavigationHandler? = null
    val deskFileHandler = DeskFileHandler(context);

    var serverErrorMsg = deskCommonUtil.getString(
        context, R.string.DeskPortal_Errormsg_server_error_general)

    var serverErrorRes : Int = R.string.DeskPortal_Errormsg_server_error_general
    var serverErrorDescRes = deskCommonUtil.getString(
        context, R.string.DeskPortal_errormsg_server_error_desc)
    var noDataErrorRes : Int = R.string.DeskPortal_Nodatamsg_general
    var noDataErrorImg : Int = R.drawable.zdp_ic_no_data
    var noDataErrorImgDark : Int = R.drawable.zdp_ic_no_data_night
    var noDataErrorDesc = ""

    var addBtnMsg : Int = -1

    /**
     * Set to onSendClick by setResultAndFinishForm. Once set, onBackPressed skips both the alert
     * and the attachment cleanup.
     */
    private var sendAction: String = ""
    /**
     * Becomes true only after the user confirms the back alert, so the repeated back press is let
     * through.
     */
    var canNavigateToPreviousBinder : Boolean = false
    var hasAttachPerm : Boolean = true;

    /**
     * Re-reads the two server error strings on each initialization. Subscribing to
     * ResultAttachments is what routes the picker's results into onResultData.
     */
    @CallSuper
    override fun initialize(bundle: Bundle?, onSuccess: () -> Unit, onFail: (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit, editListUIHandler: ZPlatformOnEditListUIHandler, navigationHandler: ZPlatformOnNavigationHandler) {
        serverErrorMsg = deskCommonUtil.getString(
            context, R.string.DeskPortal_Errormsg_server_error_general)
        serverErrorDescRes = deskCommonUtil.getString(
            context, R.string.DeskPortal_errormsg_server_error_desc)
        uiHandler = editListUIHandler
        navHandler = navigationHandler
        bundle?.getString("reqKey")?.let {
            reqKey = it
        }
        navHandler?.subscribeForResult("ResultAttachments")
    }

    /**
     * Delegates to the common error binder and picks the dark or light no-data image from the
     * current theme. Subclasses change the texts by assigning the resource fields before binding.
     */
    override fun bindDataError(uiStateType: ZPlatformUIProtoConstants.ZPUIStateType, items: ArrayList<ZPlatformViewData>): ArrayList<ZPlatformViewData> {
        return ZDPCommonUtil.getInstance(context).bindErrorData(uiStateType,items, serverErrorRes, serverErrorDescRes, deskCommonUtil.getString(context, noDataErrorRes), noDataErrorDesc = noDataErrorDesc, noDataImg = if(deskCommonUtil.isDarkTheme) noDataErrorImgDark else noDataErrorImg)
    }

    override fun bindBottomNavigation(items: ArrayList<ZPlatformViewData>): ArrayList<ZPlatformViewData> {
        return ZDPCommonUtil.getInstance(context).bindPoweredBy(items)
    }

    /**
     * Fills each top-bar item by its key; items with any other key are returned unchanged.
     */
    override fun bindTopNavigation(items: ArrayList<ZPlatformViewData>): ArrayList<ZPlatformViewData> {
        items.forEach {
            when (it.key) {
                "zpback" -> {
                    it.setImageData(
                        placeHolderIcon = deskCommonUtil.getDrawable(
                            context,
                            R.drawable.zdp_ic_arrow_back
                        )
                    )
                }
                "zpsend" -> {
                    // Send is hidden while data loads or an error is shown, so a form cannot be
                    // submitted in those states.
                    it.isHide = isdataloading || isErrorShowing
                    it.setData(deskCommonUtil.getString(context,
                        R.string.DeskPortal_Options_send))
                    it.setImageData(
                        placeHolderIcon = deskCommonUtil.getDrawable(
                            context,
                            R.drawable.zdp_ic_action_send
                        )
                    )
                }
                "zpmore" -> {
                    it.setImageData(
                        placeHolderIcon = deskCommonUtil.getDrawable(
                            context,
                            R.drawable.zdp_ic_action_more_verti
                        )
                    )
                }
                "zpattachment" -> {
                    it.setImageData(
                        placeHolderIcon = deskCommonUtil.getDrawable(
                            context,
                            R.drawable.zdp_ic_action_attach
                        )
                    )
                }
                "zpattachmentholder" -> {
                   it.isHide = isdataloading || !hasAttachPerm
                }
                "zpscreentitle" -> {
                    it.setData(screenTitle)
                }
                "zpattachmentcount" -> {
                    // Keeps this view so later count changes can be pushed with
                    // updateSegmentItemUI. It shows only with at least one attachment, e.g. two
                    // map entries display "2".
                    attachmentCountView = it
                    it.isHide = true;
                    try {
                        if (uploadedAttachment.size > 0) {
                            it.setData(uploadedAttachment.size.toString())
                            it.isHide = false
                        }
                    } catch (exp: Exception) {
                        it.isHide = true
                    }

                }
            }
        }
        return items
    }

    open fun hideLoader() {
        // The TintedLoaderWithBG style string must match between hideLoader and showLoader.
        uiHandler?.renderUIState(ZPlatformUIProtoConstants.ZPUIStateType.load, false, "TintedLoaderWithBG")
    }

    open fun showLoader() {
        uiHandler?.renderUIState(ZPlatformUIProtoConstants.ZPUIStateType.load, true, "TintedLoaderWithBG")
    }

    open fun triggerAnEvent(screenName: ScreenName?, event: Event?, sourceOfTheEvent: SourceOfTheEvent?, actionName: ActionName?, detail1: String?, detail2: String?) {
        deskCommonUtil.checkAndTriggerEvent(screenName, event, sourceOfTheEvent, actionName, detail1, detail2)
    }


    /**
     * Both the upload and menu actions open the next screen with getBundle's data, so that screen
     * receives the action key as its reqKey. Send goes through the pending-upload check rather
     * than calling sendAction directly.
     */
    override fun doPerform(actionKey: String, data: ZPlatformPatternData?) {
        super.doPerform(actionKey, data)
        when (actionKey) {
            "zpUploadAttachment", "onMenuClick" -> {
                navHandler?.startNavigation(ZPlatformNavigationData.invoke().add()
                    .passData(getBundle(actionKey))
                    .build()
                )
            }
            "onSendClick" -> {
                checkAttachmentsAndSend()
            }
            "backPress" -> {
                navHandler?.onBackPressed()
            }
            "zpRetry" -> {
                retryAction()
            }
        }
    }

    /**
     * Empty by default; called for zpRetry.
     */
    open fun retryAction() {

    }

    /**
     * For backPress it adds the alert text. For zpUploadAttachment it passes a new list of the
     * current attachments as existingAttachments. Other keys get only reqKey.
     */
    open fun getBundle(actionKey: String): Bundle {
        val bundle = Bundle()
        bundle.putString("reqKey", actionKey)
        if(actionKey == "backPress") {
            bundle.putString("alertMsg", deskCommonUtil.getString(context, R.string.DeskPortal_Label_back_press_alert_msg))
        } else if(actionKey == "zpUploadAttachment") {
            val attachList = arrayListOf<Attachment>()
            attachList.addAll(uploadedAttachment.values)
            bundle.putParcelableArrayList("existingAttachments", attachList)
        }
        return bundle
    }

    fun checkAttachmentsAndSend() {
            // While any upload is pending, a toast is shown and sendAction is not called.
            if(pendingCount!=0) {
                uiHandler?.showToast(deskCommonUtil.getString(context, R.string.DeskPortal_Toastmsg_yet_to_upload_attachments))
            } else {
                sendAction()
            }
    }

    open fun sendAction() {

    }

    /**
     * Handles two results. For backPress from the alert, only the zdp_alert_ok answer sets
     * canNavigateToPreviousBinder and repeats the back press. For ResultAttachments, one bundle
     * may both add a list and remove one attachment.
     */
    @CallSuper
    override fun onResultData(requestKey: String, bundle: Bundle?) {
        if(requestKey == "backPress") {
            if(bundle != null) {
                bundle.getString("alertRes")?.let {
                    if(it == "zdp_alert_ok") {
                        canNavigateToPreviousBinder = true
                        navHandler?.onBackPressed()
                    }
                }
            }
        } else if(requestKey == "ResultAttachments"){
            bundle?.getParcelableArrayList<Attachment>("AddAttachment")
                ?.let {
                    it.forEach { item ->
                        uploadAttachmentAndUpdateCount(item)
                    }
                }
            bundle?.getParcelable<Attachment?>("RemoveAttachment")?.let {

                // Only uploaded attachments need server work. Server-loaded ones, where id equals
                // responseId, are queued in toDelete, while ones uploaded in this session are
                // deleted now. An attachment still uploading is just dropped from the map, and its
                // success callback then finds the entry missing and deletes the server copy.
                if(it.isUploaded) {
                    if(it.id == it.responseId) {
                        //Just remove from list
                        toDelete.add(it.responseId)
                    } else {
                        deleteAttachments(it.responseId)
                    }
                }
                uploadedAttachment.remove(it.id)
                updateAttachmentCount()
            }
        }
    }

    /**
     * Puts the attachment into the map at once, so the count includes it while it uploads;
     * already-uploaded ones are only counted. A non-empty url is used as a file path; otherwise
     * the content behind uri is copied into the attachment folder under the attachment's name.
     */
    private fun uploadAttachmentAndUpdateCount(attachmentToUpload: Attachment?) {
        if (attachmentToUpload != null) {
            uploadedAttachment[attachmentToUpload.id] = attachmentToUpload
            if (!attachmentToUpload.isUploaded) {
                var attachment: File? = null
                if (attachmentToUpload.url.isNotEmpty()) {
                    attachment = File(attachmentToUpload.url)
                } else if (attachmentToUpload.uri != null) {
                    // Copy the content behind the uri into the app's attachment folder
                    val uri: Uri? = attachmentToUpload.uri
                    val fileHandler = DeskFileHandler(context)
                    attachment = try {
                        val contentResolver: ContentResolver = context.contentResolver
                        val targetFile = attachmentFolderFile(attachmentToUpload.name)
                        // The copy is made only when the name resolves inside the attachment
                        // folder and the uri can be opened. A rejected name or a
                        // FileNotFoundException leaves attachment null.
                        if (targetFile != null && contentResolver.openInputStream(uri!!)?.use { true } == true) {
                            fileHandler.saveFile(attachmentToUpload.name, context.contentResolver.openInputStream(uri))
                            targetFile
                        } else {
                            null
                        }
                    } catch (e: FileNotFoundException) {
                        null
                    }
                }
                // Raised before the call so checkAttachmentsAndSend sees the upload as pending
                // from the start.
                pendingCount++
                uploadToServer(object : ZDPortalCallback.UploadAttachmentCallback {

                    override fun attachProgress(progress: Float) {
                        attachmentToUpload.progress = progress
                        setProgress(attachmentToUpload, isUpdateProgressOnly = true)
                    }

                    // If the entry was removed while uploading, the new server copy is deleted;
                    // otherwise responseId and isUploaded are recorded on it. Either way the local
                    // copy in the attachment folder is deleted by name, and setProgress reports
                    // the new state.
                    override fun onAttachmentUploaded(response: ASAPAttachmentUploadResponse?) {
                        response?.id?.let {
                            if (uploadedAttachment[attachmentToUpload.id] == null) {
                                deleteAttachments(it)
                            } else {
                                attachmentToUpload.isUploaded = true
                                attachmentToUpload.responseId = it
                                uploadedAttachment[attachmentToUpload.id] = attachmentToUpload
                            }
                        }
                        if (attachmentFolderFile(attachmentToUpload.name) != null) {
                            deskFileHandler.deleteFile(attachmentToUpload.name)
                        }
                        pendingCount--;
                        attachmentToUpload.isUploaded = true
                        setProgress(attachmentToUpload, isUpdateProgressOnly = true)
                    }

                    // The failed attachment leaves the map and the count, and its local copy is
                    // deleted. setProgress then reports the failure with isUpdateProgressOnly
                    // false and the error message in the currentModule field.
                    override fun onException(exception: ZDPortalException?) {
                        handleErrorToast(exception)
                        pendingCount--;
                        uploadedAttachment.remove(attachmentToUpload.id)
                        if (attachmentFolderFile(attachmentToUpload.name) != null) {
                            deskFileHandler.deleteFile(attachmentToUpload.name)
                        }
                        updateAttachmentCount()
                        attachmentToUpload.isUploadFailed = true
                        setProgress(attachmentToUpload, exception?.errorMsg, isUpdateProgressOnly = false)
                    }
                }, attachmentFile = attachment, attachBody = null)
            }
            updateAttachmentCount()
        }
    }

    /**
     * Resolves the name under filesDir/zoho_desk_asap_attachments and returns it only if its
     * canonical path stays inside that folder. For example, a name like ../x resolves outside and
     * gives null, as do null or empty names.
     */
    private fun attachmentFolderFile(name: String?): File? {
        if (name.isNullOrEmpty()) return null
        val baseDir = File(context.filesDir, "zoho_desk_asap_attachments")
        val file = File(baseDir, name)
        return if (file.canonicalPath.startsWith(baseDir.canonicalPath + File.separator)) file else null
    }

    /**
     * Pushes the map size to the captured count view, hiding the view at zero.
     */
    private fun updateAttachmentCount() {
        attachmentCountView?.let {
            if(uploadedAttachment.size > 0) {
                it.isHide = false
                it.setData(uploadedAttachment.size.toString())
                uiHandler?.updateSegmentItemUI(ZPlatformUIProtoConstants.ZPSegmentType.topNavigationBar, it)
            } else {
                it.isHide = true
                uiHandler?.updateSegmentItemUI(ZPlatformUIProtoConstants.ZPSegmentType.topNavigationBar, it)
            }
        }
    }

    /**
     * Marks the form as sent before finishing, so any later onBackPressed neither shows the alert
     * nor clears attachments.
     */
    fun setResultAndFinishForm (data: Bundle) {
        sendAction = "onSendClick"
        navHandler?.setResultAndFinish(reqKey, data)
    }

    /**
     * Error code 101 shows the no-network message. Any other code, or a null exception, shows
     * serverErrorMsg.
     */
    open fun handleErrorToast(exception: ZDPortalException?, ) {
        var msgToShow = serverErrorMsg
        exception?.errorCode?.let {
            if (it == 101) {
                msgToShow = deskCommonUtil.getString(context, R.string.DeskPortal_errormsg_no_network_connection_toast)
            }
        }
        uiHandler?.showToast(msgToShow)
    }

    /**
     * Subclasses perform the upload here. They must answer through the callback so that
     * pendingCount goes back down.
     */
    open fun uploadToServer(callback: ZDPortalCallback.UploadAttachmentCallback, attachmentFile: File?, attachBody:HashMap<String, String>?) {

    }

    open fun deleteFromServer(callback: ZDPortalCallback.AttachmentDeleteCallback, responseId : String?, attachBody:HashMap<String, String>?) {

    }

    /**
     * Adds only server attachments not already in the map. Each display URL is built from
     * attachId, attachId2, type and the item's position in the list. id and responseId are both
     * set to the server id, which is how removal and clearAttachments recognize server-loaded
     * entries.
     */
    fun setAttachments(attachments: List<ASAPAttachment>, attachId: String, attachId2: String? = null, type: Int) {
        attachments.forEachIndexed { index, element ->
            if (uploadedAttachment[element.id] == null) {
                val attachmentData = ZDPortalAttachmentData()
                attachmentData.attachId = attachId
                attachmentData.attachId2 = attachId2
                attachmentData.attachment = element
                attachmentData.attachPos = index
                attachmentData.type = type
                val attUrl = attachmentUtil.getAttachmentImgURL(attachmentData)
                uploadedAttachment[element.id] = Attachment(attUrl, element.size.toLong(), element.name, isUploaded = true, responseId = element.id, id = element.id)
            }
        }
    }

    fun deleteAttachments(item: String) {
        deleteFromServer(DeleteAttachmentCallback(), item, null)
    }

    /**
     * Deletes from the server only the attachments whose id differs from their responseId, leaving
     * server-loaded ones alone, then empties the map. The count view is not refreshed here.
     */
    fun clearAttachments() {
        uploadedAttachment.values.forEach {
            if (it.id != it.responseId) {
                deleteAttachments(it.responseId)
            }
        }
        uploadedAttachment.clear()
    }

    /**
     * Sends the attachment's state to the picker under uploadAttachmentStatus.
     * isUpdateProgressOnly tells it whether only progress changed.
     */
    fun setProgress(attachment: Attachment, currentModule : String? = null, isUpdateProgressOnly : Boolean = false) {
        navHandler?.setResult("uploadAttachmentStatus", Bundle().apply {
            putString("currentModule", currentModule)
            putBoolean("isUpdateProgressOnly", isUpdateProgressOnly)
            putParcelable("attachData", attachment)
        })
    }

    open fun onBackKeyPressed () {
    }

    /**
     * Subclasses return true to make onBackPressed ask for confirmation first.
     */
    open fun needToShowAlert(): Boolean {
        return false
    }

    //Used to clear data if needed...
    override fun onBackPressed(): Pair<Boolean, Pair<String, Bundle>?> {
        // While the alert is shown, Pair(true, null) consumes the back press. After the user
        // confirms, the repeated press reaches onBackKeyPressed, clearAttachments and the default
        // handling.
        if(sendAction != "onSendClick") {
            if (needToShowAlert() && !canNavigateToPreviousBinder) {
                val data = getBundle("backPress")
                navHandler?.startNavigation(ZPlatformNavigationData.invoke().passOn().add()
                    .setRequestKey("backPress")
                    .setNavigationKey("asapAlertDialogScreen")
                    .passData(data)
                    .build())
                return Pair(true, null)
            }
            onBackKeyPressed()
            clearAttachments()
        }
        return super.onBackPressed()
    }

    /**
     * Shows the field's warning row with the message, or hides it when the value is valid.
     */
    fun enableDisableError(fieldId: String, errorMsg: String?, isValid: Boolean) {
        // The message view is updated whether the value is valid or not; only the holder's
        // visibility follows isValid.
        errorViewMap[fieldId]?.let { uiHandler?.updateListItemUI(fieldId, it.setData(errorMsg)) }
        errorViewHolderMap[fieldId]?.let {
            it.isHide = isValid
            uiHandler?.updateListItemUI(fieldId, it)
        }
    }
}
