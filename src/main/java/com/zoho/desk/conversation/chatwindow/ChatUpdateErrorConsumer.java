/*
 * Error callback for ChatViewModel's single-chat and ticket inserts; casts the object to a
 * Throwable and logs it.
 */
package com.zoho.desk.conversation.chatwindow;

public class ChatUpdateErrorConsumer implements io.reactivex.functions.Consumer {
    public ChatUpdateErrorConsumer(ChatViewModel viewModel) {
    }

    @Override
    public void accept(Object o) throws Exception {
        Throwable throwable = (Throwable) o;
        android.util.Log.e("ChatUpdateErrorConsumer", "Chat insert failed", throwable);
    }
}
