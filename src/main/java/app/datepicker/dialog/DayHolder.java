package app.datepicker.dialog;

import android.view.View;
import android.widget.TextView;

import com.zoho.desk.ui.datetimepicker.R;
import com.zoho.desk.ui.datetimepicker.date.DayType;
import com.zoho.desk.ui.datetimepicker.date.data.Month;

import f.c.a.c.t.f_2;

import java.util.Calendar;

/**
 * Holds the [TextView] for one day cell and handles taps on it.
 */
public final class DayHolder extends ViewHolderBase {
    /**
     * Must be assigned before binding or a click, since getDay throws while it is null.
     */
    public CalendarDay day;
    public final DatePickerDialog host;
    public final TextView dayText;

    public DayHolder(DatePickerDialog host, View view) {
        super(view);
        i.s.c.j_2.f(host, "this$0");
        i.s.c.j_2.f(view, "view");
        this.host = host;
        this.dayText = (TextView) view.findViewById(R.id.z_desk_sdk_dt_picker_day_view);
        view.setOnClickListener(clickedView -> {
            // Taps on filler days of other months are ignored.
            if (getDay().dayType == DayType.THIS_MONTH) {
                DatePickerDialog.updateLabels(host, getDay());
                Calendar selectedDate = host.selectedDate;
                i.s.c.j_2.e(selectedDate, "selectedDate");
                // selectedDate is replaced only when f_2.B returns false for the tapped date.
                if (!f_2.B(selectedDate, getDay().date)) {
                    host.selectedDate = getDay().date;
                }
                DatePickerDialog dialog = host;
                // The previous cell is redrawn only when e and T of its date differ from those of
                // selectedDate. Otherwise the single notify below redraws the one cell.
                CalendarDay previous = dialog.selectedMonth;
                boolean unchanged = false;
                if (previous != null) {
                    int previousDay = f_2.e(previous.date);
                    Calendar selected = dialog.selectedDate;
                    i.s.c.j_2.e(selected, "selectedDate");
                    if (previousDay == f_2.e(selected)) {
                        Month previousMonth = f_2.T(previous.date);
                        Calendar selected2 = dialog.selectedDate;
                        i.s.c.j_2.e(selected2, "selectedDate");
                        if (previousMonth == f_2.T(selected2)) {
                            unchanged = true;
                        }
                    }

                    if (!unchanged) {
                        CalendarView calendarView = dialog.calendarView;
                        if (calendarView == null) {
                            i.s.c.j_2.n("calendarView");
                            throw null;
                        }
                        calendarView.notifyDayChanged(previous);
                    }
                }

                // selectedMonth stores the tapped CalendarDay, which the next tap compares
                // against.
                dialog.selectedMonth = getDay();
                CalendarView calendarView = dialog.calendarView;
                if (calendarView == null) {
                    i.s.c.j_2.n("calendarView");
                    throw null;
                }
                calendarView.notifyDayChanged(getDay());
            }
        });
    }

    public CalendarDay getDay() {
        CalendarDay day = this.day;
        if (day == null) {
            i.s.c.j_2.n("day");
            throw null;
        }
        return day;
    }
}
