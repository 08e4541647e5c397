/*
 * Wraps one DAO insert as a Runnable. The chat and layout lists captured at construction are
 * passed together to insertMessage when run is called, on whichever thread runs it.
 */
package com.zoho.desk.asap.livechat.util;

import com.zoho.desk.conversation.database.ZDChatDaoInterface;

import java.util.ArrayList;

public class InsertChatMessagesTask implements Runnable {

    public final ZDChatDaoInterface chatDataSource;
    public final ArrayList chats;
    public final ArrayList layouts;

    public InsertChatMessagesTask(final ZDChatDaoInterface chatDataSource, final ArrayList chats, final ArrayList layouts) {
        this.chatDataSource = chatDataSource;
        this.chats = chats;
        this.layouts = layouts;
    }

    @Override
    public void run() {
        // The fields hold the callers' list references, so changes made to those lists before run
        // are part of the insert.
        chatDataSource.insertMessage(chats, layouts);
    }
}
