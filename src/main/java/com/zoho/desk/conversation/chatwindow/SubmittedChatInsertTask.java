/*
 * Clears the chat's submitted flag and writes the chat back through the data source;
 * SubmittedMessageObserver runs this on the io scheduler.
 */
package com.zoho.desk.conversation.chatwindow;

import com.zoho.desk.conversation.pojo.ZDChat;

public class SubmittedChatInsertTask implements Runnable{

    public final SubmittedMessageObserver viewModel;
    public final ZDChat chat;

    public SubmittedChatInsertTask(SubmittedMessageObserver submittedMessageObserver, ZDChat zdChat) {
        this.viewModel = submittedMessageObserver;
        this.chat = zdChat;
    }

    @Override
    public void run() {
        // The flag is cleared before the insert, so the stored row is written as not submitted.
        chat.setSubmitted(false);
        viewModel.viewModel.dataSource.insert(chat);
    }
}
