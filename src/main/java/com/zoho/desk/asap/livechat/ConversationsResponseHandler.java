/*
 * Handles a fetched conversation. When the response has a body, its chat list is reversed,
 * converted by the owning view model with its app id and posted to the messages live data; a
 * missing body posts nothing.
 */
package com.zoho.desk.asap.livechat;

import com.zoho.desk.asap.livechat.network.ZDGCResponseCallback;
import com.zoho.desk.asap.livechat.pojo.ZDGCChat;
import com.zoho.desk.asap.livechat.pojo.ZDGCConversation;

import java.util.ArrayList;
import java.util.Collections;

import retrofit2.Response;

public final class ConversationsResponseHandler implements ZDGCResponseCallback<ZDGCConversation> {
    public final ChatViewModel owner;

    public ConversationsResponseHandler(ChatViewModel owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(Response<ZDGCConversation> response) {
        ZDGCConversation conversation = response.body();
        if (conversation == null) {
            return;
        }
        ArrayList<ZDGCChat> data = conversation.getData();
        // Reverses the list in place, so the response body's own list is changed too.
        Collections.reverse(data);
        owner.messagesLiveData.postValue(owner.convertChats(data, owner.appId));
    }
}
