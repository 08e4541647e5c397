package com.zoho.desk.conversation.chatwindow;

public class ChatUpdateErrorConsumer implements g.a.r.c {
    public ChatUpdateErrorConsumer(ChatViewModel viewModel) {
    }

    /**
     * Error handler for single-chat inserts. The argument must be a Throwable.
     */
    @Override
    public void d(Object o) throws Exception {
        Throwable throwable = (Throwable) o;
    }
}
