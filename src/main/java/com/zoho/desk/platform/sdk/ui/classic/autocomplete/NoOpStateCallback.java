/*
 * Discards UI state updates from list fetches. AutocompleteView passes this shared instance to
 * getZPlatformListData whenever it loads or searches.
 */
package com.zoho.desk.platform.sdk.ui.classic.autocomplete;

import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class NoOpStateCallback extends Lambda<Unit> implements Function1<ZPlatformUIProtoConstants.ZPUIStateType, Unit> {
    /**
     * Holds no state, so one instance serves every caller.
     */
    public static final NoOpStateCallback instance = new NoOpStateCallback();

    public NoOpStateCallback() {
        super(1);
    }

    @Override
    public Unit invoke(ZPlatformUIProtoConstants.ZPUIStateType uiStateType) {
        return Unit.INSTANCE;
    }
}
