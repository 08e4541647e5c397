/*
 * Binds one user-sent chat row: a status or time line, an error strip, and either a plain text
 * bubble or, for other chat types, a carousel of cards plus a rich text editor showing a
 * comma-joined summary of the message's layouts. Bubbles are cached inside rightContainer by tag
 * (the chat index, or the index with "text" or "layout" appended), so rebinding a recycled row
 * reuses them instead of inflating again. The show more toggle is a ShowMoreClickListener, which
 * reads the holder's position field, set first in bind, and reports it to callback. The editor
 * gets its colours and side from RichTextEditorListener, and showError wires the same click action
 * onto both error views.
 */
package com.zoho.desk.conversation.chatwindow.adapter;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zoho.desk.conversation.R;
import com.zoho.desk.conversation.ZDRichTextEditor;
import com.zoho.desk.conversation.chatwindow.ChatViewModel;
import com.zoho.desk.conversation.pojo.ZDChat;
import com.zoho.desk.conversation.pojo.ZDLayoutDetail;
import com.zoho.desk.conversation.pojo.ZDMessage;
import com.zoho.desk.conversation.util.GCTextView;
import com.zoho.desk.conversation.util.ZDDateUtil;
import com.zoho.desk.conversation.util.ZDResourceUtil;
import com.zoho.desk.conversation.util.ZDThemeUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class ChatMessageViewHolder extends RecyclerView.ViewHolder {
    public final LayoutInflater inflater;
    public final LinearLayout rightContainer;
    public final ImageView errorIcon;
    public final TextView senderNameView;
    public final TextView dateView;
    public final TextView groupDateView;
    public final ChatViewModel chatWindow;
    public ZDChatInteractionEventInterface interactionListener;
    /**
     * Receives the removeItem calls made by ShowMoreClickListener; the card carousel is given an
     * EmptyMessageCallback instead of this one.
     */
    public MessageActionListener callback;
    /**
     * Adapter position of the most recent bind; ShowMoreClickListener reads it at click time, so
     * it must be set before any listener on this row can fire.
     */
    public int position;

    public ChatMessageViewHolder(View itemView, ChatViewModel chatWindow,
                                 ZDChatInteractionEventInterface interactionListener,
                                 MessageActionListener callback) {
        super(itemView);
        rightContainer = itemView.findViewById(R.id.right_container);
        inflater = LayoutInflater.from(itemView.getContext());
        senderNameView = itemView.findViewById(R.id.name);
        dateView = itemView.findViewById(R.id.date);
        groupDateView = itemView.findViewById(R.id.group_date);
        errorIcon = itemView.findViewById(R.id.error_icon);
        this.chatWindow = chatWindow;
        this.interactionListener = interactionListener;
        this.callback = callback;
    }

    /**
     * Sets the time line, then branches on chat type: any type other than "TEXT" takes the layout
     * path (carousel and summary editor), while "TEXT" takes the plain bubble path.
     * previousMessage is only passed on to showError.
     */
    public void bind(ZDMessage currentMessage, ZDMessage previousMessage, int position) {
        this.position = position;
        ZDChat zdChat = currentMessage.getChat();
        // While the status is "IN_PROGRESS" the date line shows the SENDING label with "..."
        // appended; otherwise the created time uses the 12-hour pattern "hh:mm a", so a quarter to
        // four in the afternoon gives "03:45 PM".
        if (zdChat.getStatus().equals("IN_PROGRESS")) dateView.setText(ZDResourceUtil.renderLabel(ZDResourceUtil.ZDResourceName.SENDING) + "...");
        else dateView.setText(ZDDateUtil.convertMillisToString(zdChat.getCreatedTime(),
                "hh:mm a"));

        // Shown first because the row may be recycled; the layout path may hide it again through
        // isCanShowDate, while the text path leaves it shown.
        dateView.setVisibility(View.VISIBLE);

        // clearing earlier layout view

        if (!currentMessage.getChat().getType().equals("TEXT")) {
            List<ZDLayoutDetail> layouts = currentMessage.getLayouts();

            // If any layout is a card, the view tagged with the bare chat index is removed once
            // before redrawing; the break stops at the first card because one removal is enough.
            for (ZDLayoutDetail layoutDetail : layouts) {
                if (layoutDetail.getType().equals("CARD")) {
                    rightContainer.removeView(rightContainer.findViewWithTag(currentMessage.getChat().getIndex()));
                    break;
                }
            }

            // These locals shadow the inflater field; the card code below uses the local one, and
            // the editor inflation further down uses the field through this.inflater.
            View itemView = this.itemView;
            LayoutInflater inflater = LayoutInflater.from(itemView.getContext());

            dateView.setVisibility(currentMessage.isCanShowDate() ? View.VISIBLE : View.GONE);

            // The loop walks a copy of the layout list, and text gathers the summary that the
            // editor will show.
            ArrayList<ZDLayoutDetail> zdLayoutDetails = new ArrayList<>(currentMessage.getLayouts());
            StringBuilder text = new StringBuilder();
            for (ZDLayoutDetail zdLayoutDetail : zdLayoutDetails) {

                // Only the cases below add anything; any other layout type is skipped, so a
                // message made only of cards leaves text empty and gets no editor.
                switch (zdLayoutDetail.getType()) {
                    case "CARD":
                        LinearLayout linearLayout;
                        f.c.a.c.t.f_2.setUserBubbleBackground(ZDThemeUtil.getColor(ZDThemeUtil.ZDColorEnum.COLOR_ACCENT), rightContainer);
                        HorizontalScrollView hScroll = rightContainer.findViewById(R.id.h_scroll);
                        // A row that already holds a horizontal scroll view reuses its carousel;
                        // otherwise every child of rightContainer is cleared and a fresh carousel
                        // is added through f_2.addCarousel.
                        if (hScroll == null) {
                            rightContainer.removeAllViews();
                            linearLayout = f.c.a.c.t.f_2.addCarousel(inflater, itemView, rightContainer);
                            // This id is how the else branch finds the same carousel on later
                            // binds, so the two must stay in step.
                            linearLayout.setId(R.id.audio_carousel);
                        } else {
                            linearLayout = hScroll.findViewById(R.id.audio_carousel);
                        }
                        // Padding is 0 on the sides, 8 dp on top and 0 px at the bottom, with the
                        // dp values converted by f_2.dpToPxRounded against the carousel's context.
                        linearLayout.setPadding(f.c.a.c.t.f_2.dpToPxRounded(0f, linearLayout.getContext()),
                                f.c.a.c.t.f_2.dpToPxRounded(8f, linearLayout.getContext()), f.c.a.c.t.f_2.dpToPxRounded(0f, linearLayout.getContext()), 0);
                        // Every card layout is bound into the same carousel, and it gets a no-op
                        // EmptyMessageCallback rather than this holder's callback.
                        f.c.a.c.t.f_2.bindCarouselCard(inflater, new EmptyMessageCallback(this),
                                linearLayout, chatWindow, currentMessage, zdLayoutDetail, interactionListener);
                        break;
                    case "AUDIO":
                    case "IMAGE":
                    case "VIDEO":
                    case "BUTTON": {
                        // Gson turns the layout's JSON content into a Hashtable; if a key is
                        // missing, the matching get(...).toString() throws NullPointerException.
                        Hashtable ht = new com.google.gson.Gson().fromJson(zdLayoutDetail.getContent(), Hashtable.class);
                        // value and action must be present even though only the text is shown
                        ht.get("value").toString();
                        ht.get("action").toString();
                        String actionText = ht.get("text").toString();
                        // Entries are joined with a comma and a space, so button texts "Yes" then
                        // "No" yield "Yes, No".
                        if (text.length() > 0) {
                            text.append(", ");
                        }
                        text.append(actionText);
                        break;
                    }
                    case "EMOJI": {
                        Hashtable ht = new com.google.gson.Gson().fromJson(zdLayoutDetail.getContent(), Hashtable.class);
                        // value and action must be present even though only the label and text are shown
                        ht.get("value").toString();
                        ht.get("action").toString();
                        String actionText = ht.get("text").toString();
                        // Gson parses nested JSON objects into LinkedTreeMap, which is why labels
                        // is cast to one and its "emoji" entry to String.
                        com.google.gson.internal.LinkedTreeMap labels = (com.google.gson.internal.LinkedTreeMap) ht.get("labels");
                        Object emoji = labels.get("emoji");
                        String label = (String) emoji;
                        if (text.length() > 0) {
                            text.append(", ");
                        }
                        // The emoji label and the text are appended with no separator: with "A"
                        // already gathered, label "E" and text "ok" give "A, Eok".
                        text.append(label);
                        text.append(actionText);
                        break;
                    }
                }
            }

            if (text.length() > 0) {
                // The summary is written back into the chat model, replacing its message before it
                // is read for rendering below.
                currentMessage.getChat().setMessage(text.toString());
                // Inside this block chatWindow is this ZDChat and hides the ChatViewModel field of
                // the same name.
                ZDChat chatWindow = currentMessage.getChat();

                if (!chatWindow.getMessage().isEmpty()) {
                    // The editor is cached under the index plus "layout"; a new one is inflated
                    // only when none is found, and it is added to the container only if no plain
                    // text bubble tagged with the index plus "text" is already there.
                    ZDRichTextEditor view = rightContainer.findViewWithTag(currentMessage.getChat().getIndex() + "layout");
                    if (view == null) {
                        view = (ZDRichTextEditor) this.inflater.inflate(R.layout.zd_richtext_item, rightContainer, false);
                        view.setTag(currentMessage.getChat().getIndex() + "layout");
                        LinearLayout childAt = rightContainer.findViewWithTag(currentMessage.getChat().getIndex() + "text");
                        if (childAt == null) {
                            rightContainer.addView(view);
                        }
                    }
                    showError(currentMessage, previousMessage, chatWindow);
                    // Both calls clear any background left from an earlier bind, leaving the
                    // bubble colour to the bubbleBackground value that RichTextEditorListener
                    // reports.
                    view.setBackground(null);
                    view.setBackgroundColor(Color.TRANSPARENT);
                    // The content is the HTML-escaped message produced by toHtmlText.
                    String content = toHtmlText(chatWindow);
                    view.setContent(content);
                    RichTextEditorListener richTextEditorListener = new RichTextEditorListener(this);
                    view.setOnEditListener(richTextEditorListener);
                }
            }
        } else {
            // An empty message skips both the bubble and showError.
            if (!zdChat.getMessage().isEmpty()) {
                // The plain bubble is cached under the index plus "text", and it is inflated and
                // added only the first time that index is bound in this row.
                LinearLayout view = rightContainer.findViewWithTag(currentMessage.getChat().getIndex() + "text");
                if (view == null) {
                    view = (LinearLayout) this.inflater.inflate(R.layout.zd_text_item, rightContainer, false);
                    view.setTag(currentMessage.getChat().getIndex() + "text");
                    rightContainer.addView(view);
                }
                f.c.a.c.t.f_2.setUserBubbleBackground(ZDThemeUtil.getColor(ZDThemeUtil.ZDColorEnum.COLOR_ACCENT), view);
                GCTextView textView = view.findViewById(R.id.message);
                // The show more label is looked up in the row itself, not inside the bubble.
                TextView showMore = this.itemView.findViewById(R.id.show_more);
                textView.setTextColor(ZDThemeUtil.getColor(ZDThemeUtil.ZDColorEnum.COLOR_ON_PRIMARY));
                showError(currentMessage, previousMessage, zdChat);
                textView.setText(zdChat.getMessage());

                String showMoreText = ZDResourceUtil.renderLabel(ZDResourceUtil.ZDResourceName.SHOW_MORE);
                // The label starts as underlined SHOW_MORE text; ShowMoreClickListener swaps it
                // between SHOW_MORE and SHOW_LESS.
                setUnderlinedText(this, showMore, showMoreText);
                showMore.setTextColor(ZDThemeUtil.getColor(ZDThemeUtil.ZDColorEnum.COLOR_ON_PRIMARY));
                ShowMoreClickListener showMoreClickListener = new ShowMoreClickListener(this, textView, showMore);
                showMore.setOnClickListener(showMoreClickListener);

                // ShowMoreLayoutListener only holds the label; HideOnLayoutListener reads it from
                // there in order to hide it.
                ShowMoreLayoutListener showMoreLayoutListener = new ShowMoreLayoutListener(this, showMore);
                textView.setOnLayoutListener(showMoreLayoutListener);
            }
        }
    }

    /**
     * Prefers the "message" entry of the chat's JSON text and falls back to getMessage when the
     * text parses to null (Gson returns null for null or empty input) or lacks that key, then
     * escapes HTML, so a<b becomes a&lt;b.
     */
    public final String toHtmlText(ZDChat zdChat) {
        Hashtable ht = new com.google.gson.Gson().fromJson(zdChat.getText(), Hashtable.class);
        String toHtmlText;
        if (ht != null) {
            String message_ = (String) ht.get("message");
            if (message_ != null) {
                toHtmlText = TextUtils.htmlEncode(message_);
            } else {
                toHtmlText = TextUtils.htmlEncode(zdChat.getMessage());
            }
        } else {
            toHtmlText = TextUtils.htmlEncode(zdChat.getMessage());
        }
        return toHtmlText;
    }

    /**
     * Runs for every drawn bubble, so a recycled row either shows or hides the error views. The
     * icon and the message share one listener, which calls f_2.showRetryOrRemoveSheet with both
     * messages, the inflater field, rightContainer, the view model and true.
     */
    public final void showError(ZDMessage currentMessage, ZDMessage previousMessage, ZDChat zdChat){
        TextView errorMessageView = itemView.findViewById(R.id.error_message);
        if (!zdChat.getErrorMessage().isEmpty()) {
            errorMessageView.setVisibility(View.VISIBLE);
            errorIcon.setVisibility(View.VISIBLE);
            errorMessageView.setText(zdChat.getErrorMessage());

            View.OnClickListener errorListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    f.c.a.c.t.f_2.showRetryOrRemoveSheet(currentMessage, previousMessage, inflater,
                            rightContainer, chatWindow, true);
                }
            };

            errorIcon.setOnClickListener(errorListener);
            errorMessageView.setOnClickListener(errorListener);
        } else {
            errorMessageView.setVisibility(View.GONE);
            errorIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Wraps the whole label in a single UnderlineSpan, from index 0 to its length, and sets the
     * result on view.
     */
    public static void setUnderlinedText(ChatMessageViewHolder holder, TextView view, String label) {
        SpannableString content = new SpannableString(label); content.setSpan(new UnderlineSpan(), 0, content.length(), 0);view.setText(content);
    }
}
