package com.zoho.desk.platform.binder.core.data

import android.net.Uri

/**
 *  Data needed to share data to external Apps
 */
data class ZPlatformIntentData(
    var nativeActionPackageName: String? = null,
    var nativeActionText: String? = null,
    var nativeActionName: String? = null,
    var nativeActionFileType: String? = null,
    var nativeActionFileURI: Uri? = null,
    var isActionView: Boolean = false,
    var onPackageNonFoundCallback: () -> Unit = {},
)
