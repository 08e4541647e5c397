/*
 * On each chronometer tick, advances the activity's counter and syncs the progress bar and
 * elapsed-time text with the video's playback position.
 */
package com.zoho.desk.filechooser;

import android.widget.Chronometer;

public class PreviewTickListener implements Chronometer.OnChronometerTickListener {

    public final ZDFileChooserDetailedPreviewActivity activity;

    public PreviewTickListener(ZDFileChooserDetailedPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChronometerTick(Chronometer chrono) {
        activity.progress++;
        int totalDuration = activity.videoView.getDuration();
        int currentPosition = activity.videoView.getCurrentPosition();
        // Fraction of playback, e.g. position 30000 of 120000 ms gives 0.25, which is shown as 25.
        double ratio = currentPosition * 1.0 / totalDuration;
        activity.progressBar.setProgress((int) Math.round(ratio * 100));
        activity.startTimeView.setText(ZDFileChooserUtil.getDuration(activity.videoView.getCurrentPosition()));
    }
}
