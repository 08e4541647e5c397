/*
 * Skips a question when tapped. It disables the tapped view and the stored button, then inserts
 * one chat taken from a clone of the message. That chat is marked not clickable, skipped and
 * submitted, with its value and error message set to empty strings.
 */
package com.zoho.desk.conversation.chatwindow.adapter.viewtype;

import android.view.View;
import android.widget.Button;

import com.zoho.desk.conversation.chatwindow.ChatViewModel;
import com.zoho.desk.conversation.pojo.ZDChat;
import com.zoho.desk.conversation.pojo.ZDMessage;

import java.util.ArrayList;

public class SkipChatClickListener implements View.OnClickListener {
    
    public final Button button;
    public final ZDMessage message;
    public final ChatViewModel callback;

    public SkipChatClickListener(Button button, ZDMessage message, ChatViewModel viewModel) {
        this.button = button;
        this.message = message;
        this.callback = viewModel;
    }
    
    @Override
    public void onClick(View view) {
        try {
            // The controls are disabled before any other work, so a second tap cannot insert a
            // second skip.
            view.setClickable(false);
            view.setEnabled(false);
            this.button.setClickable(false);
            this.button.setEnabled(false);
            // The flags below are set on the chat returned by the cloned message, not read through
            // the stored message reference.
            final ZDChat chat = this.message.clone().getChat();
            chat.setClickable(false);
            chat.setSkipped(true);
            chat.setSubmitted(true);
            chat.setValue("");
            chat.setErrorMessage("");
            ArrayList<ZDChat> chats = new ArrayList<>();
            chats.add(chat);
            this.callback.insertChats(chats);
        } catch (CloneNotSupportedException ignored) {
            //Exception ignored
        }
    }
}
