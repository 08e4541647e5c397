/*
 * Shows a swipeable preview of a list of attachments, with a top bar that holds the current file
 * name and a download button. The selected index and the attachment list are restored from the
 * saved bundle. Each attachment becomes one page, with its own JSON copy and a screen chosen by
 * the image check. Selecting a page updates selectedPosition, the title and the icon. A download
 * tap first checks the network and the local copy, then opens a document writer. The writer's
 * result comes back to onResultData, which either copies the stored file to the chosen place or
 * downloads it first. pendingPositions is shared by all of these steps and hides the download icon
 * while the visible page is being fetched.
 */
package com.zoho.desk.asap.common.databinders

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.common.R
import com.zoho.desk.asap.common.utils.ZDPortalAttachmentData
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformNavigationData
import com.zoho.desk.platform.binder.core.data.ZPlatformPageContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnDetailUIHandler
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnNavigationHandler
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants.ZPSegmentType
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants.ZPUIStateType
import f.c.a.c.t.f_2

class AttachmentPagerBinder internal constructor(c: Context) : ZDPortalDetailsBinder(c) {

    /**
     * Index into attachments of the page on screen. It is sent as header data so the pager opens
     * on the restored page, and every download acts on it.
     */
    private var selectedPosition = 0
    /**
     * Replaced as a whole from saved state. Without the "attachmentPreviewData" key it stays empty
     * and the pager gets no pages.
     */
    private var attachments = arrayListOf<ZDPortalAttachmentData>()
    /**
     * Captured in bindTopNavigation. Until then it is null and title updates are skipped.
     */
    private var titleView: ZPlatformViewData? = null
    private var downloadIconView: ZPlatformViewData? = null
    /**
     * Page positions with a download in flight or an offline failure. add does not check for
     * duplicates, so one position can appear more than once.
     */
    private val pendingPositions = arrayListOf<Int>()

    override fun initialize(
        savedInstanceState: Bundle?,
        onSuccess: () -> Unit,
        onFail: (ZPUIStateType) -> Unit,
        detailUIHandler: ZPlatformOnDetailUIHandler,
        navigationHandler: ZPlatformOnNavigationHandler
    ) {
        super.initialize(savedInstanceState, onSuccess, onFail, detailUIHandler, navigationHandler)
        savedInstanceState?.getInt("selectedAttachment", 0)?.apply {
            selectedPosition = this
        }
        savedInstanceState?.getString("attachmentPreviewData")?.let {
            attachments = Gson().fromJson(it, object : TypeToken<ArrayList<ZDPortalAttachmentData>>(){}.type)
        }
        // Both segments are rendered before onSuccess is called.
        uiHandler?.renderSegmentUI(ZPSegmentType.topNavigationBar)
        uiHandler?.renderSegmentUI(ZPSegmentType.container)
        onSuccess()
    }

    override fun getZPlatformHeaderData(
        onHeaderSuccess: (data: ZPlatformContentPatternData) -> Unit,
        onFail: (ZPUIStateType) -> Unit
    ) {
        onHeaderSuccess(
            ZPlatformContentPatternData(
                "selectedAttachment",
                selectedPosition
            )
        )
    }

    override fun getZPlatformViewPagerData(
        recordId: String,
        fieldName: String
    ): ArrayList<ZPlatformPageContentPatternData> {
        val pages = arrayListOf<ZPlatformPageContentPatternData>()
        // Example: two attachments give two pages keyed by their ids. A page gets
        // "asapImagePreviewScreen" only when isImg accepts its name; otherwise it gets the
        // document screen.
        attachments.forEach { attachment ->
            pages.add(ZPlatformPageContentPatternData(
                attachment.attachment.id,
                if (deskCommonUtil.isImg(attachment.attachment.name)) "asapImagePreviewScreen" else "asapDocumentPreviewScreen"
            ).apply {
                data = Bundle().apply {
                    putString("previewAttachment", Gson().toJson(attachment))
                }
            })
        }
        return pages
    }

    override fun bindItems(data: ZPlatformContentPatternData, items: ArrayList<ZPlatformViewData>): ArrayList<ZPlatformViewData> {
        // Passes the header data, which is the selected position, to the controllers item.
        items.firstOrNull { it.key == "attachmentPreviewControllers" }?.setData(rawData = data.data)
        return items
    }

    override fun onPageSelected(recordId: String, fieldName: String, position: Int) {
        super.onPageSelected(recordId, fieldName, position)
        selectedPosition = position
        // position must be a valid index into attachments.
        val name = attachments[position].attachment.name
        // The title is pushed to the top bar only after bindTopNavigation has captured it.
        titleView?.setData(name)?.apply {
            uiHandler?.updateSegmentItemUI(ZPlatformUIProtoConstants.ZPSegmentType.topNavigationBar, this)
        }
        updateDownloadIcon()
    }

    override fun bindTopNavigation(items: ArrayList<ZPlatformViewData>): ArrayList<ZPlatformViewData> {
        items.forEach {
            when(it.key) {
                "zpback" -> it.setImageData(placeHolderIcon = ContextCompat.getDrawable(context, R.drawable.zdp_ic_arrow_back))
                "zpscreentitle" -> titleView = it
                "zpdownloadicon" -> {
                    it.setImageData(placeHolderIcon = ContextCompat.getDrawable(context, R.drawable.zdp_ic_action_download))
                    downloadIconView = it
                }
            }
        }
        return items
    }

    override fun doPerform(actionKey: String, data: ZPlatformPatternData?) {
        super.doPerform(actionKey, data)
        // A tap always downloads the page that is currently selected, and never counts as a retry.
        if(actionKey == "zpDownload") startDownload(false)
    }

    // Hides the download icon while the selected attachment is being downloaded
    private fun updateDownloadIcon() {
        downloadIconView?.let {
            // Example: with pendingPositions [2], page 2 hides the icon. Moving to page 1 shows it
            // again.
            it.isHide = pendingPositions.isNotEmpty() && pendingPositions.contains(selectedPosition)
            uiHandler?.updateSegmentItemUI(ZPlatformUIProtoConstants.ZPSegmentType.topNavigationBar, it)
        }
    }

    private fun startDownload(isRetry: Boolean) {
        val attachment = attachments[selectedPosition]
        // If f_2.isNetworkAvailable(context) is false and the file is not stored yet, the page gets error 101
        // instead of a save prompt. A file already stored goes on to saving either way.
        if(!f_2.isNetworkAvailable(context)  && !deskFileHandler.isFileAvailable(attachment.attachment.id, attachment.attachment.name) ) {
            // On a retry the position is already listed, so it is not added a second time.
            if( !isRetry) {
                pendingPositions.add(selectedPosition)
                updateDownloadIcon()
            }
            // The result is keyed by attachment id, so only the page subscribed under that id gets
            // error 101.
            navHandler?.setResult(attachment.attachment.id,
                Bundle().apply {
                    putString("attachmentStatus", "downloadFailed")
                    putString("errorData", gson.toJson(ZDPortalException(101, "No Network connection")))
                })
            return
        }

        // A retry that reaches this point has a network or a stored file, so its pending mark is
        // cleared.
        if(isRetry) {
            pendingPositions.remove(attachment.attachPos)
            updateDownloadIcon()
        }

        // Asks the platform for a document writer using the file name and type. The chosen
        // destination returns to onResultData under request key "zpDownload".
        navHandler?.startNavigation(ZPlatformNavigationData().setRequestKey("zpDownload").setNavigationKey("startDocumentWriter")
            .passOn()
            .add()
            .setDocumentWriterData(attachment.attachment.name, deskCommonUtil.getAttachmentType(attachment.attachment.name))
            .build())
    }

    override fun onResultData(requestKey: String, data: Bundle?) {
        super.onResultData(requestKey, data)
        if(requestKey == "zpDownload") {
            // The result Intent's data is the destination Uri. With no Intent, nothing is written.
            val uri = data?.get("ZPlatformResultIntent") as Intent?
            if(uri != null) {
                val fileUri = uri.data
                val attachment = attachments[selectedPosition]
                // A file that is already stored is copied straight away. Otherwise the page is
                // told it is "downloading" and the download copies the file to fileUri when it
                // finishes.
                if(deskFileHandler.isFileAvailable(attachment.attachment.id, attachment.attachment.name)){
                    if(fileUri != null)
                        deskFileHandler.writeTo(fileUri, deskFileHandler.getFilePath(attachment.attachment.id, attachment.attachment.name))
                } else {
                    navHandler?.setResult(attachment.attachment.id, Bundle().apply {
                        putString("attachmentStatus", "downloading")
                    })
                    downloadAttachment(attachment, fileUri, false)
                }
            }
        }

        // A request key equal to an attachment id leads to one of three paths. With isRetry and
        // isPreviewAction it re-downloads without a destination. With isRetry alone it reruns the
        // save flow. Without isRetry it downloads for preview.
        attachments.firstOrNull { it.attachment.id == requestKey }?.apply {
            if(data != null && data.getBoolean("isRetry")) {
                if(data.getBoolean("isPreviewAction")) {
                    downloadAttachment(this, null, true)
                } else {
                    startDownload(true)
                }
            } else {
                downloadAttachment(this, null, false)
            }
        }
    }

    private fun downloadAttachment(attachmentData: ZDPortalAttachmentData, uri: Uri?, isRetry: Boolean) {
        // Retries skip adding because their position is already pending.
        if( !isRetry) {
            pendingPositions.add(attachmentData.attachPos)
            updateDownloadIcon()
        }
        // The first callback reports failure and the second reports success. On failure the
        // position stays pending, so the icon stays hidden.
        attachmentUtil.downloadFile(attachmentData, {
            navHandler?.setResult(attachmentData.attachment.id, Bundle().apply {
                putString("attachmentStatus", "downloadFailed")
                putString("errorData", gson.toJson(it))
            })
        }, {
            pendingPositions.remove(attachmentData.attachPos)
            updateDownloadIcon()
            navHandler?.setResult(attachmentData.attachment.id, Bundle().apply {
                putString("attachmentStatus", "downloaded")
            })
            // Copy the downloaded file to the location picked by the user
            if(uri != null)
                deskFileHandler.writeTo(uri, deskFileHandler.getFilePath(attachmentData.attachment.id, attachmentData.attachment.name))
        })
    }
}
