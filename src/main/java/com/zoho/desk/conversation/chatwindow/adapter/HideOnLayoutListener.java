/*
 * Hides the label held by a ShowMoreLayoutListener on the next global layout pass, then
 * unregisters itself from the view's tree observer so it fires only once per registration.
 */
package com.zoho.desk.conversation.chatwindow.adapter;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

public class HideOnLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final ShowMoreLayoutListener holder;
    public final TextView view;

    public HideOnLayoutListener(ShowMoreLayoutListener holder, TextView view) {
        this.holder = holder;
        this.view = view;
    }

    @Override
    public void onGlobalLayout() {
        holder.label.setVisibility(View.GONE);
        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
