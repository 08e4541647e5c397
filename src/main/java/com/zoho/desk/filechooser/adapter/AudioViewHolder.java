/*
 * Wraps an audio row's view for FileAdapter; binding finds its child views by id.
 */
package com.zoho.desk.filechooser.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class AudioViewHolder extends RecyclerView.ViewHolder {

    public AudioViewHolder(@NonNull View itemView) {
        super(itemView);
    }

}
