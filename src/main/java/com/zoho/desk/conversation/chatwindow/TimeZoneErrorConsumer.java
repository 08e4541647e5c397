/*
 * Error callback for a time zone load; casts the received object to a Throwable and logs it at
 * error level.
 */
package com.zoho.desk.conversation.chatwindow;

public class TimeZoneErrorConsumer implements io.reactivex.functions.Consumer {
    public TimeZoneErrorConsumer(ChatViewModel chatViewModel) {

    }
    @Override
    public void accept(Object o) throws Exception {
        Throwable throwable = (Throwable) o;
        android.util.Log.e("TimeZoneErrorConsumer", "Loading time zones failed", throwable);
    }
}
