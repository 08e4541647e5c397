/*
 * Builds the dialog's header block: a vertical layout holding a row for the month title above the
 * weekday row. It is a function reference bound to a DatePickerDialog receiver. Each invoke stores
 * a new weekday row on the dialog and calls buildWeekdayHeaders, so the dialog's weekdayLayout
 * always points at the row from the latest call.
 */
package app.datepicker.dialog;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.datepicker.util.ArrayExtensionsKt;

import com.zoho.desk.ui.datetimepicker.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

public final class MonthHeaderViewFunction extends FunctionReferenceImpl implements Function0 {
    public MonthHeaderViewFunction(Object obj) {
        // Arity 0 plus the name and JVM signature identify getMonthHeaderView as the referenced
        // method; obj becomes the receiver that invoke casts.
        super(0, obj, DatePickerDialog.class, "getMonthHeaderView", "getMonthHeaderView()Landroid/widget/LinearLayout;", 0);
    }

    // Builds the month title row stacked above the weekday header row.
    @Override
    public Object invoke() {
        DatePickerDialog datePickerDialog = (DatePickerDialog) receiver;
        Integer num = 16;
        Context context = datePickerDialog.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "context");
        // 16 passed through dpToPx with this context; the result pads root top and bottom and the
        // weekday row's top.
        int intValue = ArrayExtensionsKt.dpToPx(num, context).intValue();
        Context context2 = datePickerDialog.getContext();
        LinearLayout root = new LinearLayout(context2);
        root.setPadding(0, intValue, 0, intValue);
        root.setOrientation(1);
        Context context3 = datePickerDialog.getContext();
        LinearLayout linearLayout = new LinearLayout(context3);
        linearLayout.setOrientation(0);
        // Weight sum 7 means children whose weights add up to 7 share the full row width.
        linearLayout.setWeightSum(7.0f);
        linearLayout.setPadding(0, intValue, 0, 0);
        // Set before root.addView reads the field back and before buildWeekdayHeaders runs.
        datePickerDialog.weekdayLayout = linearLayout;
        Context context4 = datePickerDialog.getContext();
        LinearLayout monthHeaderRow = new LinearLayout(context4);
        monthHeaderRow.setOrientation(0);
        // Adding the month row first places it above the weekday row in the vertical root.
        root.addView(monthHeaderRow);
        root.addView(datePickerDialog.weekdayLayout);
        LinearLayout linearLayout2 = datePickerDialog.weekdayLayout;
        if (linearLayout2 != null) {
            linearLayout2.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        }
        datePickerDialog.buildWeekdayHeaders();
        Context context5 = datePickerDialog.getContext();
        TextView monthText = new TextView(context5);
        // MonthHeaderBinder.createContainer looks up this id, so the two must stay in sync.
        monthText.setId(R.id.z_desk_sdk_dt_picker_month_text_view);
        monthText.setTextAlignment(4);
        monthText.setTypeface(null, 1);
        monthText.setGravity(17);
        monthText.setTextColor(datePickerDialog.iconTint);
        monthHeaderRow.addView(monthText);
        Integer num2 = 24;
        Context context6 = datePickerDialog.getContext();
        Intrinsics.checkNotNullExpressionValue(context6, "context");
        // Full width and a fixed height of 24 passed through dpToPx.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, ArrayExtensionsKt.dpToPx(num2, context6).intValue());
        layoutParams.gravity = 17;
        monthText.setLayoutParams(layoutParams);
        return root;
    }
}
