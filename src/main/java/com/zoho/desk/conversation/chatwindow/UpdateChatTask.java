/*
 * Runnable that updates one chat through the view model's data source; it does no threading
 * itself, so the caller chooses the thread.
 */
package com.zoho.desk.conversation.chatwindow;

import com.zoho.desk.conversation.pojo.ZDChat;

public class UpdateChatTask implements Runnable{
    public final ChatViewModel viewModel;
    public final ZDChat chat;

    public UpdateChatTask(ChatViewModel viewModel, ZDChat chatModel) {
        this.viewModel = viewModel;
        this.chat = chatModel;
    }

    @Override
    public void run() {
        viewModel.dataSource.updateChat(chat);
    }
}
