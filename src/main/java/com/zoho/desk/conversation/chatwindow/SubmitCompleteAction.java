/*
 * Runs on the main thread after a submitted chat has been re-inserted. It publishes that chat's
 * message as lastMessage when needed, then disposes the per-call container.
 */
package com.zoho.desk.conversation.chatwindow;

import com.zoho.desk.conversation.pojo.ZDChat;
import com.zoho.desk.conversation.pojo.ZDMessage;

public class SubmitCompleteAction implements io.reactivex.functions.Action {

    public final SubmittedMessageObserver viewModel;
    public final ZDChat chat;
    public final ZDMessage message;
    public final io.reactivex.disposables.CompositeDisposable disposable;

    public SubmitCompleteAction(SubmittedMessageObserver submittedMessageObserver, ZDChat zdChat, ZDMessage message, io.reactivex.disposables.CompositeDisposable disposable) {
        this.viewModel = submittedMessageObserver;
        this.chat = zdChat;
        this.message = message;
        this.disposable = disposable;
    }

    @Override
    public void run() throws Exception {
        // Publishes if nothing is set yet, if the current last message has a different index, or
        // if its status is ERROR. For example, a current index of 5 with any other status, checked
        // against a chat with index 5, leaves lastMessage unchanged.
        if(viewModel.viewModel.lastMessage.getValue() == null || !viewModel.viewModel.lastMessage.getValue().getChat().getIndex().equals(chat.getIndex()) || viewModel.viewModel.lastMessage.getValue().getChat().getStatus().equals("ERROR")) {
            viewModel.viewModel.lastMessage.setValue(message);
        }
        if(!disposable.isDisposed()) disposable.dispose();
    }
}
