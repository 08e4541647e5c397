/*
 * Binds a progress bar from data. The conditional style block colours the bar and sets its
 * visibility, and for determinate bars an integer raw value sets the progress. The determinate
 * flag chooses between full item styling and only an indeterminate tint.
 */
package com.zoho.desk.platform.sdk.ui.classic.views;

import android.content.res.ColorStateList;
import android.widget.ProgressBar;

import com.zoho.desk.platform.binder.core.data.ZPlatformViewData;
import com.zoho.desk.platform.proto.ZPlatformUIProto;
import com.zoho.desk.platform.sdk.ui.classic.ViewStyleKt;
import com.zoho.desk.platform.sdk.ui.classic.ZPlatformComponentListener;
import com.zoho.desk.platform.sdk.ui.theme.FontStyleKt;
import com.zoho.desk.platform.sdk.ui.util.ZPlatformUtilKt;

import kotlin.Unit;

public final class ProgressBarBinder {
    public static final void bind(ProgressBar progressBar, ZPlatformViewData data, ZPlatformUIProto.ZPItem item,
            ZPlatformComponentListener listener, boolean determinate) {
        ViewStyleKt.applyConditionalStyle(item, listener, data, style -> {
            // A data colour of 0 becomes null, so it is not passed on as a colour.
            Integer dataColor = ZPlatformUtilKt.nonZeroIntOrNull(data == null ? null
                    : Integer.valueOf(data.getDataColor()));
            if (determinate) {
                ViewStyleKt.applyItemStyle$default(progressBar, listener, style, dataColor, false, 8);
            } else {
                // An indeterminate bar takes only the background colour, as its indeterminate
                // tint; nothing changes if no colour resolves.
                Number bgColor = FontStyleKt.resolveIntValue(style.getBgColorId(),
                        listener != null ? listener.zPlatformThemeData : null, dataColor);
                if (bgColor != null) {
                    progressBar.setIndeterminateTintList(ColorStateList.valueOf(bgColor.intValue()));
                }
            }
            // Runs after either branch, so visibility follows the data in both modes.
            ViewStyleKt.applyVisibilityFromData(progressBar, data);
            return Unit.INSTANCE;
        });
        if (data != null && determinate) {
            ZPlatformViewData.DataValue dataValue = data.getDataValue();
            Object rawData = dataValue == null ? null : dataValue.getRawData();
            // Only an Integer raw value counts; any other type leaves the progress as it was.
            Integer progress = rawData instanceof Integer ? (Integer) rawData : null;
            // The call is skipped when the value already matches. For example, raw 45 on a bar
            // already at 45 makes no call, while raw 60 sets it to 60.
            if (progress != null && progressBar.getProgress() != progress.intValue()) {
                progressBar.setProgress(progress.intValue());
            }
        }
    }
}
