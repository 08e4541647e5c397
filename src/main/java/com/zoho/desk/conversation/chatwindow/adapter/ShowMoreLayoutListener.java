/*
 * Holds the show more label so that HideOnLayoutListener can hide it; the holder argument is not
 * kept.
 */
package com.zoho.desk.conversation.chatwindow.adapter;

import android.widget.TextView;

import com.zoho.desk.conversation.util.GCTextView;

public class ShowMoreLayoutListener implements GCTextView.OnLayoutListener {

    public final TextView label;

    public ShowMoreLayoutListener(ChatMessageViewHolder holder, TextView label) {
        this.label = label;
    }
}
