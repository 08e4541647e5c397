/*
 * Binds an outgoing chat message that carries a file attachment into one RecyclerView row. It
 * shows or hides the error state, the sender name and a group date header, and draws a thumbnail
 * or type icon. The local copy is expected at filesDir/attachmentsFolder/messageId_name. The
 * container's tag stores the remote URL when the chat value is non-empty, and the preview click
 * handler reads that tag to choose between opening a preview activity, opening the local file, or
 * asking the interaction listener to download. bind runs once per rebind and calls bindStatus and
 * loadPreview itself.
 */
package com.zoho.desk.conversation.chatwindow.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.DataSource;
import com.zoho.desk.conversation.R;
import com.zoho.desk.conversation.ZDChatSDK;
import com.zoho.desk.conversation.chatwindow.ChatViewModel;
import com.zoho.desk.conversation.pojo.ZDAttachment;
import com.zoho.desk.conversation.pojo.ZDChat;
import com.zoho.desk.conversation.pojo.ZDMessage;
import com.zoho.desk.conversation.util.ZDDateUtil;
import com.zoho.desk.conversation.util.ZDResourceUtil;
import com.zoho.desk.conversation.util.ZDThemeUtil;
import com.zoho.desk.conversation.util.ZDUtil;
import com.zoho.desk.filechooser.ZDFileChooserDetailedPreviewActivity;
import com.zoho.desk.filechooser.ZDFileChooserImagePreviewActivity;

import java.io.File;

public class RightAttachmentViewHolder extends RecyclerView.ViewHolder {

    public final TextView nameView;
    public final ImageView previewView;
    public final ConstraintLayout rightContainer;
    public final ImageView downloadView;
    public final ProgressBar downloadLoader;
    public final TextView dateView;
    public final TextView groupDateView;
    public final LayoutInflater inflater;
    public final TextView errorMessageView;
    /**
     * Holds the ChatViewModel handed to the retry-or-remove sheet, not an adapter.
     */
    public final ChatViewModel chatWindowAdapter;
    public final ZDChatInteractionEventInterface interactionListener;
    public final ImageView errorIconView;
    public final ImageView fileTypeView;

    public RightAttachmentViewHolder(View itemView, ChatViewModel chatWindowAdapter, ZDChatInteractionEventInterface interactionListener) {

        super(itemView);
        rightContainer = (ConstraintLayout) itemView.findViewById(R.id.right_container);
        nameView = (TextView) itemView.findViewById(R.id.name);
        inflater = LayoutInflater.from(itemView.getContext());
        dateView = (TextView) itemView.findViewById(R.id.date);
        previewView = (ImageView) itemView.findViewById(R.id.preview);
        fileTypeView = (ImageView) itemView.findViewById(R.id.file_type);
        downloadView = (ImageView) itemView.findViewById(R.id.download);
        downloadLoader = (ProgressBar) itemView.findViewById(R.id.file_download_loader);
        groupDateView = (TextView) itemView.findViewById(R.id.group_date);
        this.chatWindowAdapter = chatWindowAdapter;
        this.interactionListener = interactionListener;
        errorMessageView = (TextView) itemView.findViewById(R.id.error_message);
        errorIconView = (ImageView) itemView.findViewById(R.id.error_icon);
        // The fade-in runs only when a holder is constructed, so a recycled holder that is rebound
        // through bind does not replay it.
        itemView.startAnimation(AnimationUtils.loadAnimation(itemView.getContext(), R.anim.zd_right_fade_in));

        // Tints the bubble with the theme accent colour through f_2.setUserBubbleBackground.
        f.c.a.c.t.f_2.setUserBubbleBackground(ZDThemeUtil.getColor(ZDThemeUtil.ZDColorEnum.COLOR_ACCENT), rightContainer);
        dateView.setTextColor(ZDThemeUtil.getColor(ZDThemeUtil.ZDColorEnum.HINT));
        groupDateView.setTextColor(ZDThemeUtil.getColor(ZDThemeUtil.ZDColorEnum.HINT));
    }


    /**
     * previousMessage is null for a row with no predecessor; then name and group-date visibility
     * keep whatever this recycled holder showed last.
     */
    public void bind(final ZDMessage currentMessage, ZDMessage previousMessage) {
        ZDChat userChat = currentMessage.getChat();
        ZDAttachment curentAttachment = userChat.getAttachment();

        // A message with no attachment leaves every view exactly as the previous bind left it.
        if (curentAttachment == null) {
            return;
        }

        // getErrorMessage must be non-null; an empty string means no error, so both error views
        // are hidden.
        if (!userChat.getErrorMessage().isEmpty()) {
            errorMessageView.setVisibility(View.VISIBLE);
            errorIconView.setVisibility(View.VISIBLE);
            errorMessageView.setText(userChat.getErrorMessage());
            errorIconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener captures this row's current and previous message, so the sheet
                    // always acts on the message bound at click time.
                    f.c.a.c.t.f_2.showRetryOrRemoveSheet(currentMessage, previousMessage, inflater, rightContainer, chatWindowAdapter, true);
                }
            });
        } else {
            errorMessageView.setVisibility(View.GONE);
            errorIconView.setVisibility(View.GONE);
        }

        if (previousMessage != null) {

            // Consecutive messages from the same actor id hide the name; getId on the current
            // message must be non-null for equals to work.
            if (currentMessage.getChat().getActorInfo().getId().equals(previousMessage.getChat().getActorInfo().getId())) {
                nameView.setVisibility(View.GONE);
            } else {
                nameView.setVisibility(View.VISIBLE);
            }

            // canShowDate compares the two creation times; when it allows a header, the header
            // shows the current message's time as relative text.
            if (ZDDateUtil.canShowDate(previousMessage.getChat().getCreatedTime(), currentMessage.getChat().getCreatedTime())) {
                groupDateView.setText(ZDDateUtil.relativeTime(ZDDateUtil.convertStringToDate(currentMessage.getChat().getCreatedTime()), groupDateView.getContext()));
                groupDateView.setVisibility(View.VISIBLE);
            } else {
                groupDateView.setVisibility(View.GONE);
            }
        }

        // For message id m1 and attachment a.png this gives
        // <filesDir>/<attachmentsFolder>/m1_a.png, so two messages with equally named files get
        // separate paths.
        String attachMentPath = itemView.getContext().getFilesDir().getAbsolutePath() + "/" + ZDUtil.attachmentsFolder + "/" +
                userChat.getMessageId() + "_" + curentAttachment.getName();

        final File file = new File(attachMentPath);

        // An empty chat value clears the tag, so the click handler skips the remote-URL branch and
        // falls back to the local file or a download.
        if (userChat.getValue().isEmpty()) {
            rightContainer.setTag(null);
            // Auto-download starts only when the file is absent and ZDChatSDK.autoDownload is set;
            // the listener receives a clone of the message.
            if (!file.exists() && ZDChatSDK.autoDownload) {
                try {
                    interactionListener.downloadAttachment(currentMessage.clone(), curentAttachment.getName());
                } catch (CloneNotSupportedException e) {
                }
            }
        }

        // Click order: a tagged remote URL opens a preview activity, then an existing local file
        // opens a detail view, otherwise a download starts.
        previewView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightContainer.getTag() != null) {
                    final Context context = itemView.getContext();
                    Class previewActivity = ZDFileChooserDetailedPreviewActivity.class;
                    ZDAttachment attachment = userChat.getAttachment();
                    // A null type, or one containing none of video, image or audio, keeps the
                    // detailed preview; only a type such as image/png switches to
                    // ZDFileChooserImagePreviewActivity.
                    if(attachment.getType() != null) {
                        if (attachment.getType().contains("video")) {
                            previewActivity = ZDFileChooserDetailedPreviewActivity.class;
                        } else if (attachment.getType().contains("image")) {
                            previewActivity = ZDFileChooserImagePreviewActivity.class;
                        } else if (attachment.getType().contains("audio")) {
                            previewActivity = ZDFileChooserDetailedPreviewActivity.class;
                        }
                    }
                    Intent mediaIntent = new Intent(context, previewActivity);
                    // path is the remote URL from the tag, while fileName comes from the local
                    // path even if that file does not exist.
                    mediaIntent.putExtra("path", rightContainer.getTag().toString());
                    mediaIntent.putExtra("fileName", file.getName());
                    context.startActivity(mediaIntent);
                } else if (file.exists()) {

                    ZDUtil.openDetailView(itemView.getContext(), file, userChat);
                } else {
                    // Swaps the download icon for the loader before the request so the row shows
                    // progress at once.
                    downloadLoader.setVisibility(View.VISIBLE);
                    downloadView.setVisibility(View.GONE);
                    try {
                        interactionListener.downloadAttachment(currentMessage.clone(), curentAttachment.getName());
                    } catch (CloneNotSupportedException e) {
                    }
                }
            }
        });

        // With a null type, the download icon, preview and type icon are all left untouched.
        if (curentAttachment.getType() != null) {
            // A non-empty value sets the tag here, which is what later sends a click to a preview
            // activity with that URL.
            if (!userChat.getValue().isEmpty()) {
                rightContainer.setTag(curentAttachment.getUrl());
                loadPreview(curentAttachment.getType(), curentAttachment.getUrl());
            } else if (!file.exists()) {
                // In this branch the tag was cleared above and the file is missing, so the
                // download icon ends up visible.
                if (rightContainer.getTag() == null) {
                    downloadView.setVisibility(file.exists() ? View.GONE : View.VISIBLE);
                }
            } else {
                downloadView.setVisibility(View.GONE);
                downloadLoader.setVisibility(View.GONE);
                // A downloaded file hides both download controls and loads the thumbnail from the
                // local path.
                loadPreview(curentAttachment.getType(), file.getAbsolutePath());
            }
            // Audio replaces the preview with a fixed drawable; video and image only set the small
            // type icon.
            if (curentAttachment.getType().contains("audio")) {
                previewView.setImageResource(R.drawable.zd_audio_preview);
                fileTypeView.setImageResource(R.drawable.zd_attachment_audio_type);
            } else if (curentAttachment.getType().contains("video")) {
                fileTypeView.setImageResource(R.drawable.zd_attachment_video_type);
            } else if (curentAttachment.getType().contains("image")) {
                fileTypeView.setImageResource(R.drawable.zd_attachment_image_type);
            }
        }
        bindStatus(userChat);
        ZDChat chat = currentMessage.getChat();
        bindStatus(chat);
        // bindStatus hides the time when not sending; this line shows it again when the message is
        // flagged canShowDate.
        dateView.setVisibility(currentMessage.isCanShowDate() || chat.getStatus().equals("IN_PROGRESS") ? View.VISIBLE : View.GONE);
        nameView.setText(ZDResourceUtil.renderLabel(ZDResourceUtil.ZDResourceName.YOU));
    }

    /**
     * getStatus must be non-null. IN_PROGRESS shows a Sending... label; any other status hides the
     * view but preformats the creation time, for example 14:05 as 02:05 PM, so bind can reveal it.
     */
    public final void bindStatus(ZDChat chat) {
        if (chat.getStatus().equals("IN_PROGRESS")) {
            dateView.setVisibility(View.VISIBLE);
            dateView.setText(ZDResourceUtil.renderLabel(ZDResourceUtil.ZDResourceName.SENDING) + "...");
        } else {
            dateView.setVisibility(View.GONE);
            dateView.setText(ZDDateUtil.convertMillisToString(chat.getCreatedTime(), "hh:mm a"));
        }
    }

    /**
     * Glide center-crops the image, then rounds its corners with a radius of 8 px; type is not
     * read here.
     */
    public final void loadPreview(String type, String url) {
        com.bumptech.glide.RequestBuilder<Drawable> load = com.bumptech.glide.Glide.with(previewView).load(url)
.apply(new com.bumptech.glide.request.RequestOptions().transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new com.bumptech.glide.load.resource.bitmap.RoundedCorners(8)));
        load.listener(new com.bumptech.glide.request.RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(com.bumptech.glide.load.engine.GlideException e, Object model, com.bumptech.glide.request.target.Target<Drawable> target, boolean isFirstResource) {
                // Returning false from both callbacks lets Glide continue its default handling of
                // the target.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, com.bumptech.glide.request.target.Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        });
        load.into((previewView));
    }
}
