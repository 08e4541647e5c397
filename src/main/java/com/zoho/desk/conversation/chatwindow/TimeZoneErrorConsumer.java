package com.zoho.desk.conversation.chatwindow;

public class TimeZoneErrorConsumer implements g.a.r.c {
    public TimeZoneErrorConsumer(ChatViewModel chatViewModel) {

    }
    /**
     * Error handler for time zone loading. The argument must be a Throwable.
     */
    @Override
    public void d(Object o) throws Exception {
        Throwable throwable = (Throwable) o;
    }
}
