package com.zoho.desk.conversation.chatwindow.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.zoho.desk.conversation.R;

/**
 * Holds the actor picture and loader image views of a loading row. There is no binding logic here.
 */
public class ZDLoaderViewHolder extends RecyclerView.ViewHolder {
    public ImageView actor_picture,loader;

    public ZDLoaderViewHolder(View itemView) {
        super(itemView);
        actor_picture = itemView.findViewById(R.id.actor_picture);
        loader = itemView.findViewById(R.id.loader);
    }
}
