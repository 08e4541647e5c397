package com.zoho.desk.platform.binder.core.data

/**
 * permission result
 */
data class ZPlatformPermissionResult(
    var permission: String,
    var permissionGranted: Boolean,
    var showRequestPermissionRationale: Boolean = false
)
