/*
 * Consumes every touch on its view while the chat is not clickable and lets touches through
 * otherwise; the flag is read on each touch, so later changes to the chat apply at once.
 */
package com.zoho.desk.conversation.chatwindow.adapter.viewtype;

import android.view.MotionEvent;
import android.view.View;

import com.zoho.desk.conversation.pojo.ZDChat;

public class NonClickableTouchListener implements View.OnTouchListener {
    
    public final ZDChat chat;

    public NonClickableTouchListener(final ZDChat chat) {
        this.chat = chat;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return !this.chat.isClickable();
    }
}
