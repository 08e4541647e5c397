/*
 * Resets an attachment row on a retry tap, the same way the cancel listener does, but without a
 * cancel call. The bound chat itself is left unchanged.
 */
package com.zoho.desk.conversation.chatwindow.adapter.viewtype;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.zoho.desk.conversation.chatwindow.ChatViewModel;
import com.zoho.desk.conversation.pojo.ZDChat;

/**
 * Resets the attachment row and hands a copy of the chat with an empty value to f.c.a.c.t.f_2.resaveChat.
 */
public class AttachmentRetryClickListener implements View.OnClickListener {

    public final Group group;
    public final ImageView imageView;
    public final TextView statusText;
    public final Button cancelButton;
    public final Button retryButton;
    public final ProgressBar progressBar;
    public final ZDChat chat;
    public final ChatViewModel chatListener;


    public AttachmentRetryClickListener(Group group, ImageView imageView, TextView statusText, Button cancelButton, Button retryButton, ProgressBar progressBar, ZDChat chat, ChatViewModel chatListener) {
        this.group = group;
        this.imageView = imageView;
        this.statusText = statusText;
        this.cancelButton = cancelButton;
        this.retryButton = retryButton;
        this.progressBar = progressBar;
        this.chat = chat;
        this.chatListener = chatListener;
    }

    @Override
    public void onClick(View v) {
        // The views are reset before the clone is attempted. If clone throws
        // CloneNotSupportedException, the row still shows this reset state, but nothing is passed
        // to resaveChat.
        group.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.GONE);
        statusText.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);
        retryButton.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        try {
            ZDChat zdChat = chat.clone();
            // Only the copy's value is emptied, so the chat held by this listener keeps its value
            // for later taps.
            zdChat.setValue("");
            f.c.a.c.t.f_2.resaveChat(zdChat, chatListener);
        } catch (CloneNotSupportedException ignore) {
        }
    }
}
