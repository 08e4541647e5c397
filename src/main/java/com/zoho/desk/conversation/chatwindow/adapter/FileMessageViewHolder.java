/*
 * Binds one of the user's own file rows in a RecyclerView, labelled with the YOU label. The
 * constructor looks up the views once and applies theme colors and a fade-in. bindAttachment then
 * fills the views from a message and the message shown before it. It builds the attachment's local
 * path, starts or offers a download through interactionListener, and opens the local file on row
 * click while previewButton is enabled. It ends by calling updateDateLabel for the time or sending
 * label.
 */
package com.zoho.desk.conversation.chatwindow.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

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
import com.zoho.desk.filechooser.ZDFileChooserUtil;

import java.io.File;

public class FileMessageViewHolder extends RecyclerView.ViewHolder {

    public final TextView nameView;
    /**
     * Its enabled state is also the flag that lets a row click open the file; bindAttachment
     * disables it while an automatic download is started.
     */
    public TextView previewButton;

    public final TextView fileNameView;
    public final TextView fileSizeView;
    public final TextView dateView;
    public final TextView groupDateView;
    public final TextView errorMessageView;

    public final ImageView downloadButton;
    public final ProgressBar downloadProgress;

    public final ConstraintLayout rightContainer;

    public final ImageView errorIconView;
    public final LayoutInflater inflater;


    /**
     * Gets lastIndex when the download button is tapped for an attachment that is already
     * available, and is passed to the retry/remove sheet.
     */
    public final ChatViewModel chatWindow;
    public ZDChatInteractionEventInterface interactionListener;

    public FileMessageViewHolder(View itemView, ChatViewModel chatWindow, ZDChatInteractionEventInterface interactionListener) {
        super(itemView);

        ConstraintLayout holder = itemView.findViewById(R.id.holder);
        rightContainer = itemView.findViewById(R.id.right_container);

        nameView = itemView.findViewById(R.id.name);
        fileNameView = itemView.findViewById(R.id.file_name);

        fileSizeView = itemView.findViewById(R.id.file_size);
        inflater = LayoutInflater.from(itemView.getContext());

        dateView =  itemView.findViewById(R.id.date);
        downloadButton = itemView.findViewById(R.id.download);
        downloadProgress = itemView.findViewById(R.id.file_download_loader);
        groupDateView = itemView.findViewById(R.id.group_date);
        errorMessageView = itemView.findViewById(R.id.error_message);

        errorIconView = itemView.findViewById(R.id.error_icon);

        previewButton = itemView.findViewById(R.id.preview);

        //Data assigning

        this.chatWindow = chatWindow;
        this.interactionListener = interactionListener;

        // Runs once per holder creation, not per bind, so a recycled row does not fade in again.
        itemView.startAnimation(AnimationUtils.loadAnimation(itemView.getContext(), R.anim.zd_right_fade_in));




        //Theme Change
        f.c.a.c.t.f_2.setUserBubbleBackground(ZDThemeUtil.getColor(ZDThemeUtil.ZDColorEnum.COLOR_ACCENT), rightContainer);

        f.c.a.c.t.f_2.setFileRowBackground(ZDThemeUtil.getColor(ZDThemeUtil.ZDColorEnum.ITEM_BACKGROUND), holder);

        // Colors and the preview label are set only here; bindAttachment never resets them, so
        // each row keeps the values read at creation.
        fileNameView.setTextColor(ZDThemeUtil.getColor(ZDThemeUtil.ZDColorEnum.TEXT_COLOR_PRIMARY));
        previewButton.setText(ZDResourceUtil.renderLabel(ZDResourceUtil.ZDResourceName.PREVIEW));
        previewButton.setTextColor(ZDThemeUtil.getColor(ZDThemeUtil.ZDColorEnum.COLOR_ACCENT));
        fileSizeView.setTextColor(ZDThemeUtil.getColor(ZDThemeUtil.ZDColorEnum.HINT));
        dateView.setTextColor(ZDThemeUtil.getColor(ZDThemeUtil.ZDColorEnum.HINT));
        groupDateView.setTextColor(ZDThemeUtil.getColor(ZDThemeUtil.ZDColorEnum.HINT));

    }

    /**
     * Expects the chat's error message, value, status and size to be non-null. A null attachment
     * returns before any view is touched, so a recycled row keeps what its previous binding left.
     */
    public void bindAttachment(ZDMessage message, ZDMessage previousMessage) {
        ZDChat chat = message.getChat();
        ZDAttachment attachment = chat.getAttachment();

        if (attachment == null) {
            return;
        }

        // A non-empty error shows the error text and makes the icon open the retry/remove sheet
        // with true; an empty one hides both views.
        if (!chat.getErrorMessage().isEmpty()) {
            errorMessageView.setVisibility(View.VISIBLE);
            errorIconView.setVisibility(View.VISIBLE);

            errorMessageView.setText(chat.getErrorMessage());
            errorIconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    f.c.a.c.t.f_2.showRetryOrRemoveSheet(message, previousMessage, inflater, rightContainer, chatWindow, true);
                }
            });

        } else {
            errorMessageView.setVisibility(View.GONE);
            errorIconView.setVisibility(View.GONE);
        }

        // For the first row (no previous message), name and group date keep their earlier
        // visibility. Example: two consecutive files from actor id A hide the name on the second.
        if (previousMessage != null) {
            if (message.getChat().getActorInfo().getId().equals(previousMessage.getChat().getActorInfo().getId())) {
                nameView.setVisibility(View.GONE);
            } else {
                nameView.setVisibility(View.VISIBLE);
            }
            if (ZDDateUtil.canShowDate(previousMessage.getChat().getCreatedTime(), message.getChat().getCreatedTime())) {
                groupDateView.setText(ZDDateUtil.relativeTime(ZDDateUtil.convertStringToDate(message.getChat().getCreatedTime()), groupDateView.getContext()));
                groupDateView.setVisibility(View.VISIBLE);
            } else {
                groupDateView.setVisibility(View.GONE);
            }
        }


        // Example: message id 42 and name a.pdf give filesDir/attachmentsFolder/42_a.pdf. The id
        // prefix keeps files with the same name from different messages apart.
        String filePath = itemView.getContext().getFilesDir().getAbsolutePath() + "/" +
                ZDUtil.attachmentsFolder + "/" +
                chat.getMessageId() + "_" +
                attachment.getName();

        File file = new File(filePath);

        // An automatic download starts only when the chat has no value, no local file exists and
        // autoDownload is on. If cloning fails, the spinner stays up and preview stays disabled.
        if (chat.getValue().isEmpty() && !file.exists() && ZDChatSDK.autoDownload) {
            downloadButton.setVisibility(View.GONE);
            downloadProgress.setVisibility(View.VISIBLE);
            try {
                interactionListener.downloadAttachment(message.clone(), attachment.getName());
            } catch (CloneNotSupportedException e) {
            }
            previewButton.setEnabled(false);
        } else {
            downloadProgress.setVisibility(View.INVISIBLE);
            downloadButton.setVisibility(View.VISIBLE);
            previewButton.setEnabled(true);
        }

        // file.exists() is checked at tap time. A null tag and a missing file start a download;
        // otherwise the chat index is stored in chatWindow.lastIndex.
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (downloadButton.getTag() == null && !file.exists()) {
                    downloadProgress.setVisibility(View.VISIBLE);
                    downloadButton.setVisibility(View.GONE);
                    try {
                        interactionListener.downloadAttachment(message.clone(), attachment.getName());
                    } catch (CloneNotSupportedException e) {
                    }

                } else {
                    chatWindow.lastIndex = message.getChat().getIndex();
                    downloadProgress.setVisibility(View.INVISIBLE);
                }
            }
        });

        // The tag must be reset on every bind because holders are recycled. A URL left over from
        // another row would send taps to the non-download branch.
        downloadButton.setTag(null);
        if (attachment.getType() != null) {
            if (!chat.getValue().isEmpty() || file.exists()) {
                downloadButton.setTag(attachment.getUrl());
            }
        }

        fileNameView.setText(attachment.getName());


        // Opens the local file only while preview is enabled; any exception from the chooser is
        // swallowed, so a tap fails silently.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (previewButton.isEnabled()) {
                        ZDFileChooserUtil.openIntentChooser(v.getContext(), file);
                    }
                } catch (Exception e) {

                }
            }
        });

        // The size is read as bytes and divided as a long before the double conversion. Example:
        // "2500999" becomes 2500, then 2.5, shown as "2.5MB . ". A non-numeric size throws
        // NumberFormatException.
        if (attachment.getSize().length() > 0) {
            fileSizeView.setText((double) (Long.parseLong(attachment.getSize()) / 1000) / 1000 + "MB" + " . ");
        }

        updateDateLabel(chat);
        ZDChat chat1 = message.getChat();
        updateDateLabel(chat1);

        // This overrides the visibility set by updateDateLabel: the label shows when the message
        // allows a date or the chat is still IN_PROGRESS.
        dateView.setVisibility(message.isCanShowDate() ||
                chat1.getStatus().equals("IN_PROGRESS") ? View.VISIBLE : View.GONE);

        nameView.setText(ZDResourceUtil.renderLabel(ZDResourceUtil.ZDResourceName.YOU));

    }



    /**
     * IN_PROGRESS shows the sending label plus "..."; any other status hides the view and formats
     * the created time as "hh:mm a", for example 03:45 PM.
     */
    public final void updateDateLabel(ZDChat chat) {
        // Show "Sending..." for send messages that aren't synced yet
        if (chat.getStatus().equals("IN_PROGRESS")) {
            dateView.setVisibility(View.VISIBLE);
            dateView.setText(ZDResourceUtil.renderLabel(ZDResourceUtil.ZDResourceName.SENDING) + "...");
        } else {
            dateView.setVisibility(View.GONE);
            dateView.setText(
                    ZDDateUtil.convertMillisToString(
                            chat.getCreatedTime(),
                            "hh:mm a"));
        }
    }
}
