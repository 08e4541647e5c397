/*
 * Holds the footer row's info text view, looked up once by id so binding code can set its text
 * directly.
 */
package com.zoho.desk.conversation.chatwindow.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zoho.desk.conversation.R;

public class InfoFooterViewHolder extends RecyclerView.ViewHolder {

    public TextView infoText;

    public InfoFooterViewHolder(View view) {
        super(view);
        infoText = itemView.findViewById(R.id.info);
    }
}
