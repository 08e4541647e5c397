/*
 * Handles a submit-ticket click. If isSaleIqEnabled() is true, it only calls openSaleIqChat().
 * Otherwise it submits a clone of message, with the "message" value from chatMessage's JSON text
 * as the ticket text, or "" when that JSON or key is missing.
 */
package com.zoho.desk.conversation.chatwindow.adapter.viewtype;

import android.view.View;

import com.zoho.desk.conversation.chatwindow.adapter.ZDChatInteractionEventInterface;
import com.zoho.desk.conversation.pojo.ZDMessage;

import com.google.gson.Gson;

import java.util.Hashtable;

public class SubmitTicketClickListener implements View.OnClickListener {
    public final ZDChatInteractionEventInterface eventInterface;
    public final ZDMessage message;
    public final Gson gson;
    public final ZDMessage chatMessage;

    public SubmitTicketClickListener(ZDChatInteractionEventInterface eventInterface, ZDMessage message, Gson gson, ZDMessage chatMessage) {
        this.eventInterface = eventInterface;
        this.message = message;
        this.gson = gson;
        this.chatMessage = chatMessage;
    }

    @Override
    public void onClick(View v) {
        if(eventInterface.isSaleIqEnabled()){
            eventInterface.openSaleIqChat();
        }else {
            try {
                ZDMessage updatedMessage = message.clone();
                // Gson parses into a raw Hashtable; when the chat text is null or empty, fromJson
                // returns null, and the check below treats that as no message.
                Hashtable<String, String> buttonKeyValue = gson.fromJson(chatMessage.getChat().getText(), Hashtable.class);
                if (buttonKeyValue != null && buttonKeyValue.get("message") != null) {
                    eventInterface.submitTicket(updatedMessage, buttonKeyValue.get("message"), "");
                }else {
                    eventInterface.submitTicket(updatedMessage, "", "");
                }
            }catch (CloneNotSupportedException ignored){

            }
        }

    }
}
