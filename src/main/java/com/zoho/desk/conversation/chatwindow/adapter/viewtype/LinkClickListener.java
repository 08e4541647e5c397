/*
 * Opens a link from a rich text element when tapped. Knowledge-base article paths go to the
 * interaction listener, and any other link goes to an ACTION_VIEW intent.
 */
package com.zoho.desk.conversation.chatwindow.adapter.viewtype;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.zoho.desk.conversation.chatwindow.adapter.ZDChatInteractionEventInterface;

public class LinkClickListener implements View.OnClickListener {
    
    public final com.google.gson.internal.LinkedTreeMap attributes;
    public final ZDChatInteractionEventInterface interactionListener;

    public LinkClickListener(com.google.gson.internal.LinkedTreeMap attributes, ZDChatInteractionEventInterface interactionListener) {
        this.attributes = attributes;
        this.interactionListener = interactionListener;
    }

    @Override
    public void onClick(View view) {
        // The "source" attribute is cast to String and parsed as the link's URI.
        Object sourceObj = attributes.get("source");
        final Uri uri = Uri.parse((String) sourceObj);
        try {
            final String path = uri.getPath();
            if (path.contains("/kb/articles/")) {
                interactionListener.openKb(path);
            } else {
                final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                view.getContext().startActivity(intent);
            }
        } catch (final Exception ex) {
            final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            view.getContext().startActivity(intent);
        }
    }
}
