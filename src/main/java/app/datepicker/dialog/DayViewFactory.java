package app.datepicker.dialog;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zoho.desk.ui.datetimepicker.R;

import f.c.a.c.t.f_2;

import i.s.b.l_2;
import i.s.c.k_2;

public final class DayViewFactory extends k_2 implements l_2 {
    public final CalendarView calendarView;
    public final DatePickerDialog host;

    public DayViewFactory(CalendarView calendarView, DatePickerDialog host) {
        super(1);
        this.calendarView = calendarView;
        this.host = host;
    }

    @Override
    public Object invoke(Object obj) {
        // The argument is only passed to the check; the cell is built from calendarView's context.
        i.s.c.j_2.f((View) obj, "it");
        FrameLayout layout = new FrameLayout(calendarView.getContext());
        // Orientation 2 gives 30 for the cell size, anything else 48. The same rule is repeated
        // for the text view below, so both must change together.
        Integer layoutSizeDp = host.orientation == 2 ? 30 : 48;
        Context context = layout.getContext();
        i.s.c.j_2.e(context, "context");
        int layoutSizePx = f_2.j(layoutSizeDp, context).intValue();
        // Weight 1 with equal width and height lets the cells of a row share its width.
        layout.setLayoutParams(new LinearLayout.LayoutParams(layoutSizePx, layoutSizePx, 1.0F));
        TextView dayView = new TextView(calendarView.getContext());
        DatePickerDialog host = this.host;
        // DayHolder finds the text through this id, so both must use the same one.
        dayView.setId(R.id.z_desk_sdk_dt_picker_day_view);
        Integer paddingDp = 6;
        Context paddingContext = dayView.getContext();
        i.s.c.j_2.e(paddingContext, "context");
        int paddingPx = f_2.j(paddingDp, paddingContext).intValue();
        dayView.setPadding(paddingPx, paddingPx, paddingPx, paddingPx);
        // Unit 2 is TypedValue.COMPLEX_UNIT_SP. Gravity 17 is Gravity.CENTER, and text alignment 4
        // below is View.TEXT_ALIGNMENT_CENTER.
        dayView.setTextSize(2, 12.0F);
        dayView.setGravity(17);
        Integer viewSizeDp = host.orientation == 2 ? 30 : 48;
        Context viewContext = dayView.getContext();
        i.s.c.j_2.e(viewContext, "context");
        int viewSizePx = f_2.j(viewSizeDp, viewContext).intValue();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(viewSizePx, viewSizePx);
        params.gravity = 17;
        dayView.setLayoutParams(params);
        dayView.setTextAlignment(4);
        layout.addView(dayView);
        return layout;
    }
}
