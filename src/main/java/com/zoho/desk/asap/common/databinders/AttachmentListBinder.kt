/*
 * Backs an attachment list screen: it gathers files from pickers, the camera and a recent-images
 * strip, shows each as a row with error or progress state, and reports additions and removals to
 * the caller as "ResultAttachments" navigation results. Picked URIs go through
 * createAttachmentFromUri, then createPatternData, then addAttachments, which inserts rows and
 * sends the result bundle. initialize seeds rows from the incoming bundle and checks storage
 * permission; a granted permission leads to initRecentImages. Upload progress arrives later
 * through the subscribed "uploadAttachmentStatus" key and updates rows in place.
 * uploadedAttachments, attachments and progressViews are shared state across these paths.
 */
package com.zoho.desk.asap.common.databinders

import android.Manifest
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.provider.OpenableColumns

import androidx.core.content.FileProvider

import com.zoho.desk.asap.common.R
import com.zoho.desk.asap.common.utils.Attachment
import com.zoho.desk.asap.common.utils.ZDPAttachmentUtil
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformNavigationData
import com.zoho.desk.platform.binder.core.data.ZPlatformPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformPermissionResult
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnListUIHandler
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnNavigationHandler
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants.ZPSegmentType
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants.ZPUIStateType

import com.bumptech.glide.load.model.GlideUrl

import java.io.File
import java.util.UUID

class AttachmentListBinder(context: Context) : ZDPortalListBinder(context) {

    /**
     * Rows keyed by attachment id; insertion order becomes list order in getZPlatformListData, and
     * the entry count drives both the title and the 50-item cap in addAttachments.
     */
    private var uploadedAttachments : LinkedHashMap<String, ZPlatformContentPatternData> = linkedMapOf()
    private var screenTitleView : ZPlatformViewData? = null
    /**
     * Created only after storage permission is granted; its callback feeds selections back into
     * addAttachments and notifyAttachmentRemoved.
     */
    private var recentImagesBinder : RecentImagesBinder? = null
    /**
     * Captured in bindBottomNavigation so that initRecentImages can attach the binder if
     * permission is granted after the bottom bar was bound.
     */
    private var recentImagesView : ZPlatformViewData? = null
    /**
     * Three states: null means not yet checked, so initialize asks; true is set by
     * initRecentImages; false is set after a denied request.
     */
    private var storagePermissionGranted : Boolean? = null
    /**
     * Seeded from "existingAttachments" in initialize and handed to RecentImagesBinder;
     * removeAttachment takes items out of it.
     */
    private var attachments : ArrayList<Attachment> = ArrayList()
    /**
     * Temp file made when the asset-actions binder asks for a capture URI; the "Camera" result
     * reads it back.
     */
    private var currentImage : File? = null
    /**
     * Progress view of each row by attachment id, recorded while binding, so progress-only updates
     * can target one view without rebinding the row.
     */
    private var progressViews : HashMap<String, ZPlatformViewData> = hashMapOf()
    /**
     * Set from each full upload status update; the value "No Network connection" selects the
     * no-internet message and shows the retry icon.
     */
    private var currentModule : String? = null
    private val storagePermissions = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
    /**
     * Matched as a case-insensitive prefix in downloadImage, so both http and https URLs pass.
     */
    private val urlScheme = "http"


    /**
     * Rebuilds the heading with the current row count; bindTopNavigation passes false because the
     * view is already being bound, while callers that change the count pass true to push the new
     * text to the top bar.
     */
    private fun updateScreenTitle(updateSegment: Boolean) {
        screenTitleView?.apply {
            val screenheading = deskCommonUtil.getString(context, R.string.DeskPortal_Label_form_attachments, R.string.DeskPortal_Label_form_attachments, R.string.DeskPortal_Label_attachments, uploadedAttachments.count().toString())
            setData(screenheading)
            if (updateSegment){
                uiHandler?.updateSegmentItemUI(ZPSegmentType.topNavigationBar, this)
            }
        }
    }

    // Attachments larger than 20,000,000 bytes are flagged as exceeding the size limit
    private fun isSizeExceeded(size : Long): Boolean {
        return size > 20000000L
    }

    /**
     * Content URIs are read by querying display name and size, file URIs from the file itself.
     * Each result gets a random UUID id, and the size check sets both error flags, so a
     * 25,000,000-byte file arrives already marked failed and maps to the error pattern.
     */
    private fun createAttachmentFromUri(uri : Uri?, context: Context): Attachment? {
        var cursor: Cursor? = null
        // A null URI yields no attachment.
        uri?: return null
        if (uri.scheme == ContentResolver.SCHEME_FILE) {
            uri.path?.let {
                val uploadFile = File(it)
                // A file path that no longer exists falls through to the final null return.
                if (uploadFile.exists()) {
                    val size = uploadFile.length()
                    val name = uploadFile.name
                    val isFileSizeExceeded = isSizeExceeded(size)
                    return Attachment(it, size, name, isFileSizeExceeded = isFileSizeExceeded, isUploadFailed = isFileSizeExceeded, id = UUID.randomUUID().toString())
                }
            }
        } else {
            val projection = arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE)
            // For content URIs, a failed, empty or incomplete query yields no attachment.
            val attachData = Attachment()
            try {
                cursor = context.contentResolver.query(uri, projection, null, null, null)
                if (cursor != null) {
                    val nameIndex: Int = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                    val sizeIndex: Int = cursor.getColumnIndex(OpenableColumns.SIZE)
                    // Any exception thrown while querying or reading the row is caught below and
                    // gives null rather than a half-filled attachment.
                    cursor.moveToFirst()

                    attachData.uri = uri
                    attachData.size = cursor.getLong(sizeIndex)
                    attachData.name = cursor.getString(nameIndex)
                    attachData.isFileSizeExceeded = isSizeExceeded(attachData.size)
                    attachData.isUploadFailed = isSizeExceeded(attachData.size)
                    attachData.id = UUID.randomUUID().toString()

                }
            } catch (e: Exception) {
                return null
            } finally {
                // Runs on both the success and the exception path, so the cursor is closed before
                // either return.
                if (cursor != null) {
                    cursor.close()
                }
            }
            // A provider that returns no cursor gives null; otherwise the filled attachData is
            // returned.
            return if (cursor != null) attachData else null
        }
        return null
    }

    /**
     * The row id is the attachment id, and the pattern follows isUploadFailed: a failed or
     * oversized file renders with "zpErrorAttachmentPattern", anything else with the upload
     * pattern.
     */
    private fun createPatternData(attachment: Attachment) : ZPlatformContentPatternData {
        return ZPlatformContentPatternData(attachment.id, attachment,
            if (attachment.isUploadFailed) "zpErrorAttachmentPattern" else "zpUpLoadAttachmentPattern")
    }

    /**
     * Oversized items are always inserted and counted, even past the cap, but are left out of the
     * result bundle. Other items stop at 50 rows: with 49 rows and three normal files, the first
     * is added, the second triggers the toast and an early return that reports only the first, and
     * the third is dropped. A retry updates only the first element's existing row.
     */
    private fun addAttachments(data: ArrayList<ZPlatformContentPatternData>, isRetry: Boolean) {

        val bundle = Bundle()
        // This local list shadows the field and gathers only the items accepted in this call, for
        // the result bundle.
        val attachments = ArrayList<Attachment>()

        if (!isRetry) {
            data.forEach { cpd ->
                val attach = cpd.data as Attachment
                if (attach.isFileSizeExceeded){
                    uiHandler?.insertData(cpd)
                    uploadedAttachments.put(attach.id, cpd)
                } else{
                    // The cap counts every row, including oversized ones added earlier in the same
                    // loop.
                    if (uploadedAttachments.size >= 50) {
                        uiHandler?.showToast(deskCommonUtil.getString(context, R.string.DeskPortal_Errormsg_upload_attachment_general))
                        recentImagesBinder?.removeAttachment(attach)
                        updateScreenTitle(true)
                        // On the early return a result is sent only if some items were already
                        // accepted.
                        if (attachments.isNotEmpty()) {
                            bundle.putParcelableArrayList("AddAttachment", attachments)
                            navHandler?.setResult("ResultAttachments", bundle)
                        }
                        return
                    }
                    uploadedAttachments.put(attach.id, cpd)
                    uiHandler?.insertData(cpd)
                    attachments.add(attach)
                }
            }
        } else {
            // Retry reuses the existing row, so the count and the title do not change.
            val attach = (data[0].data as Attachment)
            attachments.add(attach)
            uiHandler?.updateData(data.first())
        }

        if (!isRetry){
            updateScreenTitle(true)
        }

        // Also sent when the list is empty, for example when every picked file was oversized.
        bundle.putParcelableArrayList("AddAttachment", attachments)
        navHandler?.setResult("ResultAttachments", bundle)

    }

    /**
     * Clears the item from the recent-images selection, the list UI, the row map and the
     * attachments field, then refreshes the title. It sends no result itself;
     * notifyAttachmentRemoved does that.
     */
    private fun removeAttachment(cpd: ZPlatformContentPatternData) {
        val attachData = cpd.data as Attachment
        recentImagesBinder?.removeAttachment(attachData)
        uiHandler?.removeData(cpd)
        uploadedAttachments.remove(cpd.uniqueId)
        attachments.remove(attachData)
        updateScreenTitle(true)

    }

    /**
     * The callback bundle may carry an added image, a removed image, or both. Added images get
     * their size flags computed here before going through addAttachments. A removed image is acted
     * on only if its id is already in the row map.
     */
    private fun initRecentImages() {
        storagePermissionGranted = true
        recentImagesBinder = RecentImagesBinder(context, attachments) { bundle ->
            val addedAttachments = bundle.getParcelable<Attachment>("AddRecentImage")
            addedAttachments?.let {
                it.isFileSizeExceeded = isSizeExceeded(it.size)
                it.isUploadFailed = it.isFileSizeExceeded
                addAttachments(arrayListOf(createPatternData(it)), false)
            }
            val removedAttachment =  bundle.getParcelable<Attachment>("RemoveRecentImage")
            removedAttachment?.let {
                val cpd = uploadedAttachments.get(it.id)
                cpd?.let {pattertData->
                    val removeData = pattertData.data as Attachment
                    notifyAttachmentRemoved(removeData)
                }

            }
        }
        // If the bottom bar is already bound, it is shown and given the new binder; otherwise
        // bindBottomNavigation attaches it later based on the flag.
        recentImagesView?.let {
            it.isHide = false
            // The binder was assigned just above, so the non-null assertion holds here.
            uiHandler?.updateSegmentItemUI(ZPlatformUIProtoConstants.ZPSegmentType.bottomNavigationBar, it.setListDataBridge(recentImagesBinder!!))
        }
    }

    /**
     * Only the first entry is read, matching the single permission in storagePermissions; a denial
     * triggers a request, a grant starts recent images.
     */
    override fun onCheckPermissionsResult(permissionsResult: List<ZPlatformPermissionResult>) {
        super.onCheckPermissionsResult(permissionsResult)
        if (!permissionsResult[0].permissionGranted){
            uiHandler?.requestPermissions(storagePermissions)
        }else{
            initRecentImages()
        }
    }

    override fun onRequestPermissionsResult(permissionsResult: List<ZPlatformPermissionResult>) {
        super.onRequestPermissionsResult(permissionsResult)
        if (permissionsResult[0].permissionGranted){
            initRecentImages()
            return
        }
        // Leaves the recent-images view hidden, because bindBottomNavigation shows it only when
        // this flag is true.
        storagePermissionGranted = false
    }


    /**
     * On a fresh start, with no saved instance state, rows are seeded from "existingAttachments"
     * in their given order before the segments render.
     */
    override fun initialize(bundle: Bundle?, onSuccess: () -> Unit, onFail: (ZPUIStateType) -> Unit, listUIHandler: ZPlatformOnListUIHandler, navigationHandler: ZPlatformOnNavigationHandler) {
        super.initialize(bundle, onSuccess, onFail, listUIHandler, navigationHandler)
        screenTitle = deskCommonUtil.getString(context, R.string.DeskPortal_Label_attachments)
            if (uiHandler?.getSavedInstanceState() == null){
            attachments = bundle?.getParcelableArrayList<Attachment>("existingAttachments") as ArrayList<Attachment>
            attachments.forEach {attachment ->
                uploadedAttachments.put(attachment.id, createPatternData(attachment))
            }
        }

        listUIHandler.apply {
            renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.topNavigationBar)
            renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.floatingHeader)
            renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.listItem)
            renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.bottomNavigationBar)
        }

        // The permission check runs only while the answer is still unknown.
        if (storagePermissionGranted == null){
            listUIHandler.checkPermissions(storagePermissions)
        }

        // Needed so upload progress and failures come back through onResultData.
        navHandler?.subscribeForResult("uploadAttachmentStatus")

        onSuccess()

    }

    /**
     * Returns a snapshot of the map in insertion order; the query and refresh flag do not change
     * it.
     */
    override fun getZPlatformListData(onListSuccess: (data: ArrayList<ZPlatformContentPatternData>) -> Unit, onFail: (ZPUIStateType) -> Unit, query: String?, isFromSwipeToRefresh: Boolean) {
        val data = ArrayList<ZPlatformContentPatternData>()
        data.addAll(uploadedAttachments.values)
        onListSuccess(data)
    }


    /**
     * doPerform adds "removedAttachment" to this bundle before opening the alert dialog.
     */
    override fun getBundle(actionKey: String): Bundle {
        return super.getBundle(actionKey).apply {
            if (actionKey == "deleteAttachment") {
                putString("alertMsg",deskCommonUtil.getString(context, R.string.DeskPortal_Label_delete_attachment_alert_msg))
                putString("alertTitle",deskCommonUtil.getString(context, R.string.DeskPortal_Attachment_remove_Title))
            }
        }
    }

    /**
     * Each view is filled by its key. Non-image files show only a file-type icon; images use the
     * URL first, then the URI, then the bitmap, each with the same placeholder.
     */
    override fun bindListItem(data: ZPlatformContentPatternData, items: ArrayList<ZPlatformViewData>): ArrayList<ZPlatformViewData> {
        val attachData = data.data as Attachment
        items.forEach {
            when (it.key) {
                "attachedImageView" -> {
                    if (!deskCommonUtil.isImg(attachData.name)) {
                        it.setImageData(placeHolderIcon = deskCommonUtil.getDrawable(context, attachmentUtil.getAttachmentResource(attachData.name)))
                        return@forEach
                    }
                    when {
                        attachData.url.isNotEmpty() -> {
                            it.setImageData(placeHolderIcon = deskCommonUtil.getDrawable(context, attachmentUtil.getAttachmentResource(attachData.name)), photoURL = attachData.url)
                        }
                        attachData.uri != null -> {
                            it.setImageData(placeHolderIcon = deskCommonUtil.getDrawable(context, attachmentUtil.getAttachmentResource(attachData.name)), rawData = attachData.uri)
                        }
                        attachData.bitmap != null -> {
                            it.setImageData(placeHolderIcon = deskCommonUtil.getDrawable(context, attachmentUtil.getAttachmentResource(attachData.name)), rawData = attachData.bitmap)
                        }
                    }
                }
                "attachedFileName" -> {
                    it.setData(data = attachData.name)
                }
                "attachedFileRemoveIcon" -> {
                    it.setImageData(placeHolderIcon = deskCommonUtil.getDrawable(context, R.drawable.zdp_ic_action_delete))
                }
                "attachedFileErrorMsgLabel" -> {
                    // Hidden only when the item neither failed nor exceeded the size limit.
                    it.isHide = attachData.isUploadFailed.not() && attachData.isFileSizeExceeded.not()
                    // The order of the branches matters: a failed, oversized file while
                    // currentModule is "No Network connection" shows the no-internet message,
                    // because the first branch wins.
                    val errorMsgRes = when {
                        attachData.isUploadFailed && currentModule == "No Network connection" -> {
                            R.string.DeskPortal_Error_message_noInternet
                        }
                        attachData.isUploadFailed && attachData.isFileSizeExceeded -> {
                            R.string.DeskPortal_Errormsg_upload_attachment_size
                        }
                        else -> {
                            R.string.DeskPortal_Attachment_uploadFail
                        }
                    }
                    it.setData(data = deskCommonUtil.getString(context, errorMsgRes))
                }
                "zpRetryIcon" -> {
                    it.isHide = currentModule != "No Network connection"
                    it.setImageData(placeHolderIcon = deskCommonUtil.getDrawable(context, R.drawable.zdp_ic_action_retry))
                }
                "zpProgressView" -> {
                    progressViews.put(attachData.id, it)
                    it.setData(rawData =  attachData.progress.toInt())
                    // Example: an item at progress 42.0 that is not uploaded, not failed and not
                    // oversized shows 42 with the bar visible; a negative progress hides it.
                    val hide = attachData.isUploaded || attachData.isUploadFailed || attachData.isFileSizeExceeded || attachData.progress.toInt() < 0
                    it.isHide = hide
                }
            }
        }

        return items
    }

    /**
     * Keeps the title view so later count changes can refresh it.
     */
    override fun bindTopNavigation(items: ArrayList<ZPlatformViewData>): ArrayList<ZPlatformViewData> {
        super.bindTopNavigation(items)
        items.forEach {
            when (it.key) {
                "zpDoneLabel" -> {
                    it.setData(data = deskCommonUtil.getString(context, R.string.DeskPortal_Options_done))
                }
                "zpscreentitle" -> {
                    screenTitleView = it
                    updateScreenTitle(false)
                }
            }
        }
        return items
    }

    /**
     * Only URLs starting with "http", in any case, go to the base download; anything else
     * completes at once with no image.
     */
    override fun downloadImage(photoUrl: String, onCompletion: (image: GlideUrl?, url: String) -> Unit) {
            if (photoUrl.startsWith(urlScheme, true)){
                super.downloadImage(photoUrl, onCompletion)
            }else{
                onCompletion(null, photoUrl)
            }
    }

    /**
     * Fills the static max-attachment info text and its icon.
     */
    override fun bindItems(data: ZPlatformContentPatternData, items: ArrayList<ZPlatformViewData>): ArrayList<ZPlatformViewData> {
        items.forEach {
            when (it.key) {
                "zpMaxAttachmentInfoLabel" -> {
                    it.setData(data = deskCommonUtil.getString(context, R.string.DeskPortal_Label_maximum_attachment_limit))
                }
                "zpInfoIcon" -> {
                    it.setImageData(placeHolderIcon = deskCommonUtil.getDrawable(context, R.drawable.zdp_ic_field_info))
                }
            }
        }
        return items
    }

    /**
     * recentImagesView is kept even while hidden. The asset-actions lambda creates a temp image
     * and returns its FileProvider URI under the package name plus FILE_AUTHORITY, keeping the
     * file for the "Camera" result.
     */
    override fun bindBottomNavigation(items: ArrayList<ZPlatformViewData>): ArrayList<ZPlatformViewData> {
        super.bindBottomNavigation(items)
        items.forEach {
            when (it.key) {
                "zpAssertCollectionView" -> {
                    if (storagePermissionGranted == true && recentImagesBinder != null) {
                        it.isHide = false
                        it.setListDataBridge(recentImagesBinder!!)
                    }
                    recentImagesView = it
                }
                "zpAssertActionsCollectionView" -> {
                    it.setListDataBridge(AssetActionBinder(context) {
                        currentImage = attachmentUtil.createTempImage()
                        FileProvider.getUriForFile(context, "${context.packageName}${ZDPAttachmentUtil.FILE_AUTHORITY}", currentImage!!)
                    })
                }
            }
        }

        return items
    }

    override fun onResultData(requestKey: String, result: Bundle?) {
        super.onResultData(requestKey, result)
        val bundle: Bundle?
        val attachmentList: java.util.ArrayList<ZPlatformContentPatternData>
        // Dispatches on request key: picker and camera results add items, the delete alert may
        // remove one, and upload status updates rows.
        when (requestKey) {
            "Photo", "Files" -> {
                result?.let {
                    it.getParcelable<Intent>("ZPlatformResultIntent")?.let { intent ->
                        intent.clipData?.let {clipData->
                            if (clipData.itemCount >= 1) {
                                // More than 10 selected items shows a toast and adds nothing;
                                // items that cannot be read are skipped.
                                if (clipData.itemCount>10){
                                    uiHandler?.showToast(deskCommonUtil.getString(context, R.string.DeskPortal_Toastmsg_maximum_attachment_selection_limit))
                                    return
                                }
                                attachmentList = ArrayList<ZPlatformContentPatternData>()
                                val count = clipData.itemCount
                                var i = 0
                                while (i < count) {
                                    val uri = clipData.getItemAt(i).uri
                                    val attach = createAttachmentFromUri(uri, context)
                                    if (attach != null){
                                        attachmentList.add(createPatternData(attach))
                                    }
                                    i++
                                }
                                addAttachments(attachmentList, false)
                            }
                        } ?: run {
                            // Without clip data the single selection comes as the intent's data
                            val uri =intent.data
                            val attachment =createAttachmentFromUri(uri, context)
                            if (attachment != null){

                                addAttachments(arrayListOf(createPatternData(attachment)), false)
                            }
                        }
                    }
                }
            }
            "Camera" -> {
                // Uses the temp file from the last capture request, sized from its length; nothing
                // happens if none was created.
                currentImage?.let {
                    val attachment = Attachment(
                        it.path,
                        it.length(),
                        it.name,
                        isFileSizeExceeded = isSizeExceeded(it.length()),
                        isUploadFailed = isSizeExceeded(it.length()),
                        id = UUID.randomUUID().toString()
                    )
                    addAttachments(arrayListOf(createPatternData(attachment)), false)
                }
            }
            "deleteAttachment" -> {
                val alertRes = result?.getString("alertRes")
                // Removal goes ahead only when the alert returns "zdp_alert_ok".
                if (alertRes == "zdp_alert_ok"){
                    result?.getParcelable<Attachment>("removedAttachment")?.let {
                        notifyAttachmentRemoved(it)
                    }
                }
            }
            "uploadAttachmentStatus" -> {
                // The map entry is replaced by fresh pattern data, so the pattern follows the
                // latest failure flag.
                bundle = result?: return
                val attachData = bundle.getParcelable<Attachment>("attachData")  ?: return
                val uploadAttachmentData =  createPatternData(attachData)
                uploadedAttachments.put(attachData.id,uploadAttachmentData)
                val isUpdateProgressOnly = bundle.getBoolean("isUpdateProgressOnly")
                if (isUpdateProgressOnly) {
                    // The map entry above is replaced even when the return below is taken because
                    // the row's progress view was never bound.
                    val view = progressViews[attachData.id] ?: return
                    view.setData(rawData =  attachData.progress.toInt())
                    view.isHide = attachData.isUploaded
                    uiHandler?.updateData(uploadAttachmentData, view)
                    return
                }
                // A full update records the module first, so bindListItem reads it when the row
                // rebinds.
                currentModule = bundle.getString("currentModule")
                uiHandler?.updateData(uploadAttachmentData)

            }
        }

    }

    /**
     * Builds row data from the id alone for the removal, then tells the caller with a
     * "RemoveAttachment" result.
     */
    private fun notifyAttachmentRemoved(attachment: Attachment){
        val cpd = ZPlatformContentPatternData(attachment.id, attachment)
        removeAttachment(cpd)
        val bundle = Bundle()
        bundle.putParcelable("RemoveAttachment", attachment)
        navHandler?.setResult("ResultAttachments", bundle)

    }

    /**
     * Delete removes failed items at once, with no confirmation and no result; other items go to
     * the alert screen, whose answer comes back as "deleteAttachment" in onResultData. Retry
     * switches the row to the upload pattern, clears the failure flag and takes the retry path of
     * addAttachments.
     */
    override fun doPerform(actionKey: String, data: ZPlatformPatternData?) {
        super.doPerform(actionKey, data)
        when (actionKey) {
            "deleteAttachment" -> {
                val cpd = data as ZPlatformContentPatternData?
                if (cpd != null) {
                    val attachData = cpd.data as Attachment
                    if (attachData.isUploadFailed){
                        removeAttachment(cpd)
                    }else{
                        val bundle = getBundle("deleteAttachment")
                        bundle.putParcelable("removedAttachment", attachData)
                        val navCla = ZPlatformNavigationData().setRequestKey("deleteAttachment").add().passOn().setNavigationKey("asapAlertDialogScreen").passData(bundle).build()
                        navHandler?.startNavigation(navCla)
                    }
                }
            }
            "zpRetry" -> {
                val cpd = data as ZPlatformContentPatternData
                cpd.patternKey = "zpUpLoadAttachmentPattern"
                val attachData = cpd.data as Attachment
                attachData.isUploadFailed = false
                addAttachments(arrayListOf(cpd),true)
            }
            "zpDone" -> {
                navHandler?.onBackPressed()
            }
        }
    }

}
