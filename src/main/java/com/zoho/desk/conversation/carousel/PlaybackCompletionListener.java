/*
 * Resets a video page when playback reaches the end. It shows the play icon and the controls bar
 * and stops the timer, leaving the seek bar where the last tick put it.
 */
package com.zoho.desk.conversation.carousel;

import android.media.MediaPlayer;
import android.view.View;

import com.zoho.desk.conversation.R;
import com.zoho.desk.conversation.util.ZDUtil;

/**
 * A completion listener that is invoked when the video playback
 * is completed in the video view preview
 */
public class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

    public final VideoCarouselFragment fragment;

    public PlaybackCompletionListener(VideoCarouselFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        fragment.playIcon.setImageResource(R.drawable.zd_baseline_play_circle_filled_24);
        fragment.timer.stop();
        // The start label shows the full duration, since the position is at the end.
        fragment.startTimeText.setText(ZDUtil.getDuration(fragment.videoView.getDuration()));
        fragment.controller.setVisibility(View.VISIBLE);
        fragment.playIcon.setVisibility(View.VISIBLE);
    }
}
