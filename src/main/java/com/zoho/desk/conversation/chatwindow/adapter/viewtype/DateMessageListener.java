/*
 * Receives a picked date, shows it as day/month/year text, and stores a copy of the chat carrying
 * that text through ChatViewModel.insertChats.
 */
package com.zoho.desk.conversation.chatwindow.adapter.viewtype;

import android.widget.TextView;

import com.zoho.desk.conversation.chatwindow.ChatViewModel;
import com.zoho.desk.conversation.pojo.ZDChat;

import java.util.ArrayList;
import java.util.Locale;

public class DateMessageListener implements app.datepicker.dialog.DatePickerDialog.OnDateSetListener {

    public final TextView dateView;
    public final ZDChat chat;
    public final ChatViewModel chatViewModel;

    public DateMessageListener(TextView dateView, ZDChat chat, ChatViewModel chatViewModel) {
        this.dateView = dateView;
        this.chat = chat;
        this.chatViewModel = chatViewModel;
    }

    @Override
    public void onDateSet(app.datepicker.dialog.DatePickerDialog view, int year, int month, int dayOfMonth) {
        // Month and day are zero-padded to two digits and the year is printed as given. For
        // example, day 7 and month 3 give "07/03/" followed by the year. Locale.US keeps the
        // digits ASCII.
        String monthValue = String.format(Locale.US, "%02d", month);
        String dayValue = String.format(Locale.US, "%02d", dayOfMonth);
        String value = String.format(Locale.US, "%1$s/%2$s/%3$s", dayValue, monthValue, year);
        dateView.setText(value);
        try {
            // The copy, not the bound chat, carries the new value. If cloning fails the date still
            // shows in the view but nothing is inserted.
            ZDChat zdChat = chat.clone();
            zdChat.setValue(value);
            ArrayList<ZDChat> chats = new ArrayList<>();
            chats.add(zdChat);
            chatViewModel.insertChats(chats);
        } catch (CloneNotSupportedException ignore) {
        }
    }
}
