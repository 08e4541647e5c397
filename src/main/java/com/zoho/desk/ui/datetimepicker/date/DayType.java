package com.zoho.desk.ui.datetimepicker.date;

/**
 * The month a day cell belongs to, relative to the month shown.
 */
public enum DayType {
    PREVIOUS_MONTH,
    THIS_MONTH,
    NEXT_MONTH
}
