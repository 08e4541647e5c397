/*
 * After each layout change of the chat list whose bottom edge stayed put or moved up, posts a
 * ScrollRunnable so the list scrolls by that distance on a later main-thread pass.
 */
package com.zoho.desk.conversation.chatwindow;

import android.view.View;

import java.util.concurrent.atomic.AtomicInteger;

public class LayoutChangeListener implements View.OnLayoutChangeListener {
    public final ZDChatWindow chatWindow;
    public final AtomicInteger scrollCounter;
    public LayoutChangeListener(ZDChatWindow chatWindow, AtomicInteger scrollCounter) {
        this.chatWindow = chatWindow;
        this.scrollCounter = scrollCounter;
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // A bottom edge moving from 1800 to 1000 gives 800; a list that grew gives a negative
        // value and posts nothing.
        int delta = oldBottom - bottom;
        if (delta >= 0) {
            chatWindow.chatList.post(new ScrollRunnable(this, delta));
        }
    }
}
