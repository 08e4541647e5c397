/*
 * Passes each ZDChatDaoInterface call straight to the ZDChatDao given at construction and adds no
 * logic of its own. Read methods return the dao's RxJava Flowable streams or values unchanged, and
 * write methods pass their arguments through and return nothing. Callers hold this type instead of
 * the dao itself.
 */
package com.zoho.desk.conversation.database;

import com.zoho.desk.conversation.pojo.ZDChat;
import com.zoho.desk.conversation.pojo.ZDLayoutDetail;
import com.zoho.desk.conversation.pojo.ZDMessage;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;

public class ZDChatLocalDataSource implements ZDChatDaoInterface {

    /**
     * Public and final, so it is set once in the constructor but callers can also reach the dao
     * directly and skip this wrapper.
     */
    public final ZDChatDao dao;

    /**
     * No null check is made; a null dao only fails on the first forwarded call.
     */
    public ZDChatLocalDataSource(ZDChatDao dao) {
        this.dao = dao;
    }

    @Override
    public Flowable<List<ZDMessage>> getLastChats(String sessionId, String appId) {
        // The arguments go as sessionId then appId, while getMessages passes appId then sessionId;
        // keep each order when editing, because both parameters are Strings and a swap still
        // compiles.
        return dao.getLastChats(sessionId, appId);
    }

    @Override
    public Flowable<List<ZDLabelEntity>> getResources() {
        return dao.getResources();
    }

    @Override
    public void updateResource(List<ZDLabelEntity> zdResources) {
        dao.updateResource(zdResources);
    }

    @Override
    public Flowable<List<String>> getTimeZones() {
        return dao.getTimeZones();
    }

    @Override
    public void updateTimeZone(List<ZDTimeZoneEntity> timeZoneEntities) {
        dao.updateTimeZone(timeZoneEntities);
    }

    @Override
    public Flowable<List<ZDMessage>> getMessage(String messageId) {
        return dao.getMessage(messageId);
    }

    @Override
    public ZDMessage getMessageSingleFetch(long index){
        // Unlike the stream-returning reads, this hands back a single ZDMessage directly, looked
        // up by the numeric index rather than by a messageId string.
        return dao.getMessageSingleFetch(index);
    }

    @Override
    public Flowable<List<ZDMessage>> getMessages(String appId, String sessionId) {
        return dao.getMessages(appId, sessionId);
    }

    @Override
    public void updateLayoutOnAttachmentDownloaded(String messageId, String chatIndex, String fileName) {
        dao.updateLayoutOnAttachmentDownloaded(messageId, chatIndex, fileName);
    }

    @Override
    public void insertChats(ArrayList<ZDChat> chats) {
        dao.insertChats(chats);
    }

    @Override
    public void insertMessage(ArrayList<ZDChat> chats, List<ZDLayoutDetail> chatLayoutDetails) {
        dao.insertMessage(chats, chatLayoutDetails);
    }

    @Override
    public void updateChat(ZDChat chatRow) {
        dao.updateChat(chatRow);
    }

    @Override
    public void insert(ZDChat chatRow) {
        dao.insert(chatRow);
    }

    @Override
    public void delete(ZDChat chatRow) {
        dao.delete(chatRow);
    }

    @Override
    public void deleteFailedMessage(ZDMessage failedMessage, ZDMessage typeMessage) {
        dao.deleteFailedMessage(failedMessage, typeMessage);
    }

    @Override
    public void deleteTypingMessage(long index){
        dao.deleteTypingMessage(index);
    }
}
