/*
 * Turns a list of chat messages into RecyclerView rows, choosing a row layout from each message's
 * type, direction and attachment MIME type. getItemViewType returns the layout resource id itself
 * as the view type, and onCreateViewHolder maps that id back to an inflated layout and a matching
 * holder. onBindViewHolder then fills each holder from the message at its position and the message
 * at position + 1, which drives sender-name grouping, date headers and avatar display. The payload
 * overload lets callers refresh only part of a row by passing a Bundle whose keys name what
 * changed. The messages list is public and is read directly on every bind, so callers must change
 * it together with the matching notify calls.
 */
package com.zoho.desk.conversation.chatwindow.adapter;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.zoho.desk.conversation.R;
import com.zoho.desk.conversation.chatwindow.ChatViewModel;
import com.zoho.desk.conversation.pojo.ZDChat;
import com.zoho.desk.conversation.pojo.ZDExternalInfo;
import com.zoho.desk.conversation.pojo.ZDMessage;
import com.zoho.desk.conversation.pojo.ZDTargetsContainer;
import com.zoho.desk.conversation.util.ZDDateUtil;
import com.zoho.desk.conversation.util.ZDResourceUtil;
import com.zoho.desk.conversation.util.ZDThemeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Shares one view model and two listeners with every holder that needs them. The message list
 * keeps the row at index 0 as a spacer, so real messages start at index 1.
 */
public class ChatMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Passed to the message, text, attachment and file holders when they are created; reassigning
     * it affects only holders created afterwards.
     */
    public ChatViewModel chatWindow;
    /**
     * Passed to the holders that report user actions, including the sync row, so clicks on
     * rendered messages reach this one listener.
     */
    public final ZDChatInteractionEventInterface interactionListener;
    /**
     * Passed only to MessageViewHolder and ChatMessageViewHolder, the two holders built for LAYOUT
     * and outgoing ATTACHMENT messages and for incoming TEXT and LAYOUT messages.
     */
    public final MessageActionListener layoutProvider;
    /**
     * Backing list for every row. Each bind reads the message at the bound position and, when one
     * exists, the message at position + 1.
     */
    public final ArrayList<ZDMessage> messages = new ArrayList<>();
    public ZDMessage selectedMessage = null;
    public boolean hasMore = false;

    public ChatMessageAdapter(ChatViewModel chatWindow, ZDChatInteractionEventInterface listener, MessageActionListener layoutProvider) {
        this.chatWindow = chatWindow;
        this.interactionListener = listener;
        this.layoutProvider = layoutProvider;
    }

    @Override
    public int getItemCount() {
        // One row per list entry, the spacer at index 0 included, so an empty list shows no rows
        // and a list of one shows only the spacer.
        return messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always the spacer, whatever message occupies index 0, so its chat is never
        // read.
        if (position == 0) {
            return R.layout.zd_chat_item_bottom_space;
        }
        ZDChat chat = messages.get(position).getChat();
        // Direction "out" with LAYOUT, and with ATTACHMENT further down, share the receive layout.
        // Outgoing TEXT gets its own rich-text layout.
        if (chat.getType().equals("LAYOUT") && chat.getDirection().equals("out")) {
            return R.layout.zd_chat_item_receive;
        } else if (chat.getType().equals("TEXT") && chat.getDirection().equals("out")) {
            return R.layout.zd_chat_item_left_text;
        } else if ((chat.getType().equals("TEXT") || chat.getType().equals("LAYOUT")) && chat.getDirection().equals("in")) {
            return R.layout.zd_chat_item_sent;
        } else if (chat.getType().equals("ATTACHMENT") && chat.getDirection().equals("in")) {
            // The checks use substring matching on the MIME type and run in order: "audio/mpeg"
            // goes to the audio layout, "image/png" or "video/mp4" to the media layout, and
            // anything else, such as "application/pdf", to the file layout.
            if (chat.getAttachment().getType().contains("audio/")) {
                return R.layout.zd_chat_item_attachment_audio;
            } else if (chat.getAttachment().getType().contains("image/") || chat.getAttachment().getType().contains("video/")) {
                return R.layout.zd_chat_item_attachment;
            } else {
                return R.layout.zd_chat_item_attachment_files;
            }
        } else if (chat.getType().equals("ATTACHMENT") && chat.getDirection().equals("out")) {
            return R.layout.zd_chat_item_receive;
        } else if (chat.getType().equals("INFO")) {
            return R.layout.zd_chat_item_info;
        } else if (chat.getType().equals("EXTERNAL_INFO")) {
            return R.layout.zd_chat_item_external_info;
        } else if (chat.getType().equals("MISSED")) {
            return R.layout.zd_chat_item_fetch_missed_data;
        } else if (chat.getType().equals("ANIMATION")) {
            return R.layout.zd_chat_item_typing;
        }
        // Any unmatched type, or a direction other than "in" or "out", falls back to the default
        // text layout and its holder.
        return R.layout.zd_chat_item_text_default;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Each branch inflates the same layout id it compares against. A new type added to
        // getItemViewType therefore needs a branch here too, or it falls through to the spacer.
        if (viewType == R.layout.zd_chat_item_receive) {
            View view = inflater.inflate(R.layout.zd_chat_item_receive, parent, false);
            return new MessageViewHolder(view, chatWindow, interactionListener, layoutProvider);
        } else if (viewType == R.layout.zd_chat_item_left_text) {
            View view = inflater.inflate(R.layout.zd_chat_item_left_text, parent, false);
            return new RichTextViewHolder(view, chatWindow);
        } else if (viewType == R.layout.zd_chat_item_text_default) {
            View view = inflater.inflate(R.layout.zd_chat_item_text_default, parent, false);
            return new ZDChatMessageViewHolder(view, chatWindow, interactionListener);
        } else if (viewType == R.layout.zd_chat_item_sent) {
            View view = inflater.inflate(R.layout.zd_chat_item_sent, parent, false);
            return new ChatMessageViewHolder(view, chatWindow, interactionListener, layoutProvider);
        }else if (viewType == R.layout.zd_chat_item_attachment) {
            View view = inflater.inflate(R.layout.zd_chat_item_attachment, parent, false);
            return new RightAttachmentViewHolder(view, chatWindow, interactionListener);
        } else if (viewType == R.layout.zd_chat_item_attachment_audio) {
            View view = inflater.inflate(R.layout.zd_chat_item_attachment_audio, parent, false);
            return new RightVideoViewHolder(view, chatWindow, interactionListener);
        } else if (viewType == R.layout.zd_chat_item_attachment_files) {
            View view = inflater.inflate(R.layout.zd_chat_item_attachment_files, parent, false);
            return new FileMessageViewHolder(view, chatWindow, interactionListener);
        } else if (viewType == R.layout.zd_chat_item_info) {
            View view = inflater.inflate(R.layout.zd_chat_item_info, parent, false);
            return new InfoFooterViewHolder(view);
        } else if (viewType == R.layout.zd_chat_item_external_info) {
            View view = inflater.inflate(R.layout.zd_chat_item_external_info, parent, false);
            return new InfoViewHolder(view);
        } else if (viewType == R.layout.zd_chat_item_fetch_missed_data) {
            View view = inflater.inflate(R.layout.zd_chat_item_fetch_missed_data, parent, false);
            return new SyncViewHolder(view, interactionListener);
        } else if (viewType == R.layout.zd_chat_item_typing) {
            View view = inflater.inflate(R.layout.zd_chat_item_typing, parent, false);
            return new ZDLoaderViewHolder(view);
        } else {
            // Reached for the spacer view type and for any id not listed above. The anonymous
            // holder has no fields, and onBindViewHolder matches none of its instanceof checks, so
            // the row stays blank.
            View view = inflater.inflate(R.layout.zd_chat_item_bottom_space, parent, false);
            return new RecyclerView.ViewHolder(view) {
                @NonNull
                @Override
                public String toString() {
                    return super.toString();
                }
            };
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Holds the message at position + 1, or null when binding the last row. Most holders use
        // it to decide grouping and headers.
        ZDMessage nextMessage;
        // For a list of five entries lastItem is 4, so positions 0 to 3 have a next message and
        // position 4 does not.
        int lastItem = messages.size() - 1;

        if (holder instanceof MessageViewHolder) {

            MessageViewHolder messageViewHolder = (MessageViewHolder) holder;
            ZDMessage chatMessage = messages.get(position);

            if (position < lastItem) {
                nextMessage = messages.get(position + 1);
            } else {
                nextMessage = null;
            }
            // Without a next message the row skips the grouping logic and uses a fixed layout: the
            // sender name is shown with a 10 dp top margin and the avatar stays INVISIBLE.
            if (nextMessage != null) {
                // The message's own flag sets avatar visibility first. The date-header branch
                // below may then force the avatar visible.
                messageViewHolder.actorPictureView.setVisibility(chatMessage.isCanShowActor() ? View.VISIBLE : View.INVISIBLE);
                // The name is hidden only when the next message is not skipped and has the same
                // actor id, so consecutive messages from one sender show the name once.
                if (!nextMessage.getChat().isSkipped() && chatMessage.getChat().getActorInfo().getId().equals(nextMessage.getChat().getActorInfo().getId())) {
                    messageViewHolder.senderNameView.setVisibility(View.GONE);
                } else {
                    messageViewHolder.senderNameView.setVisibility(View.VISIBLE);
                }
                // When canShowDate accepts the two creation times, a relative-date header is shown
                // and the avatar and name are forced visible, so each date group starts with full
                // sender details.
                if (ZDDateUtil.canShowDate(nextMessage.getChat().getCreatedTime(), chatMessage.getChat().getCreatedTime())) {
                    messageViewHolder.groupDateView.setText(ZDDateUtil.relativeTime(ZDDateUtil.convertStringToDate(chatMessage.getChat().getCreatedTime()), messageViewHolder.groupDateView.getContext()));
                    messageViewHolder.groupDateView.setVisibility(View.VISIBLE);
                    messageViewHolder.actorPictureView.setVisibility(View.VISIBLE);
                    messageViewHolder.senderNameView.setVisibility(View.VISIBLE);
                } else {
                    messageViewHolder.groupDateView.setVisibility(View.GONE);
                }
            } else {
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) messageViewHolder.senderNameView.getLayoutParams();
                // Converts 10 dp to pixels through the display density: at density 2.0 this gives
                // a 20 px margin, and at 2.75 it gives 27.5, which rounds to 28.
                layoutParams.topMargin = Math.round(messageViewHolder.senderNameView.getContext().getResources().getDisplayMetrics().density * 10.0F);
                messageViewHolder.senderNameView.setVisibility(View.VISIBLE);
                messageViewHolder.senderNameView.setLayoutParams(layoutParams);
                messageViewHolder.actorPictureView.setVisibility(View.INVISIBLE);
            }

            ZDChat chat1 = chatMessage.getChat();
            // Recycled holders keep the children of their previous message, so the containers are
            // emptied before the new message is bound.
            messageViewHolder.container.removeAllViews();
            messageViewHolder.container.setBackground(null);
            messageViewHolder.buttonContainer.removeAllViews();
            messageViewHolder.dateView.setText("");
            // A message with an empty id shows no time, so a message the server has not yet
            // assigned an id stays without a timestamp.
            if (!chat1.getMessageId().isEmpty()) {
                messageViewHolder.dateView.setText(ZDDateUtil.convertMillisToString(chat1.getCreatedTime(), "hh:mm a"));
            } else {
                messageViewHolder.dateView.setText("");
            }
            ZDChat chat2 = chatMessage.getChat();
            // The null and empty checks come before Glide. When no URL exists the view is cleared,
            // so a recycled row does not keep the previous sender's picture.
            if (chat2.getActorInfo().getPhotoUrl() != null && !chat2.getActorInfo().getPhotoUrl().isEmpty()) {
                com.bumptech.glide.Glide.with(messageViewHolder.actorPictureView)
                        .load(chat2.getActorInfo().getPhotoUrl())
                        .into(messageViewHolder.actorPictureView);
            } else {
                com.bumptech.glide.Glide.with(messageViewHolder.actorPictureView).clear(messageViewHolder.actorPictureView);
            }
            ZDChat chat3 = chatMessage.getChat();
            messageViewHolder.senderNameView.setText(chat3.getActorInfo().getName());
            ZDChat chat4 = chatMessage.getChat();
            messageViewHolder.buttonContainer.removeAllViews();
            messageViewHolder.container.removeAllViews();
            // currentValue is set to the chat's layout before bind, so bind can read it.
            messageViewHolder.currentValue = chat4.getLayout();
            // Called after the containers are cleared, so bind fills empty containers.
            messageViewHolder.bind(chatMessage, messageViewHolder.itemView, nextMessage);
            messageViewHolder.actorPictureView.setOnClickListener(new MessageClickListener(messageViewHolder, chatMessage));
            // Text colours are reapplied on every bind from the theme's HINT colour, so theme
            // changes show up as rows rebind.
            messageViewHolder.senderNameView.setTextColor(ZDThemeUtil.getColor(ZDThemeUtil.ZDColorEnum.HINT));
            messageViewHolder.dateView.setTextColor(ZDThemeUtil.getColor(ZDThemeUtil.ZDColorEnum.HINT));
            messageViewHolder.groupDateView.setTextColor(ZDThemeUtil.getColor(ZDThemeUtil.ZDColorEnum.HINT));
        } else if (holder instanceof RichTextViewHolder) {
            RichTextViewHolder richTextViewHolder = (RichTextViewHolder) holder;
            ZDMessage chatMessage = messages.get(position);

            if (position < lastItem) {
                nextMessage = messages.get(position + 1);
            } else {
                nextMessage = null;
            }

            // This holder handles its own grouping headers and avatar loading through its own
            // methods instead of the inline logic used for MessageViewHolder.
            richTextViewHolder.updateHeaders(chatMessage, nextMessage);
            ZDChat chat1 = chatMessage.getChat();
            richTextViewHolder.container.removeAllViews();
            richTextViewHolder.container.setBackground(null);
            richTextViewHolder.dateView.setText("");
            if (!chat1.getMessageId().isEmpty()) {
                richTextViewHolder.dateView.setText(ZDDateUtil.convertMillisToString(chat1.getCreatedTime(), "hh:mm a"));
            } else {
                richTextViewHolder.dateView.setText("");
            }

            richTextViewHolder.loadActorPicture(chatMessage);

            ZDChat chat2 = chatMessage.getChat();
            richTextViewHolder.senderName.setText(chat2.getActorInfo().getName());
            ZDChat chat3 = chatMessage.getChat();
            richTextViewHolder.container.removeAllViews();
            // The error view is inflated on every bind but attached at index 0 only when the chat
            // has an error message, so the error sits above whatever bind adds to the container.
            TextView errorText = (TextView) richTextViewHolder.inflater.inflate(R.layout.zd_error_item, richTextViewHolder.container, false);
            if (chat3.getErrorMessage().isEmpty()) {
                errorText.setVisibility(View.GONE);
            } else {
                errorText.setText(chat3.getErrorMessage());
                errorText.setVisibility(View.VISIBLE);
                richTextViewHolder.container.addView(errorText, 0);
            }
            richTextViewHolder.bind(chatMessage, nextMessage);
        } else if (holder instanceof ZDChatMessageViewHolder) {
            ZDChatMessageViewHolder chatReceiveViewHolder = (ZDChatMessageViewHolder) holder;
            ZDMessage chatMessage = messages.get(position);

            if (position < lastItem) {
                nextMessage = messages.get(position + 1);
            } else {
                nextMessage = null;
            }

            // Same pattern as the rich-text branch: headers, time, avatar and name are set here,
            // then an optional error view goes at index 0 before bind.
            chatReceiveViewHolder.bindGroupHeader(chatMessage, nextMessage);

            ZDChat chat1 = chatMessage.getChat();
            chatReceiveViewHolder.container.removeAllViews();
            chatReceiveViewHolder.container.setBackground(null);
            chatReceiveViewHolder.dateView.setText("");
            if (!chat1.getMessageId().isEmpty()) {
                chatReceiveViewHolder.dateView.setText(ZDDateUtil.convertMillisToString(chat1.getCreatedTime(), "hh:mm a"));
            } else {
                chatReceiveViewHolder.dateView.setText("");
            }

            chatReceiveViewHolder.bindActorPicture(chatMessage);

            ZDChat chat2 = chatMessage.getChat();
            chatReceiveViewHolder.senderNameView.setText(chat2.getActorInfo().getName());
            ZDChat chat3 = chatMessage.getChat();
            chatReceiveViewHolder.container.removeAllViews();
            TextView errorText = (TextView) chatReceiveViewHolder.inflater.inflate(R.layout.zd_error_item, chatReceiveViewHolder.container, false);
            if (chat3.getErrorMessage().isEmpty()) {
                errorText.setVisibility(View.GONE);
            } else {
                errorText.setText(chat3.getErrorMessage());
                errorText.setVisibility(View.VISIBLE);
                chatReceiveViewHolder.container.addView(errorText, 0);
            }
            chatReceiveViewHolder.bind(chatMessage, nextMessage);
        } else if (holder instanceof ChatMessageViewHolder) {
            ChatMessageViewHolder chatMessageViewHolder = (ChatMessageViewHolder) holder;
            ZDMessage chatMessage = messages.get(position);
            if (position < lastItem) {
                nextMessage = messages.get(position + 1);
            } else {
                nextMessage = null;
            }
            // Reads the holder's current adapter position, which is passed to bind and stored in
            // the holder's position field at the end of this branch.
            int currentPosition = holder.getAdapterPosition();
            if (nextMessage != null) {
                // Unlike the branch for MessageViewHolder, the name is hidden when the same actor
                // continues and the next message is not an INFO row. The date header here never
                // changes avatar or name visibility.
                if (chatMessage.getChat().getActorInfo().getId().equals(nextMessage.getChat().getActorInfo().getId())
                        && !nextMessage.getChat().getType().equals("INFO")) {
                    chatMessageViewHolder.senderNameView.setVisibility(View.GONE);
                } else {
                    chatMessageViewHolder.senderNameView.setVisibility(View.VISIBLE);
                }
                if (ZDDateUtil.canShowDate(nextMessage.getChat().getCreatedTime(), chatMessage.getChat().getCreatedTime())) {
                    chatMessageViewHolder.groupDateView.setText(ZDDateUtil.relativeTime(ZDDateUtil.convertStringToDate(chatMessage.getChat().getCreatedTime()), chatMessageViewHolder.groupDateView.getContext()));
                    chatMessageViewHolder.groupDateView.setVisibility(View.VISIBLE);
                } else {
                    chatMessageViewHolder.groupDateView.setVisibility(View.GONE);
                }
            } else {
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) chatMessageViewHolder.senderNameView.getLayoutParams();
                // On the last row the sender name gets a 20 dp top margin, rounded to whole
                // pixels, while its visibility is left as it was.
                layoutParams.topMargin = Math.round(f.c.a.c.t.f_2.dpToPx(20.0F, chatMessageViewHolder.senderNameView.getContext()));
                chatMessageViewHolder.senderNameView.setLayoutParams(layoutParams);
            }
            chatMessageViewHolder.rightContainer.removeAllViews();
            chatMessageViewHolder.bind(chatMessage, nextMessage, currentPosition);
            // The name label is always the localised YOU text, whatever the chat's actor info
            // says, and it is set after bind.
            chatMessageViewHolder.senderNameView.setText(ZDResourceUtil.renderLabel(ZDResourceUtil.ZDResourceName.YOU));
            chatMessageViewHolder.rightContainer.setVisibility(View.VISIBLE);
            // The fade-in animation starts on every full bind, including when a recycled holder is
            // rebound.
            Animation animation = AnimationUtils.loadAnimation(chatMessageViewHolder.itemView.getContext(), R.anim.zd_right_fade_in);
            chatMessageViewHolder.itemView.startAnimation(animation);
            chatMessageViewHolder.senderNameView.setTextColor(ZDThemeUtil.getColor(ZDThemeUtil.ZDColorEnum.HINT));
            chatMessageViewHolder.groupDateView.setTextColor(ZDThemeUtil.getColor(ZDThemeUtil.ZDColorEnum.HINT));
            chatMessageViewHolder.dateView.setTextColor(ZDThemeUtil.getColor(ZDThemeUtil.ZDColorEnum.HINT));
            chatMessageViewHolder.position = currentPosition;
        } else if (holder instanceof SyncViewHolder) {
            SyncViewHolder syncMessageViewHolder = (SyncViewHolder) holder;
            ZDMessage chatMessage = messages.get(position);
            if (position < lastItem) {
                nextMessage = messages.get(position + 1);
            }

            // The click listener gets both the holder and its message, so a tap knows which MISSED
            // row was used.
            syncMessageViewHolder.syncView.setOnClickListener(new GoToPageClickListener(syncMessageViewHolder, chatMessage));
            syncMessageViewHolder.syncView.setText(ZDResourceUtil.renderLabel(ZDResourceUtil.ZDResourceName.FULL_CONVERSATION));

        } else if (holder instanceof ZDLoaderViewHolder) {
            // Picks the message whose avatar the typing row shows. If the message at position + 1
            // has an empty photo URL, the one at position + 2 is used when it exists. For example,
            // at position 1 with lastItem 4, if message 2 has no photo, message 3 is used.
            ZDMessage lastMessageWithActor;
            if (position < lastItem) {
                lastMessageWithActor = messages.get(position + 1).getChat().getActorInfo().getPhotoUrl().isEmpty()
                        ? (position + 1 < lastItem ? messages.get(position + 2) : null)
                        : messages.get(position + 1);
            } else {
                lastMessageWithActor = null;
            }
            // The next message is looked up separately from lastMessageWithActor.
            nextMessage = position < lastItem ? messages.get(position + 1) : null;
            ZDLoaderViewHolder typingIndicatorViewHolder = (ZDLoaderViewHolder) holder;
            ZDMessage previousMessage = messages.get(position);
            // The indicator is set up only when the ANIMATION message's index is exactly one more
            // than the next message's. For example, index 8 against 7 sets it up, while 8 against
            // 6 leaves the row unchanged.
            if (lastMessageWithActor != null
                    && previousMessage.getChat().getIndex().longValue() == nextMessage.getChat().getIndex().longValue() + 1L) {
                ZDChat chat1 = lastMessageWithActor.getChat();
                if (chat1.getActorInfo().getPhotoUrl() != null && !chat1.getActorInfo().getPhotoUrl().isEmpty()) {
                    com.bumptech.glide.Glide.with(typingIndicatorViewHolder.actorPictureView)
                            .load(chat1.getActorInfo().getPhotoUrl())
                            .into(typingIndicatorViewHolder.actorPictureView);
                }
                // The drawable is read before tint and background are applied. It is started only
                // if it implements Animatable, so a static drawable just shows tinted.
                Drawable drawable = typingIndicatorViewHolder.typingIndicatorView.getDrawable();
                typingIndicatorViewHolder.typingIndicatorView.setImageTintList(f.c.a.c.t.f_2.colorStateListOf(ZDThemeUtil.getColor(ZDThemeUtil.ZDColorEnum.COLOR_ACCENT)));
                f.c.a.c.t.f_2.setPlainBackground(ZDThemeUtil.getColor(ZDThemeUtil.ZDColorEnum.WINDOW_BACKGROUND), typingIndicatorViewHolder.typingIndicatorView);
                if (drawable instanceof Animatable) {
                    ((Animatable) drawable).start();
                }
            }
        } else if (holder instanceof RightAttachmentViewHolder) {

            RightAttachmentViewHolder rightAttachmentViewHolder = (RightAttachmentViewHolder) holder;
            ZDMessage currentMessage = messages.get(position);
            // The three attachment holders receive the current and next message and do all of
            // their own binding.
            nextMessage = position < lastItem ? messages.get(position + 1) : null;
            rightAttachmentViewHolder.bind(currentMessage, nextMessage);
        } else if (holder instanceof RightVideoViewHolder) {

            RightVideoViewHolder rightVideoViewHolder = (RightVideoViewHolder) holder;
            ZDMessage currentMessage = messages.get(position);
            nextMessage = position < lastItem ? messages.get(position + 1) : null;
            rightVideoViewHolder.bind(currentMessage, nextMessage);
        } else if (holder instanceof FileMessageViewHolder) {

            FileMessageViewHolder fileMessageViewHolder = (FileMessageViewHolder) holder;
            ZDMessage currentMessage = messages.get(position);
            nextMessage = position < lastItem ? messages.get(position + 1) : null;
            fileMessageViewHolder.bindAttachment(currentMessage, nextMessage);
        } else if (holder instanceof InfoFooterViewHolder) {

            InfoFooterViewHolder infoFooterViewHolder = (InfoFooterViewHolder) holder;
            ZDMessage currentMessage = messages.get(position);
            infoFooterViewHolder.infoText.setText(currentMessage.getChat().getMessage());
            ZDChat chat1 = currentMessage.getChat();
            // The INFO chat's info string is parsed as JSON into a ZDTargetsContainer. The text is
            // made visible only when the first target's type is "BOT".
            ZDTargetsContainer targetsContainer = new com.google.gson.Gson()
                    .fromJson(chat1.getInfo(), ZDTargetsContainer.class);
            if (!targetsContainer.targets.isEmpty() && targetsContainer.targets.get(0).type.equals("BOT")) {
                infoFooterViewHolder.infoText.setVisibility(View.VISIBLE);
            }
        } else if (holder instanceof InfoViewHolder) {
            ZDMessage currentMessage = messages.get(position);
            ZDChat chat1 = currentMessage.getChat();
            com.google.gson.Gson parser = new com.google.gson.Gson();
            // The message text is set only when external info is present and parses to a non-null
            // object.
            if (chat1.getExternalInfo() != null
                    && (ZDExternalInfo) parser.fromJson(chat1.getExternalInfo(), ZDExternalInfo.class) != null) {
                ((InfoViewHolder) holder).infoText.setText(chat1.getMessage());
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // With no payloads the call goes to the superclass, which runs the full two-argument bind
        // above.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            // Only the first payload is read, and it must be a Bundle or the cast throws. Each of
            // its keys is handled in turn.
            Bundle bundle = (Bundle) payloads.get(0);
            int lastItem = messages.size() - 1;
            ZDMessage chatMessage = messages.get(position);
            ZDMessage nextMessage = position < lastItem ? messages.get(position + 1) : null;
            for (String key : bundle.keySet()) {
                // MessageViewHolder rebinds only for "itemChanged", and only bind runs. Headers,
                // time, avatar and colours set in the full bind stay as they were.
                if (holder instanceof MessageViewHolder) {
                    switch (key) {
                        case "itemChanged":
                            ((MessageViewHolder) holder).bind(chatMessage, holder.itemView, nextMessage);
                            break;
                    }
                } else if (holder instanceof RichTextViewHolder) {
                    ((RichTextViewHolder) holder).bind(chatMessage, nextMessage);
                } else if (holder instanceof ZDChatMessageViewHolder) {
                    ((ZDChatMessageViewHolder) holder).bind(chatMessage, nextMessage);
                } else if (holder instanceof ChatMessageViewHolder) {
                    // ChatMessageViewHolder rebinds only for "receivedSuccess", using its current
                    // adapter position. The name, animation and stored position are left
                    // unchanged.
                    switch (key) {
                        case "receivedSuccess":
                            ((ChatMessageViewHolder) holder).bind(chatMessage, nextMessage, holder.getAdapterPosition());
                            break;
                    }
                } else if (holder instanceof RightAttachmentViewHolder) {
                    // The attachment and file holders react only to the "ATTACHMENT" key. Every
                    // other holder type ignores payload updates entirely.
                    switch (key) {
                        case "ATTACHMENT":
                            ((RightAttachmentViewHolder) holder).bind(messages.get(position), nextMessage);
                            break;
                    }
                } else if (holder instanceof RightVideoViewHolder) {
                    switch (key) {
                        case "ATTACHMENT":
                            ((RightVideoViewHolder) holder).bind(messages.get(position), nextMessage);
                            break;
                    }
                } else if (holder instanceof FileMessageViewHolder) {
                    switch (key) {
                        case "ATTACHMENT":
                            ((FileMessageViewHolder) holder).bindAttachment(messages.get(position), nextMessage);
                            break;
                    }
                }
            }
        }
    }


}
