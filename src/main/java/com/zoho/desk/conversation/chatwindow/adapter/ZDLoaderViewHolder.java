/*
 * Holds the actor picture and typing-indicator image of a loader row, looked up once from the item
 * view when the holder is created.
 */
package com.zoho.desk.conversation.chatwindow.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.zoho.desk.conversation.R;

public class ZDLoaderViewHolder extends RecyclerView.ViewHolder {
    public ImageView actorPictureView, typingIndicatorView;

    public ZDLoaderViewHolder(View itemView) {
        super(itemView);
        actorPictureView = itemView.findViewById(R.id.actor_picture);
        typingIndicatorView = itemView.findViewById(R.id.loader);
    }
}
