package com.zoho.desk.conversation.carousel;

import android.view.View;
import android.widget.VideoView;

/**
 * A runnable task that hides the controls
 * on the video view preview while playback is running
 */
public class HideControlsTask implements Runnable {

    public final VideoView videoView;
    public final View controller;
    public final View playIcon;

    public HideControlsTask(VideoView videoView, View controller, View playIcon) {
        this.videoView = videoView;
        this.controller = controller;
        this.playIcon = playIcon;
    }

    @Override
    public void run() {
        if (videoView.isPlaying()) {
            controller.setVisibility(View.GONE);
            playIcon.setVisibility(View.GONE);
        }
    }
}
