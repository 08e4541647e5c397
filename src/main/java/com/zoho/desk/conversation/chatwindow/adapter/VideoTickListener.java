/*
 * Runs on each chronometer tick while a video row plays. It pauses the holder's video when another
 * message's index is now the active one, and moves the seek bar to the current playback position.
 */
package com.zoho.desk.conversation.chatwindow.adapter;

import android.widget.Chronometer;

import com.zoho.desk.conversation.R;
import com.zoho.desk.conversation.pojo.ZDMessage;

public class VideoTickListener implements Chronometer.OnChronometerTickListener {
    public final ZDMessage message;
    public final RightVideoViewHolder holder;

    public VideoTickListener(RightVideoViewHolder holder, ZDMessage message) {
        this.holder = holder;
        this.message = message;
    }


    @Override
    public void onChronometerTick(Chronometer chronometer) {
        // Another message started playing: stop this one
        if (holder.chatWindowAdapter.lastIndex != message.getChat().getIndex()) {
            if (holder.videoView.isPlaying()) {
                holder.videoView.pause();
                holder.downloadView.setImageResource(R.drawable.zd_play_1);
            }
        }
        holder.playedPercent++;
        int duration = holder.videoView.getDuration();
        // For position 30000 ms of 120000 ms, p is 0.25 and the bar moves to 25.
        double p = (double) holder.videoView.getCurrentPosition() * 1.0 / duration;
        holder.seekBar.setProgress((int) Math.round(p * 100));
    }
}
