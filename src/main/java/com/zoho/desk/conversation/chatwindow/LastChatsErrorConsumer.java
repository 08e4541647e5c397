/*
 * Error callback for the last-chats stream that ChatViewModel builds; casts the received object to
 * a Throwable and logs it.
 */
package com.zoho.desk.conversation.chatwindow;

public class LastChatsErrorConsumer implements io.reactivex.functions.Consumer {

    public LastChatsErrorConsumer(ChatViewModel chatViewModel) {
    }

    @Override
    public void accept(Object o) throws Exception {
        Throwable throwable = (Throwable) o;
        android.util.Log.e("LastChatsErrorConsumer", "Loading last chats failed", throwable);
    }
}
