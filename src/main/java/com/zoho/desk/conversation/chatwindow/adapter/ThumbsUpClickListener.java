/*
 * Handles a thumbs-up tap: it shows the up option as rated, disables further taps, reports an "up"
 * rating, and inserts a clone of the message with rated true and rating 1 through
 * chatListener.insertChat.
 */
package com.zoho.desk.conversation.chatwindow.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zoho.desk.conversation.pojo.ZDMessage;

public class ThumbsUpClickListener implements View.OnClickListener {
    public final ZDMessage message;
    public final ImageView upIcon;
    public final ImageView upButton;
    public final TextView upLabel;
    public final MessageViewHolder adapter;

    public ThumbsUpClickListener(MessageViewHolder messageViewHolder, ImageView upIcon, TextView upLabel, ImageView upButton, ZDMessage message) {
        this.adapter = messageViewHolder;

        this.upIcon = upIcon;
        this.upLabel = upLabel;
        this.upButton = upButton;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        adapter.showRatedState(upIcon, upLabel);
        upButton.setClickable(false);
        upButton.setSelected(true);
        adapter.interactionListener.giveRating("up", message);

        // Only one chat is inserted here, unlike the thumbs-down path. If cloning fails, nothing
        // is inserted, though the rating has already been sent.
        try {
            ZDMessage temp = message.clone();
            temp.getChat().setRated(true);
            temp.getChat().setRating(1);
            adapter.chatListener.insertChat(temp);
        } catch (CloneNotSupportedException e) {
        }

    }
}
