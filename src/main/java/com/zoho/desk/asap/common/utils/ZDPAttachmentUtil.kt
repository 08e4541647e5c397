/*
 * Turns portal attachments into view-binding data, resolves their icons and content URLs, and
 * downloads them to local files. getAttachmentsData wraps each ASAPAttachment in a
 * ZDPortalAttachmentData inside an AttachmentItemData. bindAttachments and bindAttachmentHolder
 * later read those wrappers to fill view items. The numeric type on each wrapper (1–6) picks both
 * the API call in downloadFile and the URL path in getAttachmentImgURL, so the two mappings must
 * stay in step. downloadAll shares the filesArray field and then copies the downloaded batch to a
 * chosen Uri off the main thread.
 */
package com.zoho.desk.asap.common.utils

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.widget.Toast

import androidx.annotation.StringRes

import com.google.gson.Gson

import com.zoho.desk.asap.api.ZDPortalCallback
import com.zoho.desk.asap.api.ZDPortalCommunityAPI
import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.api.ZDPortalKBAPI
import com.zoho.desk.asap.api.ZDPortalTicketsAPI
import com.zoho.desk.asap.api.response.ASAPAttachment
import com.zoho.desk.asap.api.util.ZohoDeskAPIImpl
import com.zoho.desk.asap.common.R
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import java.io.File
import java.io.InputStream
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Single shared helper; the constructor is private and instances come only from getInstance.
 */
class ZDPAttachmentUtil private constructor(var context: Context) {

    var deskCommonUtil: DeskCommonUtil = DeskCommonUtil.getInstance()
    /**
     * File lookups and writes all go through this handler, which is built from the same Context
     * the instance keeps.
     */
    var deskFileHandler: DeskFileHandler = DeskFileHandler(context)

    /**
     * Paths for the current downloadAll batch; each downloadAll call clears it, so it reflects
     * only the latest call.
     */
    private val filesArray: ArrayList<String> = ArrayList()

    companion object
    {
        val FILE_AUTHORITY = ".asap_provider"
        const val DEFAULT_FILE_WRITER_TYPE = "document/*"

        private var INSTANCE: ZDPAttachmentUtil? = null
        fun getInstance(c: Context) : ZDPAttachmentUtil {
            // The first Context passed is the one kept; later calls return that same instance and
            // ignore their argument.
            return INSTANCE ?: ZDPAttachmentUtil(c).also { INSTANCE = it }
        }
    }


    /**
     * Binds in place and returns the same list; if data.data is not an AttachmentItemData with an
     * attachment, the items are returned untouched. Item keys decide what each view gets, and the
     * download icon, progress view and tick are shown only for the matching ZDPAttachmentStatus.
     */
    fun bindAttachments(data: ZPlatformContentPatternData, items: ArrayList<ZPlatformViewData>, count: Int? = null): ArrayList<ZPlatformViewData> {
        val attType = data.data as? AttachmentItemData
        attType?.fileDescriptor?.attachment?.let { attData ->
            items.forEach { itemData ->
                when (itemData.key) {
                    "zpAttachmentImage", "attachmentImage", "attachmentFileTypeImage" -> if (deskCommonUtil.isImg(attData.name)) {
                        val attachmentResource = getAttachmentResource(attData.name)
                        // An empty URL (unknown type) becomes a null photoURL below, leaving only
                        // the type icon as placeholder.
                        val imgUrl = getAttachmentImgURL(attType?.fileDescriptor)
                        itemData.setImageData(
                            photoURL = if (imgUrl.isNotEmpty()) imgUrl else null,
                            placeHolderIcon = deskCommonUtil.getDrawable(context, attachmentResource)
                        )
                    } else {
                        itemData.setImageData(placeHolderIcon = deskCommonUtil.getDrawable(context, getAttachmentResource(attData.name)))
                    }
                    "zpAttachmentTitle", "attachmentName" -> itemData.setData(attData.name)
                    "zpAttachmentSize", "attachmentSize" -> itemData.setData(DeskCommonUtil.readableFileSize(attData.size.toLong()))
                    "zpAttachmentDownloadIcon", "zpdownloadicon" -> {
                        itemData.isHide = attType?.status != ZDPAttachmentStatus.DOWNLOAD_NOT_STARTED
                        itemData.setImageData(placeHolderIcon = deskCommonUtil.getDrawable(context, R.drawable.zdp_ic_action_download))
                    }
                    "zpProgressView" -> itemData.isHide = attType?.status != ZDPAttachmentStatus.DOWNLOADING
                    "zpTickIcon" -> {
                        itemData.isHide = attType?.status != ZDPAttachmentStatus.DOWNLOADED
                        itemData.setImageData(placeHolderIcon = deskCommonUtil.getDrawable(context, R.drawable.zdp_ic_select))
                    }
                    "zpCountHolder" -> {
                        itemData.isHide = false
                    }
                    "zpCountLabel" -> {
                        // The label shows how many attachments go beyond four: a count of 7 gives
                        // "+3", while a count of 4, lower or null gives no text.
                        itemData.setData(if (count != null && count > 4) "+${count - 4}" else null)
                    }
                }
            }
        }
        return items
    }

    /**
     * Serialises the descriptors of the given items to a JSON array with Gson; items without an
     * AttachmentItemData or a descriptor are skipped, so an empty or unmatched list gives "[]".
     */
    fun parseAttachmentsFromPatternData(data: ArrayList<ZPlatformContentPatternData>): String {
        val attachmentList = ArrayList<ZDPortalAttachmentData>()
        data.forEach {
            val attType = it.data as? AttachmentItemData
            if (attType?.fileDescriptor != null) {
                attachmentList.add(attType.fileDescriptor)
            }
        }
        return Gson().toJson(attachmentList)
    }

    internal fun showToastForDownload(it: ZDPortalException?) {
        @StringRes
        val msgID = when (it?.errorCode) {
            101 -> R.string.DeskPortal_errormsg_no_network_connection_toast
            else -> R.string.DeskPortal_Errormsg_server_error_general
        }
        Toast.makeText(context, deskCommonUtil.getString(context, msgID), Toast.LENGTH_SHORT).show()
    }

    /**
     * Builds one pattern item per attachment, keyed by the attachment id; a null list gives an
     * empty result. attachPos is the index in this list, and it is the value the download
     * callbacks later report back. id1, attachId2 and type are shared by every item and later pick
     * the download API and URL path.
     */
    fun getAttachmentsData(attachments: List<ASAPAttachment>?, id1: String, attachId2: String?, type: Int, isShowMore: Boolean? = false, topicId: String? = null): ArrayList<ZPlatformContentPatternData> {
        val attList = ArrayList<ZPlatformContentPatternData>()
        attachments?.forEachIndexed { index, it ->
            val zdpAttachmentData = ZDPortalAttachmentData().apply {
                this.attachment = it
                this.attachId = id1
                this.attachId2 = attachId2
                this.attachPos = index
                this.type = type
            }
            if (topicId == null) {
                deskCommonUtil.isImg(it.name)
            }
            // topicId is passed as the pattern item's third argument, and the last argument is
            // always null.
            attList.add(ZPlatformContentPatternData(it.id, AttachmentItemData(zdpAttachmentData), topicId, null))
        }
        return attList
    }


    /**
     * Fills the attachments header: a fixed icon, a title, and a "download all" label.
     */
    fun bindAttachmentHolder(items: ArrayList<ZPlatformViewData>, count: Int?) {
        items.forEach { item ->
            when (item.key) {
                "zpAttachmentIcon" ->   item.setImageData(placeHolderIcon = deskCommonUtil.getDrawable(context, R.drawable.zdp_ic_attachment))
                "zpAttachmentTitle" -> item.setData(deskCommonUtil.getString(context, R.string.DeskPortal_Label_attachments))
                "zpAttachmentDownloadLabel" ->  {
                    // The label is shown only for more than one attachment: a count of 2 shows it,
                    // while 1 or null makes the chain yield null and the label is hidden below.
                    val zpItem = count?.takeIf { it > 1 }?.let {
                        item.isHide = false
                        item.setData(deskCommonUtil.getString(context, R.string.DeskPortal_Label_download_all))
                    }
                    if (zpItem == null) {
                        item.isHide = true
                    }
                }
            }
        }
    }

    /**
     * A null attachment leaves the bundle unchanged; otherwise the ids, type, serialized list and
     * position are stored under these fixed keys.
     */
    fun checkAndAddToBundle(bundle: Bundle, attachment: ZDPortalAttachmentData?) {
        attachment?.let {
            bundle.putString("attachId",it.attachId)
            bundle.putString("attachId2",it.attachId2)
            bundle.putInt("attachType",it.type)
            bundle.putString("attachmentsList",it.attachmentsData)
            bundle.putInt("attachmentPos",it.attachPos)
        }
    }

    /**
     * When the file already exists locally, onDownloaded runs at once with the attachment's
     * position and no request is made. Otherwise the download's failure path shows a toast first
     * (unless disabled) and then calls onFailed.
     */
    fun checkAndDownloadFile(data: ZDPortalAttachmentData, showToastForError: Boolean = true, onFailed: (ZDPortalException) -> Unit = { }, onDownloaded: (Int) -> Unit) {
        if (deskFileHandler.isFileAvailable(data.attachment.id, data.attachment.name)) {
            onDownloaded(data.attachPos)
        } else {
            downloadFile(data, {
                if (showToastForError) showToastForDownload(it)
                onFailed(it)
            }, onDownloaded)
        }
    }

    /**
     * Downloads every attachment in the list and then copies the whole set of local files to
     * fileUri.
     */
    fun downloadAll(dataList: ArrayList<ZDPortalAttachmentData>, fileUri: Uri, onSuccess: () -> Unit, onFail: () -> Unit) {
        // Only the first failure in a batch shows a toast and calls onFail; later failures in the
        // same batch are ignored.
        var doToast = true
        val dispatchGroup = ASAPDispatcherGroup()
        filesArray.clear()
        dataList.forEach {
            // Each path is recorded before its download starts, so the list follows dataList order
            // whether or not the file was cached.
            filesArray.add(deskFileHandler.getFilePath(it.attachment.id, it.attachment.name))
            // Each item enters the dispatch group before its download begins and leaves only from
            // the success callback.
            dispatchGroup.enter()
            checkAndDownloadFile(it, showToastForError = false, onFailed = {
                if (doToast)   {
                    showToastForDownload(it)
                    doToast = false
                    onFail()
                }
            },
                onDownloaded = { dispatchGroup.leave() })
        }
        // A copy is taken because a later downloadAll call clears the shared filesArray before
        // this batch's copy step runs.
        val batchFiles = ArrayList(filesArray)
        dispatchGroup.notify {
            // The copy runs on the IO dispatcher, and onSuccess is posted to Main only when
            // copyFilesToUri returns true; a false result calls neither callback.
            CoroutineScope(Dispatchers.IO).launch {
                if (deskFileHandler.copyFilesToUri(fileUri, batchFiles)) {
                    launch(Dispatchers.Main) { onSuccess() }
                }
            }
        }
    }


    /**
     * Returns a File for a timestamped "JPEG_…jpg" name in the handler's temp directory; only the
     * directory is created here, not the file itself.
     */
    fun createTempImage(): File {
        val timeStamp: String = SimpleDateFormat("yyyyMMd_HHmmss").format(Date())
        val imageFileName = "JPEG_" + timeStamp + ".jpg"
        // The directory is created only if missing, with its missing parent directories.
        val imagePath = deskFileHandler.getTempDirectory()
        val file  = File(imagePath)
        val mediaFile: File
        if (!file.exists()) {
            file.mkdirs()
        }
        mediaFile = File(imagePath, imageFileName)
        return mediaFile
    }

    /**
     * Requests the attachment content through the API that matches data.type, writes the returned
     * stream to the handler's output file, then reports the attachment's position. A type outside
     * 1–6 sends no request, so neither callback is ever called.
     */
    fun downloadFile(data: ZDPortalAttachmentData, onFailed: (ZDPortalException) -> Unit = { }, onDownloaded: (Int) -> Unit) {
        val callBack = object : ZDPortalCallback.DownloadAttachmentCallback {
            override fun onAttachmentDownloaded(stream: InputStream) {
                // The write finishes before onDownloaded runs, so callers can rely on the file
                // being on disk when they get the callback.
                deskFileHandler.writeToFile(deskFileHandler.getOutputFile(data.attachment.id, data.attachment.name), stream)
                onDownloaded(data.attachPos)
            }

            override fun onException(e: ZDPortalException) {
                onFailed(e)
            }
        }
        when (data.type) {
            1 -> {
                // Type 1 passes attachId2 as the second id of the article call, matching the
                // locale segment used by getAttachmentImgURL.
                ZDPortalKBAPI.downloadArticleAttachment(callBack, data.attachId, data.attachId2
                        , data.attachment.id,null)
            }
            2 -> {
                ZDPortalCommunityAPI.downloadTopicAttachment(callBack, data.attachId, data.attachment.id,null)
            }
            3 -> {
                ZDPortalCommunityAPI.downloadTopicCommentAttachment(callBack, data.attachId, data.attachId2 //commentId
                        , data.attachment.id,null)
            }
            4 -> {
                ZDPortalTicketsAPI.downloadTicketThreadAttachment(callBack, data.attachId, data.attachId2 //threadId
                        , data.attachment.id,null)
            }
            5 -> {
                ZDPortalTicketsAPI.downloadTicketCommentAttachment(callBack, data.attachId, data.attachId2 //commentId
                        , data.attachment.id,null)
            }
            6 -> {
                // Type 6 uses only attachId and the attachment id; attachId2 is not sent.
                ZDPortalTicketsAPI.downloadTicketAttachment(callBack, data.attachId, data.attachment.id,null)
            }
        }
    }

    /**
     * Builds the content URL from the portal domain and the attachment's type and ids. Example:
     * type 2, attachId "T1" and attachment id "A9" give domain +
     * "portal/api/communityTopics/T1/attachments/A9/content". A null descriptor or an unknown type
     * gives an empty string.
     */
    fun getAttachmentImgURL(downloadData: ZDPortalAttachmentData?) : String {
        // The domain is read from the Context before the null check, so it is looked up even when
        // the result will be empty.
        val apiPath = ZohoDeskAPIImpl.getDomainFromResponse(context) + "portal/api/"
        downloadData?.let {
            val att = it.attachment
            val attachId = it.attachId
            val attachId2 = it.attachId2
            return when (it.type) {
                1 -> "${apiPath}kbArticles/$attachId/locale/$attachId2/attachments/${att.id}/content"
                2 -> "${apiPath}communityTopics/$attachId/attachments/${att.id}/content"
                3 -> "${apiPath}communityTopics/$attachId/comments/$attachId2/attachments/${att.id}/content"
                4 -> "${apiPath}tickets/$attachId/threads/$attachId2/attachments/${att.id}/content"
                5 -> "${apiPath}tickets/$attachId/comments/$attachId2/attachments/${att.id}/content"
                6 -> "${apiPath}tickets/$attachId/attachments/${att.id}/content"
                else -> ""
            }
        }?: return ""
    }

    /**
     * Maps a file name's extension to a type icon, with the unknown icon for an empty name or an
     * unlisted extension.
     */
    fun getAttachmentResource( fileName: String) : Int {
        if (TextUtils.isEmpty(fileName)) {
            return R.drawable.zdp_ic_attachment_type_unknown
        }
        // Takes the text after the last dot and lowercases it: "Photo.JPEG" gives "jpeg" and the
        // jpg icon, and "a.tar.gz" gives "gz" and the unknown icon. With no dot, lastIndexOf
        // returns -1, so the whole name is matched; "zip" alone would get the zip icon.
        return when(fileName.substring(fileName.lastIndexOf('.') + 1).lowercase()) {
            "aaf" -> R.drawable.zdp_ic_attachment_type_aaf
            "ai" -> R.drawable.zdp_ic_attachment_type_ai
            "aiff" -> R.drawable.zdp_ic_attachment_type_aiff
            "au" -> R.drawable.zdp_ic_attachment_type_au
            "avi" -> R.drawable.zdp_ic_attachment_type_avi
            "bmp" -> R.drawable.zdp_ic_attachment_type_bmp
            "c" -> R.drawable.zdp_ic_attachment_type_c
            "csv" -> R.drawable.zdp_ic_attachment_type_csv
            "css" -> R.drawable.zdp_ic_attachment_type_css
            "doc", "docx" -> R.drawable.zdp_ic_attachment_type_doc
            "dwg" -> R.drawable.zdp_ic_attachment_type_dwg
            "exe" -> R.drawable.zdp_ic_attachment_type_exe
            "exif" -> R.drawable.zdp_ic_attachment_type_exif
            "fla" -> R.drawable.zdp_ic_attachment_type_fla
            "gif" -> R.drawable.zdp_ic_attachment_type_gif
            "html" -> R.drawable.zdp_ic_attachment_type_html
            "ico" -> R.drawable.zdp_ic_attachment_type_ico
            "img" -> R.drawable.zdp_ic_attachment_type_img
            "java" -> R.drawable.zdp_ic_attachment_type_java
            "jpg", "jpeg" -> R.drawable.zdp_ic_attachment_type_jpg
            "js" -> R.drawable.zdp_ic_attachment_type_js
            "json" -> R.drawable.zdp_ic_attachment_type_json
            "jsp" -> R.drawable.zdp_ic_attachment_type_jsp
            "m4p" -> R.drawable.zdp_ic_attachment_type_m4p
            "m4v" -> R.drawable.zdp_ic_attachment_type_m4v
            "3gp" -> R.drawable.zdp_ic_attachment_type_3gp
            "aac" -> R.drawable.zdp_ic_attachment_type_aac
            "amr" -> R.drawable.zdp_ic_attachment_type_amr
            "mpg" -> R.drawable.zdp_ic_attachment_type_mpg
            "mp3" -> R.drawable.zdp_ic_attachment_type_mp3
            "mp4" -> R.drawable.zdp_ic_attachment_type_mp4
            "mkv" -> R.drawable.zdp_ic_attachment_type_mkv
            "wmv" -> R.drawable.zdp_ic_attachment_type_wmv
            "wav" -> R.drawable.zdp_ic_attachment_type_wav
            "webm" -> R.drawable.zdp_ic_attachment_type_webm
            "mov" -> R.drawable.zdp_ic_attachment_type_mov
            "mpeg" -> R.drawable.zdp_ic_attachment_type_mpeg
            "ods" -> R.drawable.zdp_ic_attachment_type_ods
            "odp" -> R.drawable.zdp_ic_attachment_type_odp
            "ogg" -> R.drawable.zdp_ic_attachment_type_ogg
            "pdf" -> R.drawable.zdp_ic_attachment_type_pdf
            "php" -> R.drawable.zdp_ic_attachment_type_php
            "png" -> R.drawable.zdp_ic_attachment_type_png
            "ppt" -> R.drawable.zdp_ic_attachment_type_ppt
            "pptx" -> R.drawable.zdp_ic_attachment_type_pptx
            "psd" -> R.drawable.zdp_ic_attachment_type_psd
            "rar" -> R.drawable.zdp_ic_attachment_type_rar
            "raw" -> R.drawable.zdp_ic_attachment_type_raw
            "rtf" -> R.drawable.zdp_ic_attachment_type_rtf
            "sgml" -> R.drawable.zdp_ic_attachment_type_sgml
            "svg" -> R.drawable.zdp_ic_attachment_type_svg
            "swf" -> R.drawable.zdp_ic_attachment_type_swf
            "sxc" -> R.drawable.zdp_ic_attachment_type_sxc
            "tif", "tiff" -> R.drawable.zdp_ic_attachment_type_tif
            "txt" -> R.drawable.zdp_ic_attachment_type_txt
            "wma" -> R.drawable.zdp_ic_attachment_type_wma
            "webp" -> R.drawable.zdp_ic_attachment_type_webp
            "xml" -> R.drawable.zdp_ic_attachment_type_xml
            "xls" -> R.drawable.zdp_ic_attachment_type_xls
            "xlsx" -> R.drawable.zdp_ic_attachment_type_xlsx
            "zip" -> R.drawable.zdp_ic_attachment_type_zip
            else -> R.drawable.zdp_ic_attachment_type_unknown
        }
    }

}
