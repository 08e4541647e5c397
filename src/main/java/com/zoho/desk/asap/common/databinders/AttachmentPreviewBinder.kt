/*
 * Base class for a single attachment page. It decodes its attachment from the "previewAttachment"
 * JSON that the pager puts in each page's bundle, then subscribes for results under the
 * attachment's id. Those results carry "attachmentStatus", which becomes an error state, a
 * progress toggle, or a call to the onStatusChanged hook for subclasses. Header data returns the
 * attachment keyed by its id, the saved error, or noData.
 */
package com.zoho.desk.asap.common.databinders

import android.content.Context
import android.os.Bundle
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.common.utils.ZDPortalAttachmentData
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnDetailUIHandler
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnNavigationHandler
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants.ZPSegmentType
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants.ZPUIStateType

abstract class AttachmentPreviewBinder internal constructor(c: Context) : ZDPortalDetailsBinder(c) {

    protected var attachment: ZDPortalAttachmentData? = null
    /**
     * True while the "downloading" status is being shown.
     */
    var loading = false
    /**
     * lateinit. A subclass must set it before showProgress runs, or the call throws.
     */
    protected lateinit var progressView: ZPlatformViewData
    /**
     * Kept so that a header request after a failure can report the same error again.
     */
    private var error: ZDPortalException? = null

    override fun initialize(
        savedInstanceState: Bundle?,
        onSuccess: () -> Unit,
        onFail: (ZPUIStateType) -> Unit,
        detailUIHandler: ZPlatformOnDetailUIHandler,
        navigationHandler: ZPlatformOnNavigationHandler
    ) {
        super.initialize(savedInstanceState, onSuccess, onFail, detailUIHandler, navigationHandler)
        uiHandler?.renderSegmentUI(ZPSegmentType.container)
        // A missing key passes null to Gson, which leaves attachment null. The header then falls
        // back to noData and no subscription is made.
        savedInstanceState?.getString("previewAttachment").let {
            attachment = Gson().fromJson(it, object : TypeToken<ZDPortalAttachmentData>(){}.type)
        }
        // Listen for status updates of this attachment
        attachment?.attachment?.id?.let {
            navHandler?.subscribeForResult(it)
        }
        onSuccess()
    }

    /**
     * Called for each status except "downloadFailed". Empty by default.
     */
    open fun onStatusChanged(status: String?) {

    }

    open fun showProgress(show: Boolean) {
        loading = show
        progressView.isHide = !show
        uiHandler?.updateSegmentItemUI(ZPSegmentType.container, progressView)
    }

    override fun getZPlatformHeaderData(
        onHeaderSuccess: (data: ZPlatformContentPatternData) -> Unit,
        onFail: (ZPUIStateType) -> Unit
    ) {
        // While the inherited error flag is set, the saved error is reported instead of the
        // content.
        if(isErrorShowing) {
            invokeOnFail(onFail, error)
            return
        }
        attachment?.run {
            onHeaderSuccess(
                ZPlatformContentPatternData(
                    this.attachment.id,
                    this
                )
            )
        } ?: onFail(ZPUIStateType.noData)
    }

    override fun onResultData(requestKey: String, data: Bundle?) {
        super.onResultData(requestKey, data)
        if(requestKey == attachment?.attachment?.id) {
            // Any status other than "downloadFailed", including null, shows progress only for
            // "downloading". For example, "downloaded" hides the progress view and is passed to
            // onStatusChanged.
            data?.getString("attachmentStatus").let { status ->
                if(status == "downloadFailed") {
                    error = gson.fromJson(data?.getString("errorData"), ZDPortalException::class.java)
                    uiHandler?.renderUIState(zdpCommonUtil.getErrorState(error))
                } else {
                    showProgress(status == "downloading")
                    onStatusChanged(status)
                }
            }
        }
    }

    override fun retryAction() {
        super.retryAction()
        // Cleared before refresh so the next header request loads the content again.
        isErrorShowing = false
        uiHandler?.refresh()
    }
}
