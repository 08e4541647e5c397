package app.datepicker.dialog;

import com.zoho.desk.ui.datetimepicker.date.data.Month;

import java.util.List;

import calendar.monthheader.data.CalendarMonth;

/**
 * One page of the calendar: a month and its rows of days. A month with more rows than the
 * calendar shows is split into several pages, numbered by indexInSameMonth.
 */
public final class MonthData {
    public final CalendarMonth calendarMonth;
    public final List<List<CalendarDay>> weeks;
    public final int indexInSameMonth;
    public final int numberOfSameMonth;
    public final int year;
    public final Month monthValue;

    public MonthData(CalendarMonth calendarMonth, List<List<CalendarDay>> weeks, int indexInSameMonth, int numberOfSameMonth) {
        this.calendarMonth = calendarMonth;
        this.weeks = weeks;
        this.indexInSameMonth = indexInSameMonth;
        this.numberOfSameMonth = numberOfSameMonth;
        this.year = calendarMonth.year;
        this.monthValue = calendarMonth.month;
    }
}
