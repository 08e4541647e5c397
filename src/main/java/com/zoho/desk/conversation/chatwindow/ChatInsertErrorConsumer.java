/*
 * Error callback for the chat insert streams: casts the received object to a Throwable and logs it
 * at error level.
 */
package com.zoho.desk.conversation.chatwindow;

public class ChatInsertErrorConsumer implements io.reactivex.functions.Consumer {
    public ChatInsertErrorConsumer(ChatViewModel viewModel) {
    }

    @Override
    public void accept(Object o) throws Exception {
        Throwable throwable = (Throwable) o;
        android.util.Log.e("ChatInsertErrorConsumer", "Chat insert failed", throwable);
    }
}
