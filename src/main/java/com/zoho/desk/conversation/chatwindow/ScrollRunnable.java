/*
 * Scrolls the chat list vertically by the distance captured from a layout change; when that
 * distance is zero or less and the shared counter is below it, the counter's value is used
 * instead.
 */
package com.zoho.desk.conversation.chatwindow;

public class ScrollRunnable implements Runnable {
    public final LayoutChangeListener listener;
    public final int delta;
    public ScrollRunnable(LayoutChangeListener listener, int delta) {
        this.listener = listener;
        this.delta = delta;
    }

    @Override
    public void run() {
        if (delta <= 0 && listener.scrollCounter.get() < delta) {
            listener.chatWindow.chatList.scrollBy(0, listener.scrollCounter.get());
        } else {
            listener.chatWindow.chatList.scrollBy(0, delta);
        }
    }
}
