/*
 * Reports every touch as unhandled, so the view's own touch handling still runs.
 */
package com.zoho.desk.conversation.chatwindow.adapter.viewtype;

import android.view.MotionEvent;
import android.view.View;

public class NoOpTouchListener implements View.OnTouchListener{
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return false;
    }
}
