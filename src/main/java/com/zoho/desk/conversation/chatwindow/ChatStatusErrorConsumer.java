/*
 * Error callback for the chat re-insert that SubmittedMessageObserver starts; casts the object to
 * a Throwable and logs it.
 */
package com.zoho.desk.conversation.chatwindow;

public class ChatStatusErrorConsumer implements io.reactivex.functions.Consumer {
    public ChatStatusErrorConsumer(SubmittedMessageObserver submittedMessageObserver) {

    }

    @Override
    public void accept(Object o) throws Exception {
        Throwable throwable = (Throwable) o;
        android.util.Log.e("ChatStatusErrorConsumer", "Chat status update failed", throwable);
    }
}
