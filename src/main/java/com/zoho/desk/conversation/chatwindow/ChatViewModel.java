/*
 * Holds the chat window's state for one chat and session, keeping two database streams alive and
 * writing chats through the data source. The constructor subscribes to the message list, which
 * MessageListConsumer copies into messages, and to the last chats, which SubmittedMessageObserver
 * handles. Both streams do their work on the io scheduler, deliver on the main thread and live in
 * disposables until onCleared. Each write method wraps one data source call in a Completable on
 * the io scheduler, with its own CompositeDisposable that its completion action disposes. The
 * write methods never set messages to a new list; the ticket methods only re-post the current
 * value.
 */
package com.zoho.desk.conversation.chatwindow;

import com.zoho.desk.conversation.database.ZDChatLocalDataSource;
import com.zoho.desk.conversation.pojo.ZDChat;
import com.zoho.desk.conversation.pojo.ZDLayoutDetail;
import com.zoho.desk.conversation.pojo.ZDMessage;
import com.zoho.desk.conversation.util.ZDDateUtil;

import androidx.lifecycle.ViewModel;


import java.util.ArrayList;
import java.util.Date;

public class ChatViewModel extends ViewModel {

    public final ZDChatLocalDataSource dataSource;
    /**
     * Holds the two long-lived database subscriptions; replaced in the constructor and disposed in
     * onCleared.
     */
    public io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    /**
     * Latest message list, set on the main thread by MessageListConsumer as a fresh ArrayList copy
     * of each emission.
     */
    public androidx.lifecycle.MutableLiveData<ArrayList<ZDMessage>> messages = new androidx.lifecycle.MutableLiveData<>();
    /**
     * Set by SubmitCompleteAction after a submitted chat has been re-inserted; stays null until
     * that happens.
     */
    public androidx.lifecycle.MutableLiveData<ZDMessage> lastMessage = new androidx.lifecycle.MutableLiveData<>();

    public final String chatId, chatSessionId;

    public long lastIndex = -1;

    /**
     * Subscriptions start here, so the view model begins loading as soon as it is built; chatId
     * and chatSessionId select the rows for both streams.
     */
    public ChatViewModel(final ZDChatLocalDataSource dataSource, String chatId, String chatSessionId) {
        this.dataSource = dataSource;
        if(!disposables.isDisposed()) disposables.dispose();
        this.chatId = chatId;
        this.chatSessionId = chatSessionId;
        disposables = new io.reactivex.disposables.CompositeDisposable();
        /*

        Database Subscriber

        */
        disposables.add(dataSource
                .getMessages(chatId, chatSessionId).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new MessageListConsumer(ChatViewModel.this), new ChatLoadErrorConsumer(ChatViewModel.this)));

        io.reactivex.Flowable lastChats = dataSource.getLastChats(chatId, chatSessionId);
        // Only pass on last chats that differ from the previous emission
        disposables.add(lastChats.distinctUntilChanged().subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new SubmittedMessageObserver(ChatViewModel.this), new LastChatsErrorConsumer(ChatViewModel.this)));
    }

    /**
     * Inserts a batch of chats off the main thread. Both the work and the completion run on io, so
     * DisposeOnCompleteAction disposes the per-call container there; failures go to
     * ChatInsertErrorConsumer.
     */
    public void insertChats(final ArrayList<ZDChat> chatModels) {
        // A separate container for each call, so finishing this insert cannot dispose the
        // constructor's database subscriptions.
        final io.reactivex.disposables.CompositeDisposable disposable = new io.reactivex.disposables.CompositeDisposable();
        disposable.add(io.reactivex.Completable.fromAction(new io.reactivex.functions.Action() {
            @Override
            public void run() {
                dataSource.insertChats(chatModels);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
          .observeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new DisposeOnCompleteAction(this, disposable), new ChatInsertErrorConsumer(this)));
    }

    /**
     * Same as insertChats, but passes the layout details to insertMessage and delivers completion
     * on the main thread.
     */
    public void insertChatsWithLayouts(final ArrayList<ZDChat> chatModels, final ArrayList<ZDLayoutDetail> layoutDetails) {
       final io.reactivex.disposables.CompositeDisposable disposable = new io.reactivex.disposables.CompositeDisposable();
       disposable.add(io.reactivex.Completable.fromAction(new io.reactivex.functions.Action() {
            @Override
            public void run() {
                dataSource.insertMessage(chatModels, layoutDetails);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
          .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new DisposeOnCompleteAction(this, disposable), new ChatInsertErrorConsumer(this)));
    }

    /**
     * Inserts the chat held by one message exactly as it is; failures are logged by
     * ChatUpdateErrorConsumer.
     */
    public void insertChat(final ZDMessage model) {
        final io.reactivex.disposables.CompositeDisposable disposable = new io.reactivex.disposables.CompositeDisposable();
        disposable.add(io.reactivex.Completable.fromAction(new io.reactivex.functions.Action() {
            @Override
            public void run() {
                dataSource.insert(model.getChat());
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new DisposeOnCompleteAction(this, disposable), new ChatUpdateErrorConsumer(this)));
    }

    @Override
    public void onCleared() {
        super.onCleared();
        // Stops both database streams; each write method has its own container, which this does
        // not reach.
        if(!disposables.isDisposed()) disposables.dispose();
    }

    /**
     * Mutates the given model before inserting it. The index becomes the current epoch
     * milliseconds, so a message added 5 ms after another gets an index 5 higher. The created time
     * is rewritten by ZDDateUtil from its existing value.
     */
    public void addDummyMessage(final ZDMessage model) {
        Date date = new Date();
        model.getChat().setIndex(date.getTime());
        model.getChat().setCreatedTime(ZDDateUtil.getCurrentDateForDummyMessage(model.getChat().getCreatedTime()));
        final io.reactivex.disposables.CompositeDisposable disposable = new io.reactivex.disposables.CompositeDisposable();
        disposable.add(io.reactivex.Completable.fromAction(new io.reactivex.functions.Action() {
            @Override
            public void run() {
                dataSource.insert(model.getChat());
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
          .observeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new DisposeOnFinishAction(this, disposable), new ChatUpdateErrorConsumer(this)));
    }

    /**
     * Inserts two chats in one batch, in this order: dummyMessage's chat, then a clone of
     * ticketMessage with the given type, the submit-ticket flag set to true and a fresh index. The
     * clone's created time comes from model's created time, not the ticket message's; model is
     * used only for that value.
     */
    public void insertTicketChats(final ZDMessage model, final ZDMessage dummyMessage, String type, ZDMessage ticketMessage) {
        try {
            final ZDMessage messageClone = ticketMessage.clone();
            messageClone.getChat().setType(type);
            messageClone.getChat().setShowSubmitTicket(true);
            Date date = new Date();
            messageClone.getChat().setIndex(date.getTime());
            messageClone.getChat().setCreatedTime(ZDDateUtil.getCurrentDateForDummyMessage(model.getChat().getCreatedTime()));
            final io.reactivex.disposables.CompositeDisposable disposable = new io.reactivex.disposables.CompositeDisposable();
            disposable.add(io.reactivex.Completable.fromAction(new io.reactivex.functions.Action() {
                @Override
                public void run() {
                    ArrayList<ZDChat> chatModels = new ArrayList<>();
                    chatModels.add(dummyMessage.getChat());
                    chatModels.add(messageClone.getChat());
                    dataSource.insertChats(chatModels);
                }
            }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
              .observeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new DisposeOnFinishAction(this, disposable), new ChatUpdateErrorConsumer(this)));
            // Re-posts the same list object so observers of messages are notified again. It runs
            // right after subscribing, so it does not wait for the insert to finish.
            messages.setValue(messages.getValue());
        } catch (CloneNotSupportedException e) {

        }
    }

    /**
     * Clones model and sets its type and submit-ticket flag from the arguments. It then hands the
     * clone to addDummyMessage, which gives it a new index and created time.
     */
    public void addTicketMessage(final ZDMessage model, String type, Boolean isTicketCreated) {

        try {
            ZDMessage message = model.clone();
            message.getChat().setType(type);
            message.getChat().setShowSubmitTicket(isTicketCreated);
            addDummyMessage(message);
            // Same immediate re-post of the current list as in insertTicketChats.
            messages.setValue(messages.getValue());
        } catch (CloneNotSupportedException e) {

        }
    }
}
