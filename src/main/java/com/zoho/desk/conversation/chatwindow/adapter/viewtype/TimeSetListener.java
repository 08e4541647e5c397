/*
 * Receives the time chosen in the picker. It shows the formatted time in the text view and inserts
 * a copy of the chat holding that time as its value.
 */
package com.zoho.desk.conversation.chatwindow.adapter.viewtype;

import android.widget.TextView;

import com.zoho.desk.conversation.chatwindow.ChatViewModel;
import com.zoho.desk.conversation.pojo.ZDChat;
import com.zoho.desk.conversation.util.ZDDateUtil;

import java.util.ArrayList;
import java.util.Locale;

public class TimeSetListener implements app.datetime.picker.ui.dialog.time.TimePickerDialog.OnTimeSetListener {
    public final TextView timeView;
    public final ZDChat chat;
    public final ChatViewModel callback;

    public TimeSetListener(TextView timeView, ZDChat chat, ChatViewModel viewModel) {
        this.timeView = timeView;
        this.chat = chat;
        this.callback = viewModel;
    }

    @Override
    public void onTimeSet(app.datetime.picker.ui.dialog.time.TimePickerDialog timePicker, int hour, int mint) {
        // Pads both parts to two digits with Locale.US, so hour 9 and minute 5 give "09:05" in
        // ASCII digits whatever the device locale; the result is then passed through
        // ZDDateUtil.convertTimeString.
        String time = String.format("%1$s:%2$s", String.format(
                Locale.US, "%02d", hour),
                String.format(Locale.US, "%02d", mint));
        time = ZDDateUtil.convertTimeString(time);
        timeView.setText(time);
        try {
            // The value is set on the object returned by chat.clone(), and the stored chat is not
            // changed here; if cloning fails, only the text view is updated.
            ZDChat chat_ = chat.clone();
            chat_.setValue(time);
            ArrayList<ZDChat> chats = new ArrayList<>();
            chats.add(chat_);
            this.callback.insertChats(chats);
        } catch (CloneNotSupportedException ignored) {
            //Exception ignored
        }
    }
}
