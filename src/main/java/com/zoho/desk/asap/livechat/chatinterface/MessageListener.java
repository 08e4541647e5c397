/*
 * Single-method callback that is handed a ZDMessage.
 */
package com.zoho.desk.asap.livechat.chatinterface;

import com.zoho.desk.conversation.pojo.ZDMessage;

public interface MessageListener {
    void onMessage(ZDMessage message);
}
