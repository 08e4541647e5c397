/*
 * Turns a portal API failure into a data-error UI state. Built with a state callback, it ignores
 * the exception's details and reports ZPUIStateType.dataError to that callback on each invoke, so
 * every failure shows the same error state.
 */
package com.zoho.desk.asap.asap_community.databinders;

import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class DataErrorForwarder extends Lambda<Unit> implements Function1<ZDPortalException, Unit> {
    public Unit invoke(ZDPortalException zdPortalException) {
        stateCallback.invoke(ZPlatformUIProtoConstants.ZPUIStateType.dataError);
        return Unit.INSTANCE;
    }

    public DataErrorForwarder(Function1<? super ZPlatformUIProtoConstants.ZPUIStateType, Unit> stateCallback) {
        super(1);
        this.stateCallback = (Function1<ZPlatformUIProtoConstants.ZPUIStateType, Unit>) stateCallback;
    }

    public final Function1<ZPlatformUIProtoConstants.ZPUIStateType, Unit> stateCallback;
}
