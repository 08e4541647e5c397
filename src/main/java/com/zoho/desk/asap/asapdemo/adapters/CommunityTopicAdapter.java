/*
 * RecyclerView adapter for community topics built on EndlessScrollAdapter, which receives the list
 * view and the load-more listener. It holds the topic list, a context and a click listener
 * supplied from outside, and TopicViewHolder keeps each row's subject and time text views.
 */
package com.zoho.desk.asap.asapdemo.adapters;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zoho.desk.asap.api.response.CommunityTopic;
import com.zoho.desk.asap.asapdemo.R;

import java.util.ArrayList;

public final class CommunityTopicAdapter extends EndlessScrollAdapter {
    public ArrayList<CommunityTopic> topics;
    public Context context;
    public View.OnClickListener clickListener;


    public static final class TopicViewHolder extends RecyclerView.ViewHolder {
        public TextView subjectView, timeView;

        public TopicViewHolder(View v) {
            super(v);
            subjectView = v.findViewById(R.id.subject);
            timeView = v.findViewById(R.id.time);
        }
    }

    public CommunityTopicAdapter(Context c,RecyclerView recyclerView,OnLoadMoreListener loadMoreListener) {
        super(recyclerView,loadMoreListener);
        context = c;
    }


    /**
     * Stores the listener for rows to use; a later call replaces any earlier listener.
     */
    public void setOnclickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        // Reports 0 items until topics is assigned, so an empty list is drawn. While a page loads, the
        // loading row comes last.
        return (topics != null ? topics.size() : 0) + (isLoading() ? 1 : 0);
    }

}
