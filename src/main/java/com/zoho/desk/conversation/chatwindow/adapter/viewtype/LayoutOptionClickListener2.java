/*
 * Turns a tap on a message layout option into a chat entry plus an updated set of layouts, which
 * go to ChatViewModel.insertChatsWithLayouts. The "action" entry in actionParams picks the mode.
 * REPLY sends replyText, prefixed with an emoji when emojiMap has one, and marks only the tapped
 * layout selected. SELECT toggles the tapped option and builds the value from every option that
 * ends up selected. Any other action does nothing.
 */
package com.zoho.desk.conversation.chatwindow.adapter.viewtype;

import android.view.View;

import com.google.gson.Gson;
import com.zoho.desk.conversation.chatwindow.ChatViewModel;
import com.zoho.desk.conversation.pojo.ZDChat;
import com.zoho.desk.conversation.pojo.ZDLayoutDetail;
import com.zoho.desk.conversation.pojo.ZDMessage;
import com.zoho.desk.conversation.util.ZDUtil;

import java.util.ArrayList;
import java.util.Hashtable;

public class LayoutOptionClickListener2 implements View.OnClickListener{

    /**
     * It must contain an "action" key. A missing key makes get return null and equals throws
     * NullPointerException.
     */
    public final Hashtable actionParams;
    public final ZDChat chat;
    public final Hashtable emojiMap;
    public final String replyText;
    public final ZDMessage message;
    public final ZDLayoutDetail layoutDetail;
    public final ChatViewModel chatListener;
    public final Gson jsonHelper;

    public LayoutOptionClickListener2(Hashtable actionParams, ZDChat chat, Hashtable emojiMap, String replyText, ZDMessage message, ZDLayoutDetail layoutDetail, ChatViewModel chatListener, Gson jsonHelper) {
        this.actionParams = actionParams;
        this.chat = chat;
        this.emojiMap = emojiMap;
        this.replyText = replyText;
        this.message = message;
        this.layoutDetail = layoutDetail;
        this.chatListener = chatListener;
        this.jsonHelper = jsonHelper;
    }

    @Override
    public void onClick(View v) {
        // In both modes the bound chat is cloned and only the copy gets the new value. A clone
        // failure ends the tap silently with nothing inserted.
        if (actionParams.get("action").equals("REPLY")) {
            try {
                ZDChat zdChat = chat.clone();
                // With an emoji, the value is the emoji, a space and the reply text, for example
                // "E hello"; without one, it is just the reply text.
                if (emojiMap != null && emojiMap.containsKey("emoji")) {
                    zdChat.setValue(((String) emojiMap.get("emoji")) + " " + replyText);
                } else {
                    zdChat.setValue(replyText);
                }
                // Selection flags are set on the list returned by ZDUtil.cloneList. That list, not
                // message.getLayouts(), is what gets inserted.
                ArrayList<ZDLayoutDetail> zdLayouts = ZDUtil.cloneList(new ArrayList<>(message.getLayouts()));
                for (ZDLayoutDetail zdLayout: zdLayouts) {
                    // Layouts are matched by id, so exactly those with the tapped id become
                    // selected and all others are cleared.
                    boolean isLayout = zdLayout.getId().equals(layoutDetail.getId());
                    zdLayout.setSelected(isLayout);
                }
                ArrayList<ZDChat> chats = new ArrayList<>();
                chats.add(zdChat);
                chatListener.insertChatsWithLayouts(chats, zdLayouts);
            } catch (CloneNotSupportedException ignore) {}
        } else if (actionParams.get("action").equals("SELECT")) {
            try {
                ZDChat zdChat = chat.clone();
                StringBuilder valueText = new StringBuilder();
                ArrayList<ZDLayoutDetail> zdLayouts = ZDUtil.cloneList(new ArrayList<>(message.getLayouts()));
                for (ZDLayoutDetail zdLayout: zdLayouts) {
                    // Toggle the tapped option, keep the others as they were
                    if (zdLayout.getId().equals(layoutDetail.getId())) {
                        zdLayout.setSelected(!zdLayout.isSelected());
                    }
                    if (zdLayout.isSelected()) {
                        // Each selected option's content is JSON. Its "value" is read as a string,
                        // and its "labels" object is turned back into JSON and parsed again into
                        // its own Hashtable.
                        Hashtable contentHash = jsonHelper.fromJson(zdLayout.getContent(), Hashtable.class);
                        String value = (String) contentHash.get("value");
                        String labelsString = jsonHelper.toJson(contentHash.get("labels"));
                        Hashtable<String,String> labels = jsonHelper.fromJson(labelsString, Hashtable.class);
                        // Only selected options whose labels carry an emoji add text, as the
                        // emoji, then the value, then a comma. Selected options without one stay
                        // selected in the layouts but add nothing.
                        if (labels != null && labels.containsKey("emoji")) {
                            valueText.append(labels.get("emoji")).append(value).append(",");
                        }
                    }
                }
                // Drop the trailing separator
                if (valueText.length() > 0) {
                    valueText.deleteCharAt(valueText.length() - 1);
                }
                // For example, two selected options with emoji E1 and value "red", and emoji E2
                // and value "blue", give "E1red,E2blue". With none, the value is empty.
                zdChat.setValue(valueText.toString());
                ArrayList<ZDChat> chats = new ArrayList<>();
                chats.add(zdChat);
                chatListener.insertChatsWithLayouts(chats, zdLayouts);
            } catch (CloneNotSupportedException ignore) {}
        }
    }
}
