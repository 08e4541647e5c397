/*
 * Handles the time part of a combined date, time and time-zone input. The picked hour and minute
 * are formatted, converted by ZDDateUtil.convertTimeString, shown and saved into selectedTime. A
 * chat copy carrying the full value is inserted only when the date and time-zone references
 * already hold non-empty text, matching the date and time-zone listeners in this package.
 */
package com.zoho.desk.conversation.chatwindow.adapter.viewtype;

import android.widget.TextView;

import com.zoho.desk.conversation.chatwindow.ChatViewModel;
import com.zoho.desk.conversation.pojo.ZDChat;
import com.zoho.desk.conversation.util.ZDDateUtil;

import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

public class TimeSelectionListener implements app.datetime.picker.ui.dialog.time.TimePickerDialog.OnTimeSetListener {

    public final TextView timeView;
    public final AtomicReference<String> selectedTime;
    public final AtomicReference<String> selectedDate;
    public final AtomicReference<String> selectedTimeZone;
    public final ZDChat chat;
    public final ChatViewModel chatListener;


    public TimeSelectionListener(TextView timeView, AtomicReference<String> selectedTime, AtomicReference<String> selectedDate, AtomicReference<String> selectedTimeZone, ZDChat chat, ChatViewModel chatListener) {
        this.timeView = timeView;
        this.selectedTime = selectedTime;
        this.selectedDate = selectedDate;
        this.selectedTimeZone = selectedTimeZone;
        this.chat = chat;
        this.chatListener = chatListener;
    }

    @Override
    public void onTimeSet(app.datetime.picker.ui.dialog.time.TimePickerDialog calendarStyle, int hour, int minute) {
        // Hour and minute are zero-padded, so hour 9 and minute 5 give "09:05" before conversion.
        String hourValue = String.format(Locale.US, "%02d", hour);
        String minuteValue = String.format(Locale.US, "%02d", minute);
        String value = String.format("%1$s:%2$s", hourValue, minuteValue);
        // The converted string, not the raw HH:mm text, is what the view shows, what is stored and
        // what goes into the combined value.
        value = ZDDateUtil.convertTimeString(value);
        timeView.setText(value);
        selectedTime.set(value);
        // The date and zone references must hold non-null strings, or isEmpty throws. An empty
        // string means that part is not chosen yet.
        if (!selectedDate.get().isEmpty() && !selectedTimeZone.get().isEmpty()) {
            try {
                ArrayList<ZDChat> chats = new ArrayList<>();
                ZDChat timeZonChat = chat.clone();
                // The value is the date, then the time, then the zone, separated by single spaces.
                // A failed clone skips the insert, but the time stays stored.
                timeZonChat.setValue(selectedDate.get() + " " + selectedTime.get() + " " + selectedTimeZone.get());
                chats.add(timeZonChat);
                chatListener.insertChats(chats);
            } catch (CloneNotSupportedException ignore) {
            }
        }

    }
}
