/*
 * Runnable that removes a failed message through the view model's data source, passing the message
 * and then the failed message; it runs on whichever thread executes it.
 */
package com.zoho.desk.conversation.chatwindow;

import com.zoho.desk.conversation.pojo.ZDMessage;

public class DeleteFailedMessageTask implements Runnable{
    public final ChatViewModel viewModel;
    public final ZDMessage message;
    public final ZDMessage failedMessage;

    public DeleteFailedMessageTask(ChatViewModel viewModel, ZDMessage message, ZDMessage failedChat) {
        this.viewModel = viewModel;
        this.message = message;
        this.failedMessage = failedChat;
    }

    @Override
    public void run() {
        viewModel.dataSource.deleteFailedMessage(message, failedMessage);
    }
}
