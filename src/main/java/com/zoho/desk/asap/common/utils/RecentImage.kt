package com.zoho.desk.asap.common.utils

/**
 * A recent gallery image offered by RecentImagesBinder, and whether it is picked.
 */
data class RecentImage(val attachment: Attachment, var selected: Boolean = false)
