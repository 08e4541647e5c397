package com.zoho.desk.ui.datetimepicker.date;

/**
 * Which months start their first row with days of the previous month.
 */
public enum InDateStyle {
    ALL_MONTHS,
    FIRST_MONTH,
    NONE
}
