/*
 * Checks a chat input field on each text change and passes the result to the view model.
 * onTextChanged trims the text, sets it on a clone of the bound ZDChat along with a length error
 * label, and hands that one clone to ChatViewModel.insertChats. The limit depends on the
 * EditText's tag: 3000 characters for "URL", 1000 for "TEXT" and 200 for any other tag.
 * afterTextChanged then removes every span that changes text size or typeface.
 */
package com.zoho.desk.conversation.chatwindow.adapter.viewtype;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.CharacterStyle;
import android.text.style.MetricAffectingSpan;
import android.widget.EditText;

import com.zoho.desk.conversation.chatwindow.ChatViewModel;
import com.zoho.desk.conversation.pojo.ZDChat;
import com.zoho.desk.conversation.util.ZDResourceUtil;

import java.util.ArrayList;

public class ChatTextWatcher implements TextWatcher {
    public final ChatViewModel adapter;
    public final ZDChat chat;
    public final EditText textField;

    public ChatTextWatcher(ZDChat chat, EditText textField,ChatViewModel adapter) {
        this.chat = chat;
        this.textField = textField;
        this.adapter = adapter;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
        try {
            String text = sequence.toString().trim();
            TextUtils.htmlEncode(text);
            ZDChat updatedChat = chat.clone();
            updatedChat.setValue(text);
            // An empty string means the text passed the check, and it is still set on the clone,
            // so a chat within its limit carries "" rather than an earlier message.
            String errorMessage = "";
            // The tag is read with toString() on every change, so any EditText given this watcher
            // needs a tag set. Limits apply to the trimmed text: a TEXT field with 1000 characters
            // plus trailing spaces passes, while 1001 characters fail.
            if (textField.getTag().toString().equals("URL")) {
                if (text.length() > 3000) {
                    errorMessage = ZDResourceUtil.renderLabel(ZDResourceUtil.ZDResourceName.URL_LENGTH_VALIDATION);
                }
            } else if (textField.getTag().toString().equals("TEXT")) {
                if (text.length() > 1000) {
                    errorMessage = ZDResourceUtil.renderLabel(ZDResourceUtil.ZDResourceName.TEXT_LENGTH_VALIDATION);
                }
            } else if (text.length() > 200) {
                errorMessage = ZDResourceUtil.renderLabel(ZDResourceUtil.ZDResourceName.TEXT_LENGTH_VALIDATION);
            }
            updatedChat.setErrorMessage(errorMessage);
            ArrayList<ZDChat> chats = new ArrayList<>();
            chats.add(updatedChat);
            // The list holds only the updated chat, and it is sent on every change, deletions
            // included.
            adapter.insertChats(chats);
        }catch (CloneNotSupportedException e){

        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
        CharacterStyle[] spans = editable.getSpans(0, editable.length(), MetricAffectingSpan.class);
        for (int i = 0; i < spans.length; i++) {
            editable.removeSpan(spans[i]);
        }
    }
}
