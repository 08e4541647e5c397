package com.zoho.desk.ui.datetimepicker.date;

/**
 * Whether the calendar scrolls freely or snaps one month at a time.
 */
public enum ScrollMode {
    CONTINUOUS,
    PAGED
}
