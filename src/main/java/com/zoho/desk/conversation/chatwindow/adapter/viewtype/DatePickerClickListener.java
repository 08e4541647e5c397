/*
 * Shows a date picker on click. The dialog comes from ZDDateUtil.getDatePickerDialog with the
 * container's context, the stored default calendar and the date-set listener passed to the
 * constructor.
 */
package com.zoho.desk.conversation.chatwindow.adapter.viewtype;

import android.view.View;
import android.widget.LinearLayout;

import com.zoho.desk.conversation.util.ZDDateUtil;

import java.util.Calendar;

public class DatePickerClickListener implements View.OnClickListener {

    public final LinearLayout container;
    public final Calendar defaultCalendar;
    public final app.datepicker.dialog.DatePickerDialog.OnDateSetListener datePickListener;


    public DatePickerClickListener(LinearLayout container, Calendar defaultCalendar, app.datepicker.dialog.DatePickerDialog.OnDateSetListener listener) {
        this.container = container;
        this.defaultCalendar = defaultCalendar;
        this.datePickListener = listener;
    }

    @Override
    public void onClick(View v) {
        // A new dialog is created for each tap rather than reused.
        ZDDateUtil.getDatePickerDialog(container.getContext(), defaultCalendar, datePickListener).show();
    }
}
