package com.zoho.desk.asap.common.utils

/**
 * One row of the attachment source sheet (AssetActionBinder): the picker it starts, its icon and title.
 */
data class AssetActionData(val requestKey: String, val iconRes: Int, val titleRes: Int)
