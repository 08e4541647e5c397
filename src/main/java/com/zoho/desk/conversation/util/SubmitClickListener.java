/*
 * Submit action from a bottom sheet. It clones the message and marks the cloned chat as either
 * still open or submitted, depending on whether the original chat has a value or was skipped. It
 * then inserts that chat with the clone's layouts through the view model. The sheet is dismissed
 * in every case, including when cloning throws.
 */
package com.zoho.desk.conversation.util;

import android.view.View;

import com.zoho.desk.conversation.chatwindow.ChatViewModel;
import com.zoho.desk.conversation.pojo.ZDChat;
import com.zoho.desk.conversation.pojo.ZDMessage;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;

public class SubmitClickListener implements View.OnClickListener {
            
            public final ZDMessage message;
            public final ChatViewModel chatWindow;
            public final BottomSheetDialog dialog;
            
            public SubmitClickListener(final ZDMessage message, final ChatViewModel chatWindow, final BottomSheetDialog dialog) {
                this.message = message;
                this.chatWindow = chatWindow;
                this.dialog = dialog;
            }
            
            @Override
            public void onClick(View view) {
                try {
                    ZDChat chat = message.getChat();
                    ZDMessage clonedMessage = message.clone();
                    ZDChat clonedChat = clonedMessage.getChat();
                    // An empty value that was not skipped only clears the error and leaves the
                    // chat unsubmitted. A non-empty value or a skip marks it IN_PROGRESS, not
                    // clickable and submitted. getValue() must not return null here.
                    if (chat.getValue().isEmpty() && !chat.isSkipped()) {
                        clonedChat.setErrorMessage("");
                        clonedChat.setSubmitted(false);
                    } else {
                        clonedChat.setStatus("IN_PROGRESS");
                        clonedChat.setErrorMessage("");
                        clonedChat.setClickable(false);
                        clonedChat.setSubmitted(true);
                    }
                    ZDChat insertChat = clonedMessage.getChat();
                    ArrayList<ZDChat> insertChats = new ArrayList<>();
                    insertChats.add(insertChat);
                    // The layouts are copied into a new list; the items in it are the ones the
                    // clone returns.
                    chatWindow.insertChatsWithLayouts(insertChats, new ArrayList<>(clonedMessage.getLayouts()));
                } catch (CloneNotSupportedException cn) {
                
                }
                dialog.dismiss();
            }
            
        }
