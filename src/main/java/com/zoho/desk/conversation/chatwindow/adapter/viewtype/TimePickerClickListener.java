/*
 * Opens a time picker when tapped. The dialog is built by ZDDateUtil.getTimePickerDialog from the
 * layout's context, the stored calendar and the stored time-set listener.
 */
package com.zoho.desk.conversation.chatwindow.adapter.viewtype;

import android.view.View;
import android.widget.LinearLayout;

import com.zoho.desk.conversation.util.ZDDateUtil;

import java.util.Calendar;

public class TimePickerClickListener implements View.OnClickListener {
    public final LinearLayout layout;
    public final Calendar calendar;
    public final app.datetime.picker.ui.dialog.time.TimePickerDialog.OnTimeSetListener listener;

    public TimePickerClickListener(LinearLayout layout, Calendar calendar, app.datetime.picker.ui.dialog.time.TimePickerDialog.OnTimeSetListener listener) {
        this.layout = layout;
        this.calendar = calendar;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // A new dialog is built and shown on each tap; the chosen time goes to listener.
        ZDDateUtil.getTimePickerDialog(layout.getContext(), calendar,listener).show();
    }
}
