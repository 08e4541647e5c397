/*
 * Wraps a row of any other type; FileAdapter binds nothing to it.
 */
package com.zoho.desk.filechooser.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class OtherViewHolder extends RecyclerView.ViewHolder {

    public OtherViewHolder(@NonNull View itemView) {
        super(itemView);
    }

}
