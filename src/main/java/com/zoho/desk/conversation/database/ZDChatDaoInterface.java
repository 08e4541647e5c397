/*
 * Declares the chat store's operations: Flowable queries for a session's messages, time zones and
 * labels, plus writes that run at once and a single-row fetch. Every method here has a counterpart
 * with the same parameter types in the abstract ZDChatDao. That class also adds insertColumn and
 * builds insertMessage and deleteFailedMessage from its other writes.
 */
package com.zoho.desk.conversation.database;

import com.zoho.desk.conversation.pojo.ZDChat;
import com.zoho.desk.conversation.pojo.ZDLayoutDetail;
import com.zoho.desk.conversation.pojo.ZDMessage;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;

public interface ZDChatDaoInterface {
    /* Access methods */
     Flowable< List<ZDMessage> > getMessages(String sessionId,String time);

     Flowable< List<ZDMessage> > getMessage(String sessionId);

     Flowable< List<ZDMessage> > getLastChats(String sessionId,String ts);

     void deleteTypingMessage(long msgIndex);


    /* insert methods */
    void insertMessage(ArrayList<ZDChat> chats,List<ZDLayoutDetail> layout);

     void insertChats(ArrayList<ZDChat> chats);

     void insert(ZDChat chat);

     void updateChat(ZDChat chat);

     void delete(ZDChat chat);

     void deleteFailedMessage(ZDMessage prev,ZDMessage delMsg);

     ZDMessage getMessageSingleFetch(long index);

     void updateLayoutOnAttachmentDownloaded(String messageId,String layoutId,String path);

     Flowable< List<String> >  getTimeZones();

     void updateTimeZone(List<ZDTimeZoneEntity> timeZone);

     Flowable< List<ZDLabelEntity> >  getResources();

     void updateResource(List<ZDLabelEntity> resource);

}
