/*
 * Reacts to each last-chats emission by looking only at the first message. If its chat is flagged
 * as submitted, it clears the flag and re-inserts the chat on the io scheduler, and
 * SubmitCompleteAction then updates lastMessage on the main thread. Null or empty lists and
 * unsubmitted chats are ignored.
 */
package com.zoho.desk.conversation.chatwindow;

import com.zoho.desk.conversation.pojo.ZDChat;
import com.zoho.desk.conversation.pojo.ZDMessage;

import java.util.List;

public class SubmittedMessageObserver implements io.reactivex.functions.Consumer {

    public final ChatViewModel viewModel;

    public SubmittedMessageObserver(ChatViewModel chatViewModel) {
        this.viewModel = chatViewModel;
    }
    @Override
    public void accept(Object o) throws Exception {
        List models = (List) o;
        if(models != null && !models.isEmpty()) {
            final ZDMessage message = (ZDMessage) models.get(0);
            final ZDChat chat = message.getChat();
            if(chat.isSubmitted()) {
                // A container for this emission only, disposed by SubmitCompleteAction on success
                // and kept apart from the view model's long-lived subscriptions.
                final io.reactivex.disposables.CompositeDisposable disposable = new io.reactivex.disposables.CompositeDisposable();
                disposable.add(io.reactivex.Completable.fromRunnable(new SubmittedChatInsertTask(this, chat)).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                .subscribe(new SubmitCompleteAction(this, chat, message, disposable), new ChatStatusErrorConsumer(this)));
            }
        }
    }
}
