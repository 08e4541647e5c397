/*
 * Handles the date part of a combined date, time and time-zone input. Each picked date is
 * formatted, shown and saved into the selectedDate reference. A chat copy is inserted only when
 * the time and time-zone references already hold non-empty text. The time and time-zone listeners
 * in this package take the same kinds of references and apply the mirror-image check, so whichever
 * part is chosen last sends the combined value.
 */
package com.zoho.desk.conversation.chatwindow.adapter.viewtype;

import android.widget.TextView;

import com.zoho.desk.conversation.chatwindow.ChatViewModel;
import com.zoho.desk.conversation.pojo.ZDChat;

import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

public class DateSelectionListener implements app.datepicker.dialog.DatePickerDialog.OnDateSetListener {

    public final TextView dateView;
    public final AtomicReference<String> selectedDate;
    public final AtomicReference<String> selectedTime;
    public final AtomicReference<String> selectedTimeZone;
    public final ZDChat chat;
    public final ChatViewModel chatListener;


    public DateSelectionListener(TextView dateView, AtomicReference<String> selectedDate, AtomicReference<String> selectedTime, AtomicReference<String> selectedTimeZone, ZDChat chat, ChatViewModel chatListener) {
        this.dateView = dateView;
        this.selectedDate = selectedDate;
        this.selectedTime = selectedTime;
        this.selectedTimeZone = selectedTimeZone;
        this.chat = chat;
        this.chatListener = chatListener;
    }

    @Override
    public void onDateSet(app.datepicker.dialog.DatePickerDialog view, int year, int month, int dayOfMonth) {
        String monthValue = String.format(Locale.US, "%02d", month);
        String dayValue = String.format(Locale.US, "%02d", dayOfMonth);
        String value = String.format(Locale.US, "%1$s/%2$s/%3$s", dayValue, monthValue, year);
        dateView.setText(value);
        // The date is saved even when no chat is sent, so a later time or zone choice can use it.
        selectedDate.set(value);
        // Both references must hold non-null strings, or isEmpty throws NullPointerException.
        // Empty strings mean not yet chosen.
        if (!selectedTime.get().isEmpty() && !selectedTimeZone.get().isEmpty()) {
            try {
                ArrayList<ZDChat> chats = new ArrayList<>();
                ZDChat timeZonChat = chat.clone();
                // The value is built as date, time and zone, separated by single spaces, for
                // example "07/03/YYYY 10:30 zone".
                timeZonChat.setValue(selectedDate.get() + " " + selectedTime.get() + " " + selectedTimeZone.get());
                chats.add(timeZonChat);
                chatListener.insertChats(chats);
            } catch (CloneNotSupportedException ignore) {
            }
        }
    }
}
