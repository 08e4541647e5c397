/*
 * Binds an outgoing chat message that carries a video into a row with an inline VideoView, a play,
 * pause and download button (downloadView), a seek bar and a chronometer. Error, name and
 * group-date handling work as in the attachment holder, and the local copy is expected at
 * filesDir/attachmentsFolder/messageId_name. downloadView's tag holds the URL once the video is
 * playable, and its click either downloads or toggles playback. Toggling records this message's
 * index in ChatViewModel.lastIndex so VideoTickListener can pause other rows. Seek bar progress
 * runs from 0 to 100 percent of the duration, and playedPercent is shared with the tick listener.
 */
package com.zoho.desk.conversation.chatwindow.adapter;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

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

import java.io.File;

public class RightVideoViewHolder extends RecyclerView.ViewHolder {

    public final TextView nameView;
    public final TextView lengthView;
    public final ConstraintLayout rightContainer;
    public final ImageView downloadView;
    public final ProgressBar downloadLoader;
    public final TextView dateView;
    public final TextView groupDateView;
    public final LayoutInflater inflater;
    public final TextView errorMessageView;
    public final ChatViewModel chatWindowAdapter;
    public ZDChatInteractionEventInterface interactionListener;
    public final ImageView errorIconView;
    public final VideoView videoView;
    public final SeekBar seekBar;
    public final Chronometer timer;
    /**
     * Last seek bar progress from 0 to 100; onStopTrackingTouch turns it into a seek position, and
     * VideoTickListener also changes it.
     */
    public int playedPercent = 0;

    public RightVideoViewHolder(View itemView, ChatViewModel chatWindowAdapter, ZDChatInteractionEventInterface interactionListener) {

        super(itemView);

        rightContainer = itemView.findViewById(R.id.right_container);
        nameView = itemView.findViewById(R.id.name);
        lengthView = itemView.findViewById(R.id.length);
        inflater = LayoutInflater.from(itemView.getContext());
        dateView = itemView.findViewById(R.id.date);
        downloadView = itemView.findViewById(R.id.download);
        downloadLoader = itemView.findViewById(R.id.file_download_loader);
        groupDateView = itemView.findViewById(R.id.group_date);
        this.chatWindowAdapter = chatWindowAdapter;
        errorMessageView = itemView.findViewById(R.id.error_message);
        errorIconView = itemView.findViewById(R.id.error_icon);
        videoView = itemView.findViewById(R.id.video_preview);
        this.interactionListener = interactionListener;
        seekBar = itemView.findViewById(R.id.progress);
        timer = itemView.findViewById(R.id.timmer);

        itemView.startAnimation(AnimationUtils.loadAnimation(itemView.getContext(), R.anim.zd_right_fade_in));
        f.c.a.c.t.f_2.setUserBubbleBackground(ZDThemeUtil.getColor(ZDThemeUtil.ZDColorEnum.COLOR_ACCENT), rightContainer);
        lengthView.setTextColor(ZDThemeUtil.getColor(ZDThemeUtil.ZDColorEnum.COLOR_ON_PRIMARY));
        dateView.setTextColor(ZDThemeUtil.getColor(ZDThemeUtil.ZDColorEnum.HINT));
        groupDateView.setTextColor(ZDThemeUtil.getColor(ZDThemeUtil.ZDColorEnum.HINT));
        // Tints the play, pause and download icon with the accent colour so it matches the bubble.
        downloadView.setImageTintList(f.c.a.c.t.f_2.colorStateListOf(ZDThemeUtil.getColor(ZDThemeUtil.ZDColorEnum.COLOR_ACCENT)));
    }

    public void bind(final ZDMessage currentMessage, ZDMessage previousMessage) {
        ZDChat userChat = currentMessage.getChat();
        ZDAttachment curentAttachment = userChat.getAttachment();

        if (curentAttachment == null) {
            return;
        }

        // getErrorMessage must be non-null; the retry sheet listener captures this row's messages.
        if (!userChat.getErrorMessage().isEmpty()) {
            errorMessageView.setVisibility(View.VISIBLE);
            errorIconView.setVisibility(View.VISIBLE);
            errorMessageView.setText(userChat.getErrorMessage());
            errorIconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    f.c.a.c.t.f_2.showRetryOrRemoveSheet(currentMessage, previousMessage, inflater, rightContainer, chatWindowAdapter, true);
                }
            });
        } else {
            errorMessageView.setVisibility(View.GONE);
            errorIconView.setVisibility(View.GONE);
        }

        // With no previous message, name and group-date visibility stay as the recycled holder
        // left them.
        if (previousMessage != null) {

            if (currentMessage.getChat().getActorInfo().getId().equals(previousMessage.getChat().getActorInfo().getId())) {
                nameView.setVisibility(View.GONE);
            } else {
                nameView.setVisibility(View.VISIBLE);
            }

            if (ZDDateUtil.canShowDate(previousMessage.getChat().getCreatedTime(), currentMessage.getChat().getCreatedTime())) {
                groupDateView.setText(ZDDateUtil.relativeTime(ZDDateUtil.convertStringToDate(currentMessage.getChat().getCreatedTime()), groupDateView.getContext()));
                groupDateView.setVisibility(View.VISIBLE);
            } else {
                groupDateView.setVisibility(View.GONE);
            }
        }

        // For message id m1 and video clip.mp4 this gives
        // <filesDir>/<attachmentsFolder>/m1_clip.mp4.
        String attachMentPath = itemView.getContext().getFilesDir().getAbsolutePath() + "/" + ZDUtil.attachmentsFolder + "/" +
                userChat.getMessageId() + "_" + curentAttachment.getName();

        final File file = new File(attachMentPath);

        // Auto-download needs an empty value, no local file and autoDownload; seeking is disabled
        // while the loader shows.
        if (userChat.getValue().isEmpty() && !file.exists() && ZDChatSDK.autoDownload) {
            downloadView.setVisibility(View.GONE);
            downloadLoader.setVisibility(View.VISIBLE);
            seekBar.setEnabled(false);
            try {
                interactionListener.downloadAttachment(currentMessage.clone(), curentAttachment.getName());
            } catch (CloneNotSupportedException e) {
            }
        } else {
            seekBar.setEnabled(true);
            // INVISIBLE keeps the loader's layout space, unlike GONE.
            downloadLoader.setVisibility(View.INVISIBLE);
            downloadView.setVisibility(View.VISIBLE);
        }

        downloadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null tag with no local file means nothing is playable yet, so a click
                // downloads; otherwise it toggles playback.
                if (downloadView.getTag() == null && !file.exists()) {
                    downloadLoader.setVisibility(View.VISIBLE);
                    downloadView.setVisibility(View.GONE);
                    seekBar.setEnabled(false);
                    try {
                        interactionListener.downloadAttachment(currentMessage.clone(), curentAttachment.getName());
                    } catch (CloneNotSupportedException e) {
                    }
                } else {
                    // lastIndex is set before playback changes, so the tick listeners of other
                    // rows see a different index and pause their video.
                    chatWindowAdapter.lastIndex = currentMessage.getChat().getIndex();
                    if (videoView.isPlaying()) {
                        videoView.pause();
                        downloadView.setImageResource(R.drawable.zd_play_1);
                    } else {
                        videoView.start();
                        downloadView.setImageResource(R.drawable.zd_play_2);
                        timer.start();
                        // Each play press installs a new tick listener bound to this holder and
                        // the current message.
                        timer.setOnChronometerTickListener(new VideoTickListener(RightVideoViewHolder.this, currentMessage));

                    }
                    downloadLoader.setVisibility(View.INVISIBLE);
                    // getDuration receives the VideoView duration in milliseconds and formats it
                    // for lengthView.
                    lengthView.setText(ZDUtil.getDuration((long) videoView.getDuration()));
                }
            }
        });

        // A row that is already playing is not reloaded, so rebinding does not restart its video.
        if (curentAttachment.getType() != null  && !videoView.isPlaying()) {
            Uri uri = null;
            // A non-empty value or a local file makes the video playable; the local file wins over
            // the remote URL when both exist.
            if (!userChat.getValue().isEmpty() || file.exists()) {
                downloadView.setTag(curentAttachment.getUrl());
                downloadView.setImageResource(R.drawable.zd_play_1);
                if (file.exists()) {
                    uri = Uri.parse(file.getAbsolutePath());
                    seekBar.setEnabled(true);
                } else {
                    uri = Uri.parse(curentAttachment.getUrl());
                    seekBar.setEnabled(false);
                }
                seekBar.setEnabled(true);
            } else {
                downloadView.setTag(null);
                // Without a URL, the icon shows play if the file exists and the download icon
                // otherwise.
                downloadView.setImageResource(file.exists() ? R.drawable.zd_play_1 : R.drawable.zd_download_attachment);
                if (!file.exists()) {
                    seekBar.setEnabled(false);
                } else {
                    uri = Uri.parse(file.getAbsolutePath());
                    seekBar.setEnabled(true);
                }
            }
            // Starting, seeking to 1 ms and pausing loads the source and leaves it parked at the
            // beginning until the user presses play.
            if (uri != null) {
                videoView.setVideoURI(uri);
                videoView.start();
                videoView.seekTo(1);
                videoView.pause();
            }
        }

        // Resets the bar on each bind, before the new listener is set.
        seekBar.setProgress(0);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                playedPercent = progress;
                // Reaching 100 percent swaps the icon back to play.
                if (progress == 100) {
                    downloadView.setImageResource(R.drawable.zd_play_1);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                downloadView.setImageResource(R.drawable.zd_play_1);
                timer.stop();
                videoView.pause();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                videoView.start();
                downloadView.setImageResource(R.drawable.zd_play_2);
                int duration = videoView.getDuration();
                // For a duration of 60000 ms and playedPercent 25 this seeks to 15000 ms.
                videoView.seekTo((int) (duration * (double) ((float) playedPercent / 100)));
                timer.start();
            }
        });

        bindStatus(userChat);
        ZDChat chat = currentMessage.getChat();
        bindStatus(chat);
        dateView.setVisibility(currentMessage.isCanShowDate() || chat.getStatus().equals("IN_PROGRESS") ? View.VISIBLE : View.GONE);
        nameView.setText(ZDResourceUtil.renderLabel(ZDResourceUtil.ZDResourceName.YOU));
    }

    /**
     * getStatus must be non-null; IN_PROGRESS shows Sending..., any other status hides the view
     * but prepares an hh:mm a time such as 02:05 PM.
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

}
