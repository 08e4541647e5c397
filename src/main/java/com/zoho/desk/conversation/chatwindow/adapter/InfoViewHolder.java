/*
 * Holds an info row's single text view, found by the info id when the holder is created for reuse
 * across binds.
 */
package com.zoho.desk.conversation.chatwindow.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zoho.desk.conversation.R;

public class InfoViewHolder extends RecyclerView.ViewHolder {

    public TextView infoText;

    public InfoViewHolder(View view) {
        super(view);
        infoText = itemView.findViewById(R.id.info);
    }
}
