/*
 * Binds a document attachment preview: an icon for the file type, a progress bar, and a preview
 * button whose visibility is the opposite of the inherited loading flag. Tapping preview opens the
 * document viewer at once if the file is already stored locally. Otherwise it shows progress and
 * sends setParentResult keyed by the attachment id. isPreviewAction remembers that a tap is
 * pending, so a later "downloaded" status from onStatusChanged opens the viewer once and clears
 * the flag. buttonData is captured in bindItems and must be set before showProgress runs.
 */
package com.zoho.desk.asap.common.databinders

import android.content.Context
import android.net.Uri
import android.os.Bundle
import androidx.core.content.FileProvider
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.Headers
import com.zoho.desk.asap.common.R
import com.zoho.desk.asap.common.utils.DeskFileHandler
import com.zoho.desk.asap.common.utils.ZDPAttachmentUtil
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformNavigationData
import com.zoho.desk.platform.binder.core.data.ZPlatformPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants.ZPSegmentType
import java.io.File

class DocumentPreviewBinder(c: Context): AttachmentPreviewBinder(c) {

    /**
     * Captured from the "documentPreviewButton" item in bindItems; because it is lateinit, calling
     * showProgress before that binding throws UninitializedPropertyAccessException.
     */
    lateinit var buttonData: ZPlatformViewData
    /**
     * Set by a preview tap and cleared when the download finishes, so a "downloaded" status only
     * opens the viewer when a tap is waiting.
     */
    var isPreviewAction = false

    override fun onStatusChanged(status: String?) {
        // Any status other than the exact string "downloaded" leaves the flag set, so a later
        // "downloaded" still opens the viewer.
        if(isPreviewAction && status == "downloaded"){
            isPreviewAction = false
            buildPreviewData()?.let {
                navHandler?.startNavigation(ZPlatformNavigationData.invoke().setNavigationKey("startDocumentViewer")
                    .passOn().setDocumentPreviewData(it.first, it.second).build())
            }
        }
    }

    override fun bindItems(data: ZPlatformContentPatternData, items: ArrayList<ZPlatformViewData>): ArrayList<ZPlatformViewData> {
        for (item in items) {
            when (item.key) {
                "attachmentFileTypeImage" -> {
                    item.setImageData(placeHolderIcon = attachment?.attachment?.let {
                        attachmentUtil.getAttachmentResource(it.name)
                            .let { attachmentResource -> deskCommonUtil.getDrawable(context, attachmentResource) }
                    })
                }
                "documentPreviewProgressBar" -> {
                    // The progress bar and button take opposite visibility from loading, and their
                    // item references are kept so showProgress can update them later.
                    item.isHide = !loading; progressView = item
                }
                "documentPreviewButton" -> {
                    item.isHide = loading; buttonData = item
                }
                "documentActionView" -> {
                    item.setData(deskCommonUtil.getString(context, R.string.DeskPortal_Label_view))
                }
            }
        }

        return items
    }

    // Content URI and MIME type of the locally stored attachment
    fun buildPreviewData(): Pair<Uri, String>? {
        attachment?.attachment?.let {
            // The FileProvider authority is the package name plus the FILE_AUTHORITY suffix, and
            // the local path is built from the attachment id and name.
            val photoURI = FileProvider.getUriForFile(
                context, (context.packageName + ZDPAttachmentUtil.FILE_AUTHORITY),
                File(DeskFileHandler(context).getFilePath(it.id, it.name))
            )
            return Pair(photoURI, deskCommonUtil.getAttachmentType(it.name))
        }

        // Returned when there is no attachment, in which case neither caller navigates.
        return null
    }

    override fun doPerform(actionKey: String, data: ZPlatformPatternData?) {
        super.doPerform(actionKey, data)
        when (actionKey) {
            "documentPreviewClick" -> {
                // Set before either branch so that, if a download is needed, onStatusChanged opens
                // the viewer when it completes.
                isPreviewAction = true
                attachment?.attachment?.let {
                    if(deskFileHandler.isFileAvailable(it.id, it.name)) {
                        buildPreviewData()?.let { pair -> navHandler?.startNavigation(ZPlatformNavigationData.invoke()
                            .setNavigationKey("startDocumentViewer").setDocumentPreviewData(pair.first, pair.second).build()) }
                    } else {
                        attachment?.let {
                            showProgress(true)
                            // Uses the attachment id as the request key with an empty Bundle; the
                            // viewer then opens only from onStatusChanged.
                            navHandler?.setParentResult(it.attachment.id, Bundle())
                        }
                    }
                }
            }
        }
    }

    override fun retryAction() {
        super.retryAction()
        // A retry restores loading only for a pending preview tap, and the Bundle flags tell the
        // receiver that this is a retry and whether it came from a preview tap.
        if(isPreviewAction) loading = true
        attachment?.attachment?.id?.let {
            navHandler?.setParentResult(it, Bundle().apply {
                putBoolean("isRetry", true)
                putBoolean("isPreviewAction", isPreviewAction)
            })
        }
    }

    override fun showProgress(show: Boolean) {
        super.showProgress(show)
        // The button is hidden exactly while progress is shown, and the container segment is
        // redrawn so the change appears.
        buttonData.isHide = show
        uiHandler?.updateSegmentItemUI(ZPSegmentType.container, buttonData)
    }

    override fun downloadImage(photoUrl: String, onCompletion: (GlideUrl, String?) -> Unit) {
        // Wraps the URL with Glide's default headers and reports no extra value, so no lookup
        // happens before loading.
        onCompletion(GlideUrl(photoUrl, Headers.DEFAULT), null)
    }
}
