/*
 * A row holding a sync text view, themed once at construction: the accent colour for the text and
 * the window background colour for the whole row. It keeps the interaction listener so that
 * GoToPageClickListener can forward a chat index to goForPage.
 */
package com.zoho.desk.conversation.chatwindow.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zoho.desk.conversation.R;
import com.zoho.desk.conversation.util.ZDThemeUtil;

public class SyncViewHolder extends RecyclerView.ViewHolder {
    public final ZDChatInteractionEventInterface interactionListener;
    public final TextView syncView;

    public SyncViewHolder(View itemView, ZDChatInteractionEventInterface interactionListener) {
        super(itemView);
        this.syncView = itemView.findViewById(R.id.sync);
        this.interactionListener = interactionListener;
        syncView.setTextColor(ZDThemeUtil.getColor(ZDThemeUtil.ZDColorEnum.COLOR_ACCENT));
        itemView.setBackgroundColor(ZDThemeUtil.getColor(ZDThemeUtil.ZDColorEnum.WINDOW_BACKGROUND));
    }

}
