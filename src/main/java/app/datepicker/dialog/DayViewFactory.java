/*
 * Builds one day cell for the calendar: a FrameLayout with weight 1 for a LinearLayout row,
 * holding a centred square TextView with the id that DayHolder looks up. The argument is only
 * null-checked and is not used otherwise. Sizes depend on the host's orientation, where 2 means
 * landscape.
 */
package app.datepicker.dialog;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zoho.desk.ui.datetimepicker.R;

import app.datepicker.util.ArrayExtensionsKt;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class DayViewFactory extends Lambda<View> implements Function1<Object, View> {
    public final CalendarView calendarView;
    public final DatePickerDialog host;

    public DayViewFactory(CalendarView calendarView, DatePickerDialog host) {
        super(1);
        this.calendarView = calendarView;
        this.host = host;
    }

    @Override
    public View invoke(Object obj) {
        Intrinsics.checkNotNullParameter((View) obj, "it");
        FrameLayout layout = new FrameLayout(calendarView.getContext());
        // 30dp in landscape and 48dp otherwise; the same value also sizes the inner text view.
        Integer layoutSizeDp = host.orientation == 2 ? 30 : 48;
        Context context = layout.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "context");
        int layoutSizePx = ArrayExtensionsKt.dpToPx(layoutSizeDp, context).intValue();
        // Width and height both take the size, and weight 1.0 lets the cells share a row's width.
        layout.setLayoutParams(new LinearLayout.LayoutParams(layoutSizePx, layoutSizePx, 1.0F));
        TextView dayView = new TextView(calendarView.getContext());
        DatePickerDialog host = this.host;
        dayView.setId(R.id.z_desk_sdk_dt_picker_day_view);
        Integer paddingDp = 6;
        Context paddingContext = dayView.getContext();
        Intrinsics.checkNotNullExpressionValue(paddingContext, "context");
        int paddingPx = ArrayExtensionsKt.dpToPx(paddingDp, paddingContext).intValue();
        // 6dp on each side leaves 36dp for the digits in a 48dp cell, or 18dp in a 30dp cell.
        dayView.setPadding(paddingPx, paddingPx, paddingPx, paddingPx);
        // Unit 2 is scaled pixels, and gravity 17 centres the text both horizontally and
        // vertically.
        dayView.setTextSize(2, 12.0F);
        dayView.setGravity(17);
        Integer viewSizeDp = host.orientation == 2 ? 30 : 48;
        Context viewContext = dayView.getContext();
        Intrinsics.checkNotNullExpressionValue(viewContext, "context");
        int viewSizePx = ArrayExtensionsKt.dpToPx(viewSizeDp, viewContext).intValue();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(viewSizePx, viewSizePx);
        params.gravity = 17;
        dayView.setLayoutParams(params);
        // Alignment 4 also centres the text, matching the gravity set above.
        dayView.setTextAlignment(4);
        layout.addView(dayView);
        return layout;
    }
}
