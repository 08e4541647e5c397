package com.zoho.desk.conversation.chatwindow;

public class ChatLoadErrorConsumer implements g.a.r.c {

    public ChatLoadErrorConsumer(ChatViewModel chatViewModel) {
    }

    /**
     * Error handler for the message list subscription. The argument must be a Throwable.
     */
    @Override
    public void d(Object o) throws Exception {
        Throwable throwable = (Throwable) o;
    }
}
