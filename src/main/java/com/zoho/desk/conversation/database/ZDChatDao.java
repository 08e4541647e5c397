package com.zoho.desk.conversation.database;

import com.zoho.desk.conversation.pojo.ZDChat;
import com.zoho.desk.conversation.pojo.ZDLayoutDetail;
import com.zoho.desk.conversation.pojo.ZDMessage;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;

/**
 * Chat, layout, time zone and label storage. Reads that return Flowable wrap lists of rows; the other
 * methods write at once.
 */
public abstract class ZDChatDao {
    // get
    public abstract Flowable< List<ZDMessage> > getMessages(String sessionId,String time);

    public abstract Flowable< List<ZDMessage> > getMessage(String sessionId);

    public abstract Flowable< List<ZDMessage> > getLastChats(String sessionId,String endTime);

    public abstract void deleteTypingMessage(long msgIndex);

    // insert
    public abstract void insertColumn(List<ZDLayoutDetail> layout);

    public abstract void insert(ZDChat chat);

    public abstract void insertChats(ArrayList<ZDChat> chats);

    /**
     * Layout rows are written before the chats, in one transaction (ChatDaoImpl), so the readers
     * of both are told once. Both lists are handed on as they are, with no check for empty or null.
     */
    public void insertMessage(ArrayList<ZDChat> chats,List<ZDLayoutDetail> layout) {
        insertColumn(layout);
        insertChats(chats);
    }

    /**
     * Deletes the failed message's chat, then inserts the previous message's chat again. A null
     * prevMsg only deletes, and delMsg must be non-null.
     */
    public void deleteFailedMessage(ZDMessage prevMsg,ZDMessage delMsg){
        delete(delMsg.getChat());
        if(prevMsg != null) {
            insert(prevMsg.getChat());
        }
    }

    public abstract void updateChat(ZDChat chat);

    public abstract void delete(ZDChat chat);

    // single fetch
    public abstract ZDMessage getMessageSingleFetch(long index);

    // individual update
    public abstract void updateLayoutOnAttachmentDownloaded(String messageId,String columnId,String filePath);

    public abstract Flowable< List<String> >  getTimeZones();

    public abstract void updateTimeZone(List<ZDTimeZoneEntity> timeZone);

    public abstract Flowable< List<ZDLabelEntity> >  getResources();

    public abstract void updateResource(List<ZDLabelEntity> resource);
}
