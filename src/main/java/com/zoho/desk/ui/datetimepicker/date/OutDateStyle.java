package com.zoho.desk.ui.datetimepicker.date;

/**
 * How a month's last rows are filled with days of the next month: up to the end of the last row,
 * or up to the end of a grid of the maximum row count.
 */
public enum OutDateStyle {
    END_OF_ROW,
    END_OF_GRID,
    NONE
}
