/*
 * Opens an attachment's detail view on click: the chat's attachment URL becomes a File and is
 * handed, with the chat and the stored view's context, to ZDUtil.openDetailView.
 */
package com.zoho.desk.conversation.chatwindow.adapter.viewtype;

import android.view.View;

import com.zoho.desk.conversation.pojo.ZDChat;
import com.zoho.desk.conversation.util.ZDUtil;

import java.io.File;

public class AttachmentOpenClickListener implements View.OnClickListener {

    public final ZDChat chat;
    public final View view;


    public AttachmentOpenClickListener(ZDChat chat, View view) {
        this.chat = chat;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // The URL is used as a file path. A null attachment or a null URL throws
        // NullPointerException here, before any view opens.
        File attachmentFile = new File(chat.getAttachment().getUrl());
        ZDUtil.openDetailView(view.getContext(), attachmentFile, chat);
    }
}
