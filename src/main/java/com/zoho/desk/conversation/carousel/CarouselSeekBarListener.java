/*
 * Drives video seeking from a seek bar owned by the carousel fragment. Touching the bar pauses the
 * video and the timer and shows the play icon. Moving it records the progress. Releasing it
 * resumes playback, seeks to the recorded percentage and restarts the timer.
 */
package com.zoho.desk.conversation.carousel;

import android.widget.SeekBar;

import com.zoho.desk.conversation.R;

public class CarouselSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final VideoCarouselFragment owner;

    public CarouselSeekBarListener(VideoCarouselFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        owner.elapsedTicks = progress;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        owner.playIcon.setImageResource(R.drawable.zd_baseline_play_circle_filled_24);
        owner.timer.stop();
        owner.videoView.pause();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        owner.videoView.start();
        owner.playIcon.setImageResource(R.drawable.zd_baseline_pause_circle_filled_24);
        int duration = owner.videoView.getDuration();
        // Progress is read as a percentage of the duration: a progress of 25 on a 60000 ms video
        // seeks to 15000 ms.
        owner.videoView.seekTo((int) (duration * (double) (owner.elapsedTicks / 100.0F)));
        owner.timer.start();
    }
}
