package com.zoho.desk.asap.asap_community.databinders

import com.zoho.desk.asap.api.ZDPortalException

/**
 * A failed badge load leaves the list unchanged and reports no error.
 */
object BadgeFailureHandler: (ZDPortalException?) -> Unit {
    // Failures while loading badges are ignored
    override fun invoke(p1: ZDPortalException?) {
    }
}
