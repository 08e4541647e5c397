/*
 * Turns a checkbox change on a multi-select reply into an updated chat. It flips the selection of
 * one layout option and rebuilds the chat's value from the "text" of every selected option. It
 * then passes the cloned chat and cloned layouts to ChatViewModel.insertChatsWithLayouts. The new
 * value is set only on the object returned by clone().
 */
package com.zoho.desk.conversation.util;

import android.widget.CompoundButton;

import com.zoho.desk.conversation.chatwindow.ChatViewModel;
import com.zoho.desk.conversation.pojo.ZDChat;
import com.zoho.desk.conversation.pojo.ZDLayoutDetail;
import com.zoho.desk.conversation.pojo.ZDMessage;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Hashtable;

public class ChatCheckListener implements CompoundButton.OnCheckedChangeListener {
            
            public final ZDMessage message;
            public final ZDLayoutDetail detail;
            public final ChatViewModel chatWindow;
            
            public ChatCheckListener(final ZDMessage message, final ZDLayoutDetail detail, final ChatViewModel chatWindow) {
                this.message = message;
                this.detail = detail;
                this.chatWindow = chatWindow;
            }
            
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean flag) {
                Gson parser = new Gson();
                try {
                    ZDChat mainChat = message.getChat().clone();
                    ArrayList<ZDChat> insertChats = new ArrayList<>();
                    insertChats.add(mainChat);
                    // Flips the stored selection instead of using flag, so each change event
                    // toggles it once. The flip reaches the joined value only when detail is one
                    // of the objects returned by message.getLayouts(), because the loop below
                    // reads clones of those.
                    detail.setSelected(!detail.isSelected());
                    StringBuilder value = new StringBuilder();
                    ArrayList<ZDLayoutDetail> layoutDetails = ZDUtil.cloneList(new ArrayList<>(message.getLayouts()));
                    for (ZDLayoutDetail detail : layoutDetails) {
                        if (detail.isSelected()) {
                            // Each option's content is parsed as JSON, and its "text" entry is the
                            // label; a missing entry makes append write the string "null".
                            Hashtable hashtable1 = parser.fromJson(detail.getContent(), Hashtable.class);
                            String dataString = (String) hashtable1.get("text");
                            // A comma is added only once something has been appended, so selected
                            // labels "Red" and "Green" give "Red,Green"; an empty first label
                            // means the next label gets no comma before it.
                            if (!value.toString().isEmpty()) {
                                value.append(",");
                            }
                            value.append(dataString);
                        }
                    }
                    mainChat.setValue(value.toString());
                    chatWindow.insertChatsWithLayouts(insertChats, layoutDetails);
                } catch (CloneNotSupportedException cn) {
                
                }
            }
            
        }
