/*
 * Data callback for a progress bar that forwards each data update to ProgressBarBinder.bind with
 * determinate set to true. Bars bound through it therefore get full item styling and take their
 * progress from integer raw data.
 */
package com.zoho.desk.platform.sdk.ui.classic.views;

import android.widget.ProgressBar;

import com.zoho.desk.platform.binder.core.data.ZPlatformViewData;
import com.zoho.desk.platform.proto.ZPlatformUIProto;
import com.zoho.desk.platform.sdk.ui.classic.ZPlatformComponentListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ProgressBarBindingAction extends Lambda<Unit> implements Function1<ZPlatformViewData, Unit> {
    public final ProgressBar progressBar;
    public final ZPlatformUIProto.ZPItem item;
    public final ZPlatformComponentListener viewContext;

    public ProgressBarBindingAction(ProgressBar progressBar, ZPlatformUIProto.ZPItem item,
            ZPlatformComponentListener viewContext) {
        super(1);
        this.progressBar = progressBar;
        this.item = item;
        this.viewContext = viewContext;
    }

    @Override
    public Unit invoke(ZPlatformViewData data) {
        // Because the flag is fixed at true, the binder's indeterminate-tint branch is never
        // reached through this action.
        ProgressBarBinder.bind(progressBar, data, item, viewContext, true);
        return Unit.INSTANCE;
    }
}
