/*
 * Error callback that ignores the nullable exception and only calls leave on the given dispatcher
 * group, once for each invocation.
 */
package com.zoho.desk.asap.asap_tickets.databinders

import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.common.utils.ASAPDispatcherGroup

internal class LeaveOnErrorCallback(
    private val group: ASAPDispatcherGroup
) : (ZDPortalException?) -> Unit {

    override fun invoke(exception: ZDPortalException?) {
        group.leave()
    }
}
