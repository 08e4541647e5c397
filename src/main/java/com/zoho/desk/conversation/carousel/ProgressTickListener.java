package com.zoho.desk.conversation.carousel;

import android.widget.Chronometer;

import com.zoho.desk.conversation.util.ZDUtil;

/**
 * A ticking listener that is invoked on every period ticks
 * It updates the progress bar on the video view preview
 */
public class ProgressTickListener implements Chronometer.OnChronometerTickListener {

    public final VideoCarouselFragment fragment;

    public ProgressTickListener(VideoCarouselFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChronometerTick(Chronometer chronometer) {
        fragment.elapsedTicks += 1;
        int total = fragment.videoView.getDuration();
        int current = fragment.videoView.getCurrentPosition();
        double value = (current * 1.0) / total;
        int progress = (int) Math.round(value * 100);
        fragment.progressBar.setProgress(progress);
        fragment.startTimeText.setText(ZDUtil.getDuration(fragment.videoView.getCurrentPosition()));
    }
}
