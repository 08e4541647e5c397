/*
 * Toggles a text bubble between a five-line cap and no cap, swaps the underlined label to match,
 * then calls removeItem on the holder's callback with the holder's current position.
 */
package com.zoho.desk.conversation.chatwindow.adapter;

import android.view.View;
import android.widget.TextView;

import com.zoho.desk.conversation.util.GCTextView;
import com.zoho.desk.conversation.util.ZDResourceUtil;

public class ShowMoreClickListener implements View.OnClickListener {

    public final ChatMessageViewHolder holder;
    public final GCTextView textView;
    public final TextView showMoreView;

    public ShowMoreClickListener(ChatMessageViewHolder holder, GCTextView textView, TextView showMoreView) {
        this.holder = holder;
        this.textView = textView;
        this.showMoreView = showMoreView;
    }

    @Override
    public void onClick(View v) {
        // Text with more than 5 lines is capped at 5 and labelled SHOW_MORE; otherwise the cap is
        // lifted to Integer.MAX_VALUE and the label becomes SHOW_LESS.
        if (textView.getLineCount() > 5) {
            textView.setMaxLines(5);
            ChatMessageViewHolder.setUnderlinedText(holder, showMoreView, ZDResourceUtil.renderLabel(ZDResourceUtil.ZDResourceName.SHOW_MORE));
        } else {
            textView.setMaxLines(Integer.MAX_VALUE);
            ChatMessageViewHolder.setUnderlinedText(holder,showMoreView, ZDResourceUtil.renderLabel(ZDResourceUtil.ZDResourceName.SHOW_LESS));
        }
        holder.callback.removeItem(holder.position);
    }
}
