/*
 * Adapts a failure handler to a UI-state handler: every ZDPortalException, whatever it holds, is
 * reported as the dataError state.
 */
package com.zoho.desk.asap.asap_community.databinders

import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants

internal class DataErrorStateForwarder(private val action: (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit) : (ZDPortalException) -> Unit {

    override fun invoke(error: ZDPortalException) {
        action(ZPlatformUIProtoConstants.ZPUIStateType.dataError)
    }
}
