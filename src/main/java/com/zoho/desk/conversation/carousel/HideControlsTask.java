package com.zoho.desk.conversation.carousel;

import android.view.View;

/**
 * A runnable task that hides the controls
 * on the video view preview while playback is running
 */
public class HideControlsTask implements Runnable {

    public final VideoCarouselFragment fragment;

    public HideControlsTask(VideoCarouselFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.videoView.isPlaying()) {
            fragment.controller.setVisibility(View.GONE);
            fragment.playIcon.setVisibility(View.GONE);
        }
    }
}
