package com.zoho.desk.conversation.chatwindow;

public class ChatStatusErrorConsumer implements g.a.r.c {
    public ChatStatusErrorConsumer(SubmittedMessageObserver submittedMessageObserver) {

    }

    /**
     * Error handler for the submitted-chat insert. The argument must be a Throwable.
     */
    @Override
    public void d(Object o) throws Exception {
        Throwable throwable = (Throwable) o;
    }
}
