package com.zoho.desk.ui.datetimepicker.date.data;

/**
 * Days of the week in Calendar order, Sunday first; isoDayNumber counts Monday as 1 and Sunday
 * as 7.
 */
public enum WeekDay {
    SUNDAY(7),
    MONDAY(1),
    TUESDAY(2),
    WEDNESDAY(3),
    THURSDAY(4),
    FRIDAY(5),
    SATURDAY(6);

    public final int isoDayNumber;

    WeekDay(int isoDayNumber) {
        this.isoDayNumber = isoDayNumber;
    }
}
