/*
 * Base holder for a recycler row that remembers its item and binds it through the subclass's
 * bindItem.
 */
package com.zoho.desk.platform.sdk.ui.classic.recyclerview.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class ItemViewHolder<T> extends RecyclerView.ViewHolder {

    public T item;

    public ItemViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bindItem(T data);

    /**
     * A null item is stored but not bound, so the row keeps showing whatever was bound before.
     */
    public void setItem(T data) {
        this.item = data;
        if (data != null) {
            bindItem(data);
        }
    }
}
