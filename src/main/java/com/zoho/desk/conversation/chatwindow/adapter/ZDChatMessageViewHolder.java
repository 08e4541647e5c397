/*
 * Binds one chat message row in a RecyclerView. bind first sets the group header (sender name and
 * date separator) by comparing with the previous message. It then fills the time, actor picture
 * and sender name, then a rich text editor holding the message content, and finally an optional
 * submit-ticket panel. Child views added to the container are found again by tag: the message id
 * for the editor, "submitTicket" for the panel. Colors come from ZDThemeUtil, and taps on the
 * panel go to the interaction listener passed to the constructor.
 */
package com.zoho.desk.conversation.chatwindow.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.zoho.desk.conversation.R;
import com.zoho.desk.conversation.ZDEditorUtils;
import com.zoho.desk.conversation.ZDRichTextEditor;
import com.zoho.desk.conversation.chatwindow.ChatViewModel;
import com.zoho.desk.conversation.pojo.ZDChat;
import com.zoho.desk.conversation.pojo.ZDMessage;
import com.zoho.desk.conversation.util.ZDDateUtil;
import com.zoho.desk.conversation.util.ZDResourceUtil;
import com.zoho.desk.conversation.util.ZDThemeUtil;

import java.util.Hashtable;

public class ZDChatMessageViewHolder extends RecyclerView.ViewHolder {

    /**
     * Built from the item view's context; used to inflate the editor and submit-ticket layouts
     * into container.
     */
    public final LayoutInflater inflater;

    /**
     * Parent for the views added at bind time; those children are told apart only by their tags.
     */
    public final LinearLayout container;
    public final TextView dateView;
    public final TextView groupDateView;
    public final TextView senderNameView;
    public final ImageView actorPictureView;
    
    /**
     * Asked isSaleIqEnabled at bind and again at tap time, and receives openSaleIqChat or
     * submitTicket calls from the panel's button.
     */
    public final ZDChatInteractionEventInterface interactionListener;

    /**
     * Parses the previous message's text as JSON when the submit button is tapped.
     */
    public final com.google.gson.Gson gson;

    public ZDChatMessageViewHolder(View itemView, ChatViewModel viewModel, ZDChatInteractionEventInterface interactionListener) {
        super(itemView);

        inflater = LayoutInflater.from(itemView.getContext());
        this.gson = new com.google.gson.Gson();

        this.container = itemView.findViewById(R.id.container);
        this.dateView = itemView.findViewById(R.id.date);
        this.groupDateView = itemView.findViewById(R.id.group_date);
        this.senderNameView = itemView.findViewById(R.id.sender_name);
        this.actorPictureView = itemView.findViewById(R.id.actor_picture);

        this.interactionListener = interactionListener;

        // Setting Color
        senderNameView.setTextColor(ZDThemeUtil.getColor(ZDThemeUtil.ZDColorEnum.HINT));
        dateView.setTextColor(ZDThemeUtil.getColor(ZDThemeUtil.ZDColorEnum.HINT));
        groupDateView.setTextColor(ZDThemeUtil.getColor(ZDThemeUtil.ZDColorEnum.HINT));
    }

    /**
     * The sender name is hidden only when the previous message was not skipped and has the same
     * actor id. A shown date separator forces the name visible again. For the first row (previous
     * message null), only the top margin changes and visibility is left as it is.
     */
    public final void bindGroupHeader(final ZDMessage message, final ZDMessage previousMessage) {
        if (previousMessage != null) {
            if (!previousMessage.getChat().isSkipped() && message.getChat().getActorInfo().getId().equals(previousMessage.getChat().getActorInfo().getId())) {
                senderNameView.setVisibility(View.GONE);
            } else {
                senderNameView.setVisibility(View.VISIBLE);
            }
            // When canShowDate allows it for the two created times, the separator shows this
            // message's time relative to now.
            if (ZDDateUtil.canShowDate(previousMessage.getChat().getCreatedTime(), message.getChat().getCreatedTime())) {
                groupDateView.setText(ZDDateUtil.relativeTime(ZDDateUtil.convertStringToDate(message.getChat().getCreatedTime()), groupDateView.getContext()));
                groupDateView.setVisibility(View.VISIBLE);
                senderNameView.setVisibility(View.VISIBLE);
            } else {
                groupDateView.setVisibility(View.GONE);
            }
        } else {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) senderNameView.getLayoutParams();
            // Converts 20 dp to pixels with the screen density, so a density of 2.0 gives 40 px
            // and 1.5 gives 30 px.
            layoutParams.topMargin = Math.round(20 * senderNameView.getContext().getResources().getDisplayMetrics().density);
            senderNameView.setLayoutParams(layoutParams);
        }
    }

    /**
     * previousMessage is the row above, or null for the first row; bindGroupHeader runs first so
     * header visibility is settled before the rest of the row is filled.
     */
    public void bind(final ZDMessage message, final ZDMessage previousMessage) {

        bindGroupHeader(message, previousMessage);

        ZDChat chat = message.getChat();
        dateView.setText("");
        // Only messages with a non-empty id get a time, with pattern hh:mm a (12-hour with AM/PM
        // marker), so 14:05 reads 02:05 PM; rows without an id keep an empty date.
        if (!chat.getMessageId().isEmpty()) {
            dateView.setText(ZDDateUtil.convertMillisToString(chat.getCreatedTime(), "hh:mm a"));
        } else {
            dateView.setText("");
        }

        bindActorPicture(message);

        ZDChat zdChat = message.getChat();
        senderNameView.setText(zdChat.getActorInfo().getName());
        // Visibility follows isCanShowDate alone, separately from whether text was set above.
        dateView.setVisibility(message.isCanShowDate() ? View.VISIBLE : View.GONE);
        
        // RichTextEditor
        String messageId = chat.getMessageId();
        // The editor is keyed by message id; one left from an earlier bind with the same id is
        // reused, and only its content, background and listener are reset.
        ZDRichTextEditor editor = container.findViewWithTag(messageId);
        if (editor == null) {
            editor = (ZDRichTextEditor) this.inflater.inflate(R.layout.zd_richtext_item, this.container, false);
            editor.setTag(messageId);
            container.addView(editor);
        }
        editor.setBackgroundColor(Color.TRANSPARENT);
        editor.setContent(chat.getMessage());
        editor.setOnEditListener(new ZDEditorUtils.EditorListener() {
            @Override
            public String bubbleDirection() {
                // The bubble side follows the locale's direction: left-to-right locales get
                // "left", all others "right".
                return androidx.core.text.TextUtilsCompat.getLayoutDirectionFromLocale(container.getResources().getConfiguration().locale) == View.LAYOUT_DIRECTION_LTR ? "left" : "right";
            }
        
            @Override
            public String bubbleBackground() {
                // Masking with 0xFFFFFF drops the alpha byte and %06x pads to six hex digits, so
                // 0xFF00A0FF becomes "#00a0ff".
                return String.format("#%06x", (0xFFFFFF & ZDThemeUtil.getColor(ZDThemeUtil.ZDColorEnum.WINDOW_BACKGROUND)));
            }
            
            @Override
            public String getEditorTextColor() {
                return f.c.a.c.t.f_2.toHexColor(ZDThemeUtil.getColor(ZDThemeUtil.ZDColorEnum.TEXT_COLOR_PRIMARY));
            }
            
            @Override
            public String showMoreTextColor() {
                return f.c.a.c.t.f_2.toHexColor(ZDThemeUtil.getColor(ZDThemeUtil.ZDColorEnum.COLOR_ACCENT));
            }
        });

        // Render submit as ticket button
        View alreadyAvailableSubmitView = container.findViewWithTag("submitTicket");
        // The panel is added at most once per container, checked through its submitTicket tag, and
        // only when the chat asks for it.
        if (message.getChat().isShowSubmitTicket() && alreadyAvailableSubmitView == null) {
            final LinearLayout chatLayout = (LinearLayout) this.inflater.inflate(R.layout.zd_submit_ticket, this.container, false);
            chatLayout.setTag("submitTicket");
            TextView submitAsTicketView = chatLayout.findViewById(R.id.submit_as_ticket);
            submitAsTicketView.setTextColor(ZDThemeUtil.getColor(ZDThemeUtil.ZDColorEnum.TEXT_COLOR_PRIMARY));
            container.addView(chatLayout);
            // The label choice here and the action on tap below both branch on isSaleIqEnabled,
            // read at bind time here and again when the button is tapped.
            if (this.interactionListener.isSaleIqEnabled()) {
                ((TextView)chatLayout.findViewById(R.id.submit_ticket))
                        .setText(ZDResourceUtil.renderLabel(ZDResourceUtil.ZDResourceName.CHAT_WITH_AGENT));
                submitAsTicketView.setText(ZDResourceUtil.renderLabel(ZDResourceUtil.ZDResourceName.ASK_AGENT));
            } else {
                ((TextView)chatLayout.findViewById(R.id.submit_ticket))
                        .setText(ZDResourceUtil.renderLabel(ZDResourceUtil.ZDResourceName.SUBMIT_TICKET));
                submitAsTicketView.setText(ZDResourceUtil.renderLabel(ZDResourceUtil.ZDResourceName.SUBMIT_AS_TICKET));
            }
            Button submitTicket = chatLayout.findViewById(R.id.submit_ticket);
            f.c.a.c.t.f_2.styleFilledButton(ZDThemeUtil.getColor(ZDThemeUtil.ZDColorEnum.COLOR_ACCENT),
                    submitTicket, 5);
            submitTicket.setTextColor(ZDThemeUtil.getColor(ZDThemeUtil.ZDColorEnum.COLOR_ON_PRIMARY));
            chatLayout.findViewById(R.id.submit_ticket).setOnClickListener(view -> {
                if (this.interactionListener.isSaleIqEnabled()) {
                    this.interactionListener.openSaleIqChat();
                } else {
                    try {
                        // The ticket text is the "message" field of the previous message's text
                        // parsed as JSON; a null parse result or a missing field sends an empty
                        // string. If cloning fails, nothing is submitted.
                        final ZDMessage submitMessage = message.clone();
                        final Hashtable response = gson.fromJson(previousMessage.getChat().getText(), Hashtable.class);
                        if (response != null) {
                            final String textMessage = (String) response.get("message");
                            if (textMessage != null) {
                                this.interactionListener.submitTicket(submitMessage, textMessage, "");
                            } else {
                                this.interactionListener.submitTicket(submitMessage, "", "");
                            }
                        } else {
                            this.interactionListener.submitTicket(submitMessage, "", "");
                        }
                    } catch (CloneNotSupportedException ignored) { }
                }
            });
            // The container background is set to the window background only on the bind that first
            // adds the panel.
            f.c.a.c.t.f_2.setPlainBackground(ZDThemeUtil.getColor(ZDThemeUtil.ZDColorEnum.WINDOW_BACKGROUND), this.container);
        }
    }

    /**
     * The picture uses INVISIBLE, not GONE, so hidden actors still take up the space and rows stay
     * aligned. A null or empty photo URL loads nothing and clears whatever the recycled view held.
     */
    public final void bindActorPicture(final ZDMessage message) {
        final ZDChat zdChat = message.getChat();
        actorPictureView.setVisibility(message.isCanShowActor() ? View.VISIBLE : View.INVISIBLE);
        if (zdChat.getActorInfo().getPhotoUrl() != null && !zdChat.getActorInfo().getPhotoUrl().isEmpty()) {
            com.bumptech.glide.Glide.with(actorPictureView).load(zdChat.getActorInfo().getPhotoUrl()).into(actorPictureView);
        } else {
            com.bumptech.glide.Glide.with(actorPictureView).clear(actorPictureView);
        }
    }
}
