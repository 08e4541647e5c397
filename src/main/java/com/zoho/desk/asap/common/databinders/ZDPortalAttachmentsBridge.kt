/*
 * Binds a given list of attachments into a platform list screen and handles preview and download
 * actions on its items. The list is built from the constructor's attachments into currentListData
 * only while that list is empty, and is reused after that. Each tap first stores the tapped item
 * in selectedAttachment. Preview then passes the whole list and that item's position. Download
 * first asks for a document-writer destination; when that result comes back through onResultData,
 * it downloads the file, writes it to the chosen URI and updates the item's status along the way.
 */
package com.zoho.desk.asap.common.databinders

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.zoho.desk.asap.api.response.ASAPAttachment
import com.zoho.desk.asap.common.utils.AttachmentItemData
import com.zoho.desk.asap.common.utils.ZDPAttachmentStatus
import com.zoho.desk.asap.common.utils.ZDPortalAttachmentData
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformNavigationData
import com.zoho.desk.platform.binder.core.data.ZPlatformPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnListUIHandler
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnNavigationHandler
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants

class ZDPortalAttachmentsBridge(
    c: Context,
    var attachmentsList: List<ASAPAttachment>?,
    var id1: String,
    var id2: String?,
    var attachType: Int,
    var onNoAttachments: () -> Unit
) : ZDPortalListBinder(c) {

    /**
     * Holds only the most recently tapped item and is read later, when the navigation result
     * arrives. A second tap before that result returns changes which file onResultData downloads.
     */
    private var selectedAttachment: ZDPortalAttachmentData? = null

    override fun doPerform(actionKey: String, data: ZPlatformPatternData?) {
        // Runs before the action branch so that getBundle and the later onResultData see this
        // item. Data must be a content pattern wrapping AttachmentItemData, otherwise the casts
        // throw.
        selectedAttachment = ((data as ZPlatformContentPatternData).data as AttachmentItemData).fileDescriptor
        when (actionKey) {
            "onAttachmentClick" -> {
                navHandler?.startNavigation(
                    ZPlatformNavigationData.invoke().add()
                        .setNavigationKey("asapAttachmentPreviewBaseScreen")
                        .passData(getBundle(actionKey))
                        .build()
                )
            }

            "zpAttachmentDownload" -> {
                // Copies the mutable property into a local so the null check still holds inside
                // the block.
                val attachmentData = selectedAttachment
                if (attachmentData != null) {
                    val attachment = attachmentData.attachment
                    if (attachment != null) {
                        navHandler?.startNavigation(
                            ZPlatformNavigationData.invoke()
                                .setRequestKey(actionKey)
                                .setNavigationKey("startDocumentWriter")
                                .setDocumentWriterData(
                                    attachment.name,
                                    deskCommonUtil.getAttachmentType(attachment.name)
                                        ?: "document/*"
                                )
                                .build()
                        )
                    }
                }
            }
        }
    }

    /**
     * Finds the list entry whose uniqueId equals the given id, changes its status and pushes only
     * that entry to the UI. An id with no match does nothing.
     */
    private fun updateDownloadProgress(status: ZDPAttachmentStatus, id: String) {
        val existingData = currentListData.find { it.uniqueId == id }
        if (existingData != null){
            (existingData.data as AttachmentItemData).updateStatus(status)
            uiHandler?.updateData(existingData)
        }
    }

    override fun bindListItem(
        data: ZPlatformContentPatternData,
        items: ArrayList<ZPlatformViewData>
    ): ArrayList<ZPlatformViewData> {
        // Passes the attachment count, which is 0 when attachmentsList is null.
        return attachmentUtil.bindAttachments(data, items,(attachmentsList?.size ?: 0))
    }

    override fun getBundle(actionKey: String): Bundle {
        val b = super.getBundle(actionKey)
        // Only the preview action adds extras: a string built from the whole current list, plus
        // the tapped item's attachPos so the preview can open at that item.
        if(actionKey == "onAttachmentClick"){
            b.putString(
                "attachmentPreviewData",
                attachmentUtil.parseAttachmentsFromPatternData(currentListData)
            )
            selectedAttachment?.let {
                b.putInt("selectedAttachment", it.attachPos)
            }
        }
        return b
    }

    override fun getZPlatformListData(
        onListSuccess: (ArrayList<ZPlatformContentPatternData>) -> Unit,
        onFail: (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit,
        searchText: String?,
        isRefresh: Boolean
    ) {
        // The list is built only while it is empty, so later calls return the same cached list;
        // searchText and isRefresh are not used.
        if (currentListData.isEmpty()) {
            currentListData = attachmentUtil.getAttachmentsData(attachmentsList, id1, id2, attachType, true)
        }
        onListSuccess(currentListData)
    }

    override fun initialize(
        bundle: Bundle?,
        onSuccess: () -> Unit,
        onFail: (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit,
        listUIHandler: ZPlatformOnListUIHandler,
        navigationHandler: ZPlatformOnNavigationHandler
    ) {
        super.initialize(bundle, onSuccess, onFail, listUIHandler, navigationHandler)
        // Reports success at once, since nothing is loaded here, then asks the UI to render
        // list-item segments.
        onSuccess()
        uiHandler?.renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.listItem)
    }

    fun markAsDownloaded() {
        // Sets every item to DOWNLOADED; refresh runs once per item inside the loop.
        currentListData.forEach {
            (it.data as AttachmentItemData).updateStatus(ZDPAttachmentStatus.DOWNLOADED)
            uiHandler?.refresh()
        }
    }

    override fun onResultData(requestKey: String, bundle: Bundle?) {
        super.onResultData(requestKey, bundle)
        if(requestKey == "zpAttachmentDownload"){
            val intent =  bundle?.get("ZPlatformResultIntent") as Intent?
            val attachData = selectedAttachment
            // Returns without downloading when no result intent came back or no item is selected.
            if(intent == null || attachData == null){
                return
            }
            // Marks the item DOWNLOADING first. On failure it goes back to DOWNLOAD_NOT_STARTED.
            // On success it is marked DOWNLOADED, and the local file at getFilePath(id, name) is
            // copied to the intent's URI when that URI is present.
            updateDownloadProgress(ZDPAttachmentStatus.DOWNLOADING, attachData.attachment.id)
            attachmentUtil.checkAndDownloadFile(
                attachData,
                onFailed = {
                    updateDownloadProgress(ZDPAttachmentStatus.DOWNLOAD_NOT_STARTED, attachData.attachment.id)
                },
                onDownloaded = {
                    updateDownloadProgress(ZDPAttachmentStatus.DOWNLOADED, attachData.attachment.id)
                    intent.data?.let { uri ->
                        deskFileHandler.writeTo(uri, deskFileHandler.getFilePath(attachData.attachment.id, attachData.attachment.name))
                    }
                },
            )
        }
    }
}
