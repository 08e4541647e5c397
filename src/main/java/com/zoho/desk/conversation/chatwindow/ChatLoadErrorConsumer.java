/*
 * Error callback for ChatViewModel's message list subscription; casts the received object to a
 * Throwable and logs it.
 */
package com.zoho.desk.conversation.chatwindow;

public class ChatLoadErrorConsumer implements io.reactivex.functions.Consumer {

    public ChatLoadErrorConsumer(ChatViewModel chatViewModel) {
    }

    @Override
    public void accept(Object o) throws Exception {
        Throwable throwable = (Throwable) o;
        android.util.Log.e("ChatLoadErrorConsumer", "Loading messages failed", throwable);
    }
}
