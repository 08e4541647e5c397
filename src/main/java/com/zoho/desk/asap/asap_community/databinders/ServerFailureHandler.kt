/*
 * Acts as a failure callback of the UI-state type. Whatever state it receives, it ignores it and
 * reports a generic "Server exception" through the binder's `invokeOnFail`, passing along the
 * wrapped `onFail`.
 */
package com.zoho.desk.asap.asap_community.databinders

import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants

class ServerFailureHandler(private val binder: TopicDetailsBinder, private val onFail: (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit): (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit {
    override fun invoke(stateType: ZPlatformUIProtoConstants.ZPUIStateType) {
        binder.invokeOnFail(onFail, ZDPortalException("Server exception"))
    }
}
