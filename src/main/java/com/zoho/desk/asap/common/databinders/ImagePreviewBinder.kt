/*
 * Shows a preview of an attachment: an image view and a progress bar whose visibility follows the
 * inherited loading flag, shown one at a time. The image view is kept at bind time so that
 * showProgress can hide or show it later and push the change to the container. A retry tells the
 * parent screen which attachment to reload.
 */
package com.zoho.desk.asap.common.databinders

import android.content.Context
import android.os.Bundle
import com.zoho.desk.asap.common.utils.ZDPortalAttachmentData
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants

class ImagePreviewBinder(c: Context) : AttachmentPreviewBinder(c) {

    private lateinit var imageData: ZPlatformViewData


    override fun bindItems(
        data: ZPlatformContentPatternData,
        items: java.util.ArrayList<ZPlatformViewData>
    ): ArrayList<ZPlatformViewData> {
        // The content data must be a ZDPortalAttachmentData; any other type makes this cast throw
        // a ClassCastException.
        val zdpPortalAttachmentData = data.data as ZDPortalAttachmentData
        items.forEach {
            it.apply {
                when (key) {
                    "attachmentImage" -> {
                        isHide = loading
                        imageData = this
                        val attachment = zdpPortalAttachmentData.attachment

                        // A drawable picked from the file name is always set; a URL is added only
                        // when the name is an image type, otherwise it is null.
                        val imageName =
                            attachmentUtil.getAttachmentResource(attachment.name)
                        val url = if (deskCommonUtil.isImg(attachment.name)) {
                            attachmentUtil.getAttachmentImgURL(zdpPortalAttachmentData)
                        } else null
                        setImageData(
                            null,
                            deskCommonUtil.getDrawable(context, imageName),
                            url
                        )
                    }

                    "documentPreviewProgressBar" -> {
                        isHide = !loading
                        progressView = this
                    }
                }
            }


        }
        return items
    }

    override fun retryAction() {
        super.retryAction()
        // The parent is notified only when the attachment and its id are both present.
        attachment?.attachment?.id?.let { id ->
            navHandler?.setParentResult(id, Bundle().apply {
                putBoolean("isRetry", true)
            })

        }
    }

    override fun showProgress(show: Boolean) {
        super.showProgress(show)
        // imageData is lateinit, so this needs bindItems to have run first; the image is hidden
        // while the progress bar shows.
        imageData.isHide = show
        uiHandler?.updateSegmentItemUI(
            ZPlatformUIProtoConstants.ZPSegmentType.container,
            imageData
        )
    }
}
