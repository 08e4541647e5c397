/*
 * Click listener that asks the interaction listener to open the knowledge-base article at the path
 * given at construction.
 */
package com.zoho.desk.conversation.chatwindow.adapter.viewtype;

import android.view.View;

import com.zoho.desk.conversation.chatwindow.adapter.ZDChatInteractionEventInterface;

public class OpenKbClickListener implements View.OnClickListener {
    public final ZDChatInteractionEventInterface interactionListener;
    public final String kbPath;

    public OpenKbClickListener(ZDChatInteractionEventInterface interactionListener, String kbPath) {
        this.interactionListener = interactionListener;
        this.kbPath = kbPath;
    }

    @Override
    public void onClick(View view) {
        this.interactionListener.openKb(this.kbPath);
    }
}
