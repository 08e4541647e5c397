package com.zoho.desk.platform.sdk.util;

import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData;

/**
 * Data for the list's header row, shown before the list itself is built.
 */
public final class PendingDataState extends ResultState {
    public final ZPlatformContentPatternData data;

    public PendingDataState(ZPlatformContentPatternData data) {
        this.data = data;
    }
}
