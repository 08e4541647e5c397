package app.datepicker.dialog;

import com.zoho.desk.ui.datetimepicker.date.DayType;

import java.util.Calendar;

/**
 * One day cell of the calendar: its date and the month it belongs to.
 */
public final class CalendarDay {
    public final Calendar date;
    public final DayType dayType;

    public CalendarDay(Calendar date, DayType dayType) {
        this.date = date;
        this.dayType = dayType;
    }
}
