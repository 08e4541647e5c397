/*
 * Handles a tap on one layout option of a message and turns it into an updated chat plus layout
 * list for insertChatsWithLayouts. Its behavior depends on the String under "action" in params.
 */
package com.zoho.desk.conversation.chatwindow.adapter.viewtype;

import android.view.View;

import com.zoho.desk.conversation.chatwindow.ChatViewModel;
import com.zoho.desk.conversation.pojo.ZDChat;
import com.zoho.desk.conversation.pojo.ZDLayoutDetail;
import com.zoho.desk.conversation.pojo.ZDMessage;
import com.zoho.desk.conversation.util.ZDUtil;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * params must hold a String under "action"; values other than REPLY and SELECT make a tap do
 * nothing.
 */
public class LayoutOptionClickListener implements View.OnClickListener {
    public final Hashtable params;
    public final ZDChat chat;
    public final String value;
    public final ZDMessage message;
    public final ZDLayoutDetail layoutDetail;
    public final ChatViewModel callback;
    public final com.google.gson.Gson gson;

    public LayoutOptionClickListener(Hashtable params, ZDChat chat, String value, ZDMessage message, ZDLayoutDetail layoutDetail,
                                     ChatViewModel callback, com.google.gson.Gson gson) {
        this.params = params;
        this.chat = chat;
        this.value = value;
        this.message = message;
        this.layoutDetail = layoutDetail;
        this.callback = callback;
        this.gson = gson;
    }

    @Override
    public void onClick(View view) {
        if (((String) params.get("action")).equals("REPLY")) {
            try {
                // REPLY: the chat copy takes this option's value, and the tapped layout alone is
                // marked selected, matched by id, while every other layout is cleared.
                ZDChat zdChat = chat.clone();
                zdChat.setValue(value);
                ArrayList<ZDLayoutDetail> layouts = new ArrayList<>(message.getLayouts());
                // The loop below changes the list returned by ZDUtil.cloneList, not the one
                // returned by message.getLayouts().
                layouts = ZDUtil.cloneList(layouts);
                for (ZDLayoutDetail dtl : layouts) {
                    dtl.setSelected(dtl.getId().equals(layoutDetail.getId()));
                }
                ArrayList<ZDChat> chats = new ArrayList<>();
                chats.add(zdChat);
                this.callback.insertChatsWithLayouts(chats, layouts);
            } catch (CloneNotSupportedException ignored) { }
        } else if (((String) params.get("action")).equals("SELECT")) {
            try {
                // SELECT toggles the tapped layout and keeps every other layout's selection.
                ZDChat zdChat = chat.clone();
                StringBuilder sb = new StringBuilder();
                ArrayList<ZDLayoutDetail> layouts = new ArrayList<>(message.getLayouts());
                layouts = ZDUtil.cloneList(layouts);
                for (ZDLayoutDetail dtl : layouts) {
                    if (dtl.getId().equals(layoutDetail.getId())) {
                        dtl.setSelected(!dtl.isSelected());
                    }
                    if (dtl.isSelected()) {
                        // Each selected layout's content is parsed as JSON and its "value" is
                        // appended with a trailing comma.
                        sb.append((String) gson.fromJson(dtl.getContent(), Hashtable.class).get("value")).append(",");
                    }
                }
                // Drops the final comma, so selected values "a" and "c" give "a,c"; with nothing
                // selected the value is an empty string.
                if (sb.length() > 0) {
                    sb.deleteCharAt(sb.length() - 1);
                }
                zdChat.setValue(sb.toString());
                ArrayList<ZDChat> chats = new ArrayList<>();
                chats.add(zdChat);
                // On a clone failure in either branch, nothing is inserted.
                this.callback.insertChatsWithLayouts(chats, layouts);
            } catch (CloneNotSupportedException ignored) { }
        }
    }
}
