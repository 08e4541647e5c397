/*
 * A failure handler that drops any ZDPortalException it receives.
 */
package com.zoho.desk.asap.asap_community.databinders

import com.zoho.desk.asap.api.ZDPortalException

internal val IgnoreErrorHandler: (ZDPortalException) -> Unit = {}
