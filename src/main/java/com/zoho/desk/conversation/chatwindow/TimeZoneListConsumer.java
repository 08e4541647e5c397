/*
 * Replaces ZDResourceUtil.timeZoneList with each emitted list of time zones.
 */
package com.zoho.desk.conversation.chatwindow;

import com.zoho.desk.conversation.util.ZDResourceUtil;

import java.util.List;

public class TimeZoneListConsumer implements io.reactivex.functions.Consumer {
    public TimeZoneListConsumer(ChatViewModel chatViewModel) {

    }
    @Override
    public void accept(Object o) throws Exception {
        List timeZoneModels = (List) o;
        // An empty emission keeps the previously stored list instead of clearing it.
        if(!timeZoneModels.isEmpty()) ZDResourceUtil.timeZoneList = timeZoneModels;
    }
}
