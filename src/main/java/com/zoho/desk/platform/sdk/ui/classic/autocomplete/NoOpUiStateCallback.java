/*
 * Discards UI state updates given to the bridge at initialization. bind in AutocompleteView passes
 * this shared instance.
 */
package com.zoho.desk.platform.sdk.ui.classic.autocomplete;

import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class NoOpUiStateCallback extends Lambda<Unit> implements Function1<ZPlatformUIProtoConstants.ZPUIStateType, Unit> {
    /**
     * Holds no state, so a single instance is shared by every bind.
     */
    public static final NoOpUiStateCallback instance = new NoOpUiStateCallback();

    public NoOpUiStateCallback() {
        super(1);
    }

    @Override
    public Unit invoke(ZPlatformUIProtoConstants.ZPUIStateType uiStateType) {
        return Unit.INSTANCE;
    }
}
