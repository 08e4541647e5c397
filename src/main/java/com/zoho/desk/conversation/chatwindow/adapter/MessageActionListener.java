/*
 * Callbacks to remove a row by index, read the selected message and report a message action.
 */
package com.zoho.desk.conversation.chatwindow.adapter;

import com.zoho.desk.conversation.pojo.ZDMessage;

public interface MessageActionListener {

    void removeItem(int index);
    ZDMessage getSelectedMessage();
    void onMessageAction(ZDMessage message, int position, String action);

}
