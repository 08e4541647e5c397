package com.zoho.desk.conversation.chatwindow;

public class LastChatsErrorConsumer implements g.a.r.c {

    public LastChatsErrorConsumer(ChatViewModel chatViewModel) {
    }

    @Override
    public void d(Object o) throws Exception {
        Throwable throwable = (Throwable) o;
    }
}
