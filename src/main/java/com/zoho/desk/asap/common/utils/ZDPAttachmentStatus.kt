/*
 * An attachment's download progress: not started, downloading, or downloaded.
 */
package com.zoho.desk.asap.common.utils

enum class ZDPAttachmentStatus {
    DOWNLOAD_NOT_STARTED, DOWNLOADING, DOWNLOADED
}
