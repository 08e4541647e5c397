package com.zoho.desk.conversation.chatwindow;

public class ChatInsertErrorConsumer implements g.a.r.c {
    public ChatInsertErrorConsumer(ChatViewModel viewModel) {
    }

    /**
     * Error handler for the insert calls. The argument must be a Throwable.
     */
    @Override
    public void d(Object o) throws Exception {
        Throwable throwable = (Throwable) o;
    }
}
