/*
 * Lists the device's images from MediaStore, newest first by date taken, as selectable thumbnails,
 * and keeps their selection in step with the caller's selectedAttachments list. initialize queries
 * the store once on an IO coroutine, fills currentListData and then calls onSuccess on the main
 * thread; later calls reuse the filled list. getZPlatformListData returns that list, and
 * bindListItem shows each image with a selection mark. On a tap, doPerform selects a new image and
 * reports it through onUpdate under "AddRecentImage", or reports "RemoveRecentImage" for one that
 * is already selected. removeAttachment undoes a selection: it resets the item's upload state and
 * drops the item from selectedAttachments.
 */
package com.zoho.desk.asap.common.databinders

import android.content.ContentUris
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.provider.OpenableColumns
import com.zoho.desk.asap.common.R
import com.zoho.desk.asap.common.utils.Attachment
import com.zoho.desk.asap.common.utils.RecentImage
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnListUIHandler
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnNavigationHandler
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants
import com.bumptech.glide.load.model.GlideUrl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.UUID

/**
 * selectedAttachments is the caller's own list, and doPerform and removeAttachment change it in
 * place.
 */
class RecentImagesBinder(
    c: Context,
    private val selectedAttachments: ArrayList<Attachment>,
    private val onUpdate: (Bundle) -> Unit,
) : ZDPortalListBinder(c) {

    /**
     * From Android Q (API 29) the external volume is queried through
     * getContentUri(VOLUME_EXTERNAL). Item uris below are still built on EXTERNAL_CONTENT_URI.
     */
    private val contentUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL)
    } else {
        MediaStore.Images.Media.EXTERNAL_CONTENT_URI
    }

    /**
     * The name and size columns feed each Attachment, and _ID is appended to the content uri to
     * address the image.
     */
    private val projection = arrayOf(
        OpenableColumns.DISPLAY_NAME,
        OpenableColumns.SIZE,
        MediaStore.Images.Media._ID
    )
    private val sortOrder = MediaStore.Images.Media.DATE_TAKEN + " DESC "

    override fun initialize(
        bundle: Bundle?,
        onSuccess: () -> Unit,
        onFail: (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit,
        listUIHandler: ZPlatformOnListUIHandler,
        navigationHandler: ZPlatformOnNavigationHandler
    ) {
        // The superclass gets an empty success callback, so success is reported only by this
        // method, once the list is ready.
        super.initialize(
            bundle,
            {
            },
            onFail,
            listUIHandler,
            navigationHandler
        )
        // Items loaded by an earlier initialize are reused without querying MediaStore again.
        if (currentListData.isNotEmpty()) {
            onSuccess()
            return
        }
        CoroutineScope(Dispatchers.IO + SupervisorJob()).launch {

            // If the resolver or the cursor is null, the loop is skipped and onSuccess still runs
            // with an empty list.
            val query = context.contentResolver?.query(
                contentUri,
                projection,
                null,
                null,
                sortOrder
            )
            query?.use { cursor ->
                val idColumn = cursor.getColumnIndex(MediaStore.Images.Media._ID)
                val nameColumn = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                val sizeColumn = cursor.getColumnIndex(OpenableColumns.SIZE)

                while (cursor.moveToNext()) {
                    val id = cursor.getLong(idColumn)
                    val uri =
                        ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id)
                    // A new random key is drawn on every load, so rows cannot be matched to
                    // earlier selections by id and are matched by uri path instead.
                    val key = UUID.randomUUID().toString()
                    var patternData = ZPlatformContentPatternData(key, RecentImage(
                        Attachment("", cursor.getLong(sizeColumn),
                            cursor.getString(nameColumn), null,uri,
                            false,
                            key,false)))
                    // An image that is already selected keeps its attachment and selection state
                    for (i in 0 until selectedAttachments.size) {
                        val selectedAttachment = selectedAttachments[i]
                        // On a path match, the row takes the selected attachment object and its
                        // id, so its upload state is kept and removeAttachment can later find the
                        // row by attachment.id.
                        if (selectedAttachment.uri?.path == uri.path) {
                            patternData = ZPlatformContentPatternData(
                                selectedAttachment.id,
                                RecentImage(selectedAttachment, true)
                            )
                            break
                        }
                    }
                    currentListData.add(patternData)
                }
            }
            // The callback is switched back to the main thread after the IO work finishes.
            withContext(Dispatchers.Main) {
                onSuccess()
            }
        }
    }

    override fun getZPlatformListData(
        onListSuccess: (ArrayList<ZPlatformContentPatternData>) -> Unit,
        onFail: (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit,
        key: String?,
        forceRefresh: Boolean
    ) {
        // key and forceRefresh are ignored, and the list is always the one loaded in initialize.
        onListSuccess(currentListData)
    }

    override fun bindListItem(
        data: ZPlatformContentPatternData,
        list: ArrayList<ZPlatformViewData>
    ): ArrayList<ZPlatformViewData> {
        val recentAsset = data.data as RecentImage
        val attachment = recentAsset.attachment
        list.forEach {
            when (it.key) {
                "zpAssetImage" -> {
                    // The raw data is the content uri, which downloadImage below passes back
                    // unchanged because it does not start with http.
                    it.setImageData(
                        rawData = attachment.uri
                    )
                }

                "selectionIcon" -> {
                    it.setImageData(
                        placeHolderIcon = deskCommonUtil.getDrawable(
                            context,
                            R.drawable.zdp_ic_selection_icon
                        )
                    )
                    // The selection mark is visible only while the image is selected.
                    it.isHide = !recentAsset.selected
                }

                else -> {}
            }
        }
        return list
    }

    override fun doPerform(actionKey: String, data: ZPlatformPatternData?) {
        super.doPerform(actionKey, data)
        when (actionKey) {
            "zpAssetImage" -> {
                // The stored item is looked up by uniqueId, so it is the list's own RecentImage
                // that gets updated. An unknown id ends the tap.
                val item =
                    currentListData.firstOrNull { it.uniqueId == data?.uniqueId }
                        ?: return
                val recentImage = item.data as RecentImage? ?: return

                val bundle = Bundle()
                // Tapping a selected image only reports the removal here. Its selected flag and
                // its entry in selectedAttachments are cleared only when removeAttachment is
                // called.
                if (recentImage.selected) {
                    bundle.putParcelable("RemoveRecentImage", recentImage.attachment)
                } else {
                    recentImage.selected = true
                    selectedAttachments.add(recentImage.attachment)
                    bundle.putParcelable("AddRecentImage", recentImage.attachment)
                }
                // Redraws the row so that the selection mark follows the new state.
                uiHandler?.updateData(item)
                onUpdate(bundle)
            }

            else -> {

            }
        }
    }

    fun removeAttachment(attachment: Attachment){
        // If no row has this attachment's id, no row is reset, but the attachment is still removed
        // from selectedAttachments below.
        currentListData.find { it.uniqueId == attachment.id }?.let { viewData ->
            with(viewData.data as RecentImage?){
                // Clears the upload progress, response id and failure flags, so selecting the
                // image again starts its upload state from zero.
                this?.attachment?.apply {
                    isUploaded = false
                    this.progress = 0f
                    this.responseId = ""
                    isUploadFailed = false
                }
                this?.selected = false
            }
            uiHandler?.updateData(viewData)
        }
        selectedAttachments.remove(attachment)
    }

    override fun downloadImage(photoUrl: String, onCompletion: (GlideUrl?, String) -> Unit) {
        // The prefix check ignores case and also matches https; any other string comes back
        // unchanged with a null GlideUrl.
        if (photoUrl.startsWith("http", true)) {
            super.downloadImage(photoUrl, onCompletion)
        } else {
            onCompletion.invoke(null, photoUrl)
        }
    }
}
