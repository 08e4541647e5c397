/*
 * Forwards an upload tap to the interaction listener, passing the attachment id and message that
 * were captured when the listener was built.
 */
package com.zoho.desk.conversation.chatwindow.adapter.viewtype;

import android.view.View;

import com.zoho.desk.conversation.chatwindow.adapter.ZDChatInteractionEventInterface;
import com.zoho.desk.conversation.pojo.ZDMessage;

public class AttachmentUploadClickListener implements View.OnClickListener {

    public final ZDChatInteractionEventInterface interactionListener;
    public final String attachmentId;
    public final ZDMessage message;

    public AttachmentUploadClickListener(ZDChatInteractionEventInterface interactionListener, String attachmentId, ZDMessage message) {
        this.interactionListener = interactionListener;
        this.attachmentId = attachmentId;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        // The click's own View argument is ignored; the same id and message are sent on every tap.
        interactionListener.uploadAttachment(attachmentId, message);
    }
}
