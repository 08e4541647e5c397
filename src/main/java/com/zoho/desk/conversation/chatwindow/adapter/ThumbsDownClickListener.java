/*
 * Handles a thumbs-down tap on a rating row. It shows the down option as rated in the holder,
 * locks the button and reports a "down" rating through interactionListener. It then asks
 * chatListener to insert follow-up chats built from clones of the message.
 */
package com.zoho.desk.conversation.chatwindow.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zoho.desk.conversation.pojo.ZDMessage;
import com.zoho.desk.conversation.util.ZDResourceUtil;

public class ThumbsDownClickListener implements View.OnClickListener {

    public final MessageViewHolder adapter;
    public final ImageView downIcon;
    public final ImageView downButton;
    public final TextView downLabel;
    public final ZDMessage message;


    public ThumbsDownClickListener(MessageViewHolder adapter, ImageView downIcon, TextView downLabel, ImageView downButton, ZDMessage message) {
        this.adapter = adapter;
        this.downIcon = downIcon;
        this.downLabel = downLabel;
        this.downButton = downButton;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        adapter.showRatedState(downIcon, downLabel);
        // Clearing clickable stops a second tap from sending another rating.
        downButton.setClickable(false);
        downButton.setSelected(true);
        adapter.interactionListener.giveRating("down", message);

        try {

            ZDMessage temp = message.clone();
            temp.getChat().setRated(true);
            temp.getChat().setRating(0);

            // The second clone also has rating 0, plus showSubmitTicket, type DEFAULT and the
            // no-info text. Its type is passed again as the third argument, next to the holder's
            // selected message.
            ZDMessage newOption = message.clone();
            newOption.getChat().setShowSubmitTicket(true);
            newOption.getChat().setRated(true);
            newOption.getChat().setRating(0);
            newOption.getChat().setType("DEFAULT");
            newOption.getChat().setMessage(ZDResourceUtil.renderLabel(ZDResourceUtil.ZDResourceName.NO_INFO_FOUND));

            adapter.chatListener.insertTicketChats(adapter.viewTypeCallback.getSelectedMessage(), temp, newOption.getChat().getType(),newOption);


        } catch (CloneNotSupportedException e) {
        }





    }
}
