/*
 * Shows a time picker on click. The dialog comes from ZDDateUtil.getTimePickerDialog with the
 * container's context, the stored default calendar and the time-set listener.
 */
package com.zoho.desk.conversation.chatwindow.adapter.viewtype;

import android.view.View;
import android.widget.LinearLayout;

import com.zoho.desk.conversation.util.ZDDateUtil;

import java.util.Calendar;

public class TimePickerClickListener2 implements View.OnClickListener {

    public final LinearLayout container;
    public final app.datetime.picker.ui.dialog.time.TimePickerDialog.OnTimeSetListener timePickListener;
    public final Calendar defaultCalendar;

    public TimePickerClickListener2(LinearLayout container, final Calendar defaultCalendar, app.datetime.picker.ui.dialog.time.TimePickerDialog.OnTimeSetListener timePickListener) {
        this.container = container;
        this.defaultCalendar = defaultCalendar;
        this.timePickListener = timePickListener;
    }

    @Override
    public void onClick(View v) {
        // A fresh dialog is built and shown for each tap, so the current default calendar is used
        // every time.
        ZDDateUtil.getTimePickerDialog(container.getContext(), defaultCalendar, timePickListener).show();
    }
}
