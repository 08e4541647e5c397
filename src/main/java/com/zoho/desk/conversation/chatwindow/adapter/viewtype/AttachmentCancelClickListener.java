/*
 * Handles the cancel tap on an uploading attachment row. The click asks the interaction listener
 * to cancel the upload for the chat's message id, then resets the row's views, blanks the chat's
 * value and passes the chat and view model to f.c.a.c.t.f_2.resaveChat. All views, the chat and
 * both listeners are fixed at construction, so each instance serves one bound row.
 */
package com.zoho.desk.conversation.chatwindow.adapter.viewtype;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.zoho.desk.conversation.chatwindow.ChatViewModel;
import com.zoho.desk.conversation.chatwindow.adapter.ZDChatInteractionEventInterface;
import com.zoho.desk.conversation.pojo.ZDChat;

public class AttachmentCancelClickListener implements View.OnClickListener {

    public final ZDChatInteractionEventInterface interactionListener;
    public final ZDChat chat;
    public final Group progressGroup;
    public final ImageView thumbnailView;
    public final TextView statusText;
    public final Button cancelButton;
    public final Button retryButton;
    public final ProgressBar progressBar;
    public final ChatViewModel chatListener;


    public AttachmentCancelClickListener(ZDChatInteractionEventInterface interactionListener, ZDChat chat, Group progressGroup, ImageView thumbnailView, TextView statusText, Button cancelButton, Button retryButton, ProgressBar progressBar, ChatViewModel chatListener) {
        this.interactionListener = interactionListener;
        this.chat = chat;
        this.progressGroup = progressGroup;
        this.thumbnailView = thumbnailView;
        this.statusText = statusText;
        this.cancelButton = cancelButton;
        this.retryButton = retryButton;
        this.progressBar = progressBar;
        this.chatListener = chatListener;
    }

    @Override
    public void onClick(View v) {
        // The cancel request goes out before any view changes. It is keyed only by the message id,
        // so the chat's other fields play no part in choosing what is cancelled.
        interactionListener.cancelUpload(chat.getMessageId());
        // The group is made visible while every individual view below, the progress bar included,
        // is set to GONE.
        progressGroup.setVisibility(View.VISIBLE);
        thumbnailView.setVisibility(View.GONE);
        statusText.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);
        retryButton.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        // Clears the value on the bound chat itself, not a copy, before handing it to
        // f.c.a.c.t.f_2.resaveChat.
        chat.setValue("");
        f.c.a.c.t.f_2.resaveChat(chat, chatListener);
    }
}
