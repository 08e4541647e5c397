/*
 * Opens a date picker on click. It builds the dialog through ZDDateUtil.getDatePickerDialog from
 * the container's context, the stored default calendar and the date-set listener, then shows it at
 * once.
 */
package com.zoho.desk.conversation.chatwindow.adapter.viewtype;

import android.view.View;
import android.widget.LinearLayout;

import com.zoho.desk.conversation.util.ZDDateUtil;

import java.util.Calendar;

public class CalendarDateClickListener implements View.OnClickListener {

    public final LinearLayout container;
    public final Calendar defaultCalendar;
    public final app.datepicker.dialog.DatePickerDialog.OnDateSetListener datePickListener;

    public CalendarDateClickListener(LinearLayout container, Calendar defaultCalendar, app.datepicker.dialog.DatePickerDialog.OnDateSetListener datePickListener) {
        this.container = container;
        this.defaultCalendar = defaultCalendar;
        this.datePickListener = datePickListener;
    }

    @Override
    public void onClick(View v) {
        // A new dialog is built on every tap, so the default calendar is read again each time the
        // picker opens.
        ZDDateUtil.getDatePickerDialog(container.getContext(), defaultCalendar, datePickListener).show();
    }
}
