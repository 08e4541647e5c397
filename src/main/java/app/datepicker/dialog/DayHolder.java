/*
 * Wires one day cell's tap to the host dialog's selection state. A tap on a current-month day
 * first passes the day to DatePickerDialog.updateHeaderText, then moves selectedDate to that date
 * when it differs. It then asks the host's calendarView, through notifyDayChanged, to refresh the
 * previously selected cell when needed and the tapped one. The holder's day must be set before any
 * tap, and the host's calendarView must be assigned by then.
 */
package app.datepicker.dialog;

import android.view.View;
import android.widget.TextView;

import com.zoho.desk.ui.datetimepicker.R;
import com.zoho.desk.ui.datetimepicker.date.DayType;
import com.zoho.desk.ui.datetimepicker.date.data.Month;

import app.datepicker.util.ArrayExtensionsKt;

import kotlin.jvm.internal.Intrinsics;

import java.util.Calendar;

/**
 * Holds the [TextView] for one day cell and handles taps on it.
 */
public final class DayHolder extends ViewHolderBase {
    /**
     * Assigned by DayHolderFactory.bind; getDay throws until then.
     */
    public CalendarDay day;
    public final DatePickerDialog host;
    public final TextView dayText;

    public DayHolder(DatePickerDialog host, View view) {
        super(view);
        Intrinsics.checkNotNullParameter(host, "this$0");
        Intrinsics.checkNotNullParameter(view, "view");
        this.host = host;
        // This is the same id that DayViewFactory gives the text view inside each cell.
        this.dayText = (TextView) view.findViewById(R.id.z_desk_sdk_dt_picker_day_view);
        view.setOnClickListener(clickedView -> {
            // Taps on days that belong to other months do nothing.
            if (getDay().dayType == DayType.THIS_MONTH) {
                DatePickerDialog.updateHeaderText(host, getDay());
                Calendar selectedDate = host.selectedDate;
                Intrinsics.checkNotNullExpressionValue(selectedDate, "selectedDate");
                // selectedDate is replaced only when isSameDay returns false for the tapped date.
                if (!ArrayExtensionsKt.isSameDay(selectedDate, getDay().date)) {
                    host.selectedDate = getDay().date;
                }
                DatePickerDialog dialog = host;
                // The previous cell is redrawn only when the day or month of its date differs from those of
                // selectedDate. Otherwise the single notify below redraws the one cell.
                CalendarDay previous = dialog.selectedDay;
                // Example: if 5 March was selected and 12 March is tapped, the day numbers differ,
                // so both cells are notified. Tapping 12 March again gives the same day and month,
                // so only the tapped cell is notified.
                boolean unchanged = false;
                if (previous != null) {
                    int previousDay = ArrayExtensionsKt.getDayOfMonth(previous.date);
                    Calendar selected = dialog.selectedDate;
                    Intrinsics.checkNotNullExpressionValue(selected, "selectedDate");
                    if (previousDay == ArrayExtensionsKt.getDayOfMonth(selected)) {
                        Month previousMonth = ArrayExtensionsKt.toMonth(previous.date);
                        Calendar selected2 = dialog.selectedDate;
                        Intrinsics.checkNotNullExpressionValue(selected2, "selectedDate");
                        if (previousMonth == ArrayExtensionsKt.toMonth(selected2)) {
                            unchanged = true;
                        }
                    }

                    if (!unchanged) {
                        CalendarView calendarView = dialog.calendarView;
                        if (calendarView == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("calendarView");
                            throw null;
                        }
                        // Notified after selectedDate has changed, so when it is redrawn
                        // DayHolderFactory.bind no longer finds it selected and draws no filled
                        // circle.
                        calendarView.notifyDayChanged(previous);
                    }
                }

                // selectedDay stores the tapped CalendarDay, which the next tap compares
                // against.
                dialog.selectedDay = getDay();
                CalendarView calendarView = dialog.calendarView;
                if (calendarView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("calendarView");
                    throw null;
                }
                // The tapped cell now matches selectedDate, so a redraw through
                // DayHolderFactory.bind gives it the selection style.
                calendarView.notifyDayChanged(getDay());
            }
        });
    }

    /**
     * Throws the Kotlin uninitialized-property error instead of returning null when day was never
     * set.
     */
    public CalendarDay getDay() {
        CalendarDay day = this.day;
        if (day == null) {
            Intrinsics.throwUninitializedPropertyAccessException("day");
            throw null;
        }
        return day;
    }
}
