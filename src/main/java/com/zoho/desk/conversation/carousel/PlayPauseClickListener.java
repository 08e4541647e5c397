/*
 * Toggles playback of a video page when its play icon is tapped, keeping the icon, timer and tick
 * listener in step with the VideoView.
 */
package com.zoho.desk.conversation.carousel;

import android.view.View;

import com.zoho.desk.conversation.R;
import com.zoho.desk.conversation.util.ZDUtil;

/**
 * A click listener on the play pause button
 */
public class PlayPauseClickListener implements View.OnClickListener {

    public final VideoCarouselFragment fragment;

    public PlayPauseClickListener(VideoCarouselFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.videoView.isPlaying()) {
            fragment.playIcon.setImageResource(R.drawable.zd_baseline_play_circle_filled_24);
            fragment.videoView.pause();
            fragment.timer.stop();
        } else {
            fragment.playIcon.setImageResource(R.drawable.zd_baseline_pause_circle_filled_24);
            fragment.videoView.start();
            fragment.timer.start();
            // A new tick listener is set on each start. It sets progress to round(position /
            // duration * 100), so 15000 of 60000 ms gives 25.
            ProgressTickListener listener = new ProgressTickListener(fragment);
            fragment.timer.setOnChronometerTickListener(listener);
        }
        // Controls show on every tap and hide after 3 s if the video is still playing.
        VideoCarouselFragment.showControls(fragment, v);
        fragment.endTimeText.setText(ZDUtil.getDuration(fragment.videoView.getDuration()));
    }
}
