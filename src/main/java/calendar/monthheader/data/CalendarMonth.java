/*
 * Represents a year and month pair with ordering, equality and day counts. Months compare first by
 * year, then by monthIndex, and equals and hashCode use the same two values.
 */
package calendar.monthheader.data;

import com.zoho.desk.ui.datetimepicker.date.data.Month;

import kotlin.jvm.internal.Intrinsics;

public final class CalendarMonth implements Comparable<CalendarMonth> {
    public final Month month;
    public final int year;

    public CalendarMonth(int year, Month month) {
        Intrinsics.checkNotNullParameter(month, "month");
        this.year = year;
        this.month = month;
    }

    public CalendarMonth(int year, int month) {
        this(year, Month.Companion.fromValue(month));
    }

    public final int daysInMonth() {
        int year = this.year;
        // Divisible by 4 (tested with & 3), except century years not divisible by 400; 1900 gives
        // false, 2000 gives true.
        boolean isLeapYear = (year & 3) == 0 && (year % 100 != 0 || year % 400 == 0);
        // 28 or 29 days for ordinal 2, 30 days for ordinals 4, 6, 9 and 11
        switch (this.month.ordinal()) {
            case 2:
                return isLeapYear ? 29 : 28;
            case 4:
            case 6:
            case 9:
            case 11:
                return 30;
            default:
                return 31;
        }
    }

    @Override
    public int compareTo(CalendarMonth other) {
        Intrinsics.checkNotNullParameter(other, "other");
        // e.g. year 5 index 2 against year 5 index 7 gives 0, then 2 - 7 = -5; only the sign
        // matters.
        int yearDiff = this.year - other.year;
        return yearDiff == 0 ? this.month.monthIndex - other.month.monthIndex : yearDiff;
    }

    @Override
    public int hashCode() {
        // Built from the same two values equals compares, so equal months hash alike.
        return this.year * 31 + this.month.monthIndex;
    }

    @Override
    public boolean equals(Object other) {
        CalendarMonth calendarMonth = other instanceof CalendarMonth ? (CalendarMonth) other : null;
        // A null argument or one of another type gives false.
        return calendarMonth != null && calendarMonth.year == this.year && calendarMonth.month.monthIndex == this.month.monthIndex;
    }
}
