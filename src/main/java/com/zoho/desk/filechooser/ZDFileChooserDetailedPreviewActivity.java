/*
 * Plays a chosen video or audio file in a VideoView with its own play icon, seek bar, timer and
 * time labels, and can return that file as the result. onCreate reads "path", "isChooser",
 * "fileName" and the type from the starting intent, themes the views, and loads the URI paused at
 * its start. It then wires listeners for playing, seeking, completion and tapping, which all
 * change the same videoView, timer and play icon. showControls shows the controller and icon and
 * schedules them to hide again. The send button appears only when "isChooser" is true, and it
 * returns the path under "uri".
 */
package com.zoho.desk.filechooser;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zoho.desk.conversation.carousel.HideControlsTask;
import com.zoho.desk.filechooser.util.ZDUIUtil;

import androidx.appcompat.app.AppCompatActivity;

public class ZDFileChooserDetailedPreviewActivity extends AppCompatActivity {

    public VideoView videoView;
    public String filePath;
    public String mimeType;
    public boolean isChooser = false;
    public Chronometer timer;
    public SeekBar progressBar;
    public TextView startTimeView;
    public TextView endTimeView;
    public ConstraintLayout controller;
    public ImageView playIcon;
    /**
     * Holds the last seek bar value; onProgressChanged writes it and onStopTrackingTouch reads it
     * when the user lets go of the thumb.
     */
    public int progress = 0;
    public FloatingActionButton sendButton;
    public TextView titleView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ZDThemeUtil zdThemeUtil = ZDThemeUtil.getInstance();
        int statusBarColor = zdThemeUtil.getCurrentThemeBuilder().statusBarColor;

        getWindow().setStatusBarColor(statusBarColor);

        setContentView(R.layout.zd_activity_detailed_preview);
        // Stays empty when the intent has no "fileName" extra, which leaves the title view blank.
        String title = "";
        ((View) findViewById(R.id.detail_preview)).setBackgroundColor(ZDThemeUtil.getColor(ZDThemeUtil.ColorKey.ITEM_BACKGROUND));

        Intent startIntent = getIntent();
        if(startIntent != null){
            mimeType = getIntent().getType();
            if(startIntent.hasExtra("path")){
                filePath = startIntent.getExtras().getString("path");
            }
            if(startIntent.hasExtra("isChooser")){
                isChooser = startIntent.getExtras().getBoolean("isChooser");
            }

            if(startIntent.hasExtra("fileName")){
                title= startIntent.getExtras().getString("fileName");
            }
        }

        Toolbar toolbar = findViewById(R.id.deskhelptoolbar);
        if(getSupportActionBar() != null){
            ZDFileChooserUtil.setActionBarIcon(R.drawable.zd_baseline_arrow_back_24,getSupportActionBar(),title);
            toolbar.setVisibility(View.GONE);
        } else {
            this.setSupportActionBar(toolbar);
        }
        toolbar.setBackgroundColor(ZDThemeUtil.getColor(ZDThemeUtil.ColorKey.COLOR_PRIMARY));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        titleView = findViewById(R.id.helpcenter_title);
        videoView = findViewById(R.id.video_preview);
        timer = findViewById(R.id.timmer);
        progressBar = findViewById(R.id.progress);
        startTimeView = findViewById(R.id.start_time);
        endTimeView = findViewById(R.id.end_time);
        controller = findViewById(R.id.controller);
        playIcon = findViewById(R.id.play_icon);
        sendButton = findViewById(R.id.send);
        sendButton.setBackgroundTintList(ZDUIUtil.getTintColorList(ZDThemeUtil.getColor(ZDThemeUtil.ColorKey.COLOR_ACCENT)));
        sendButton.setImageTintList(ZDUIUtil.getTintColorList(ZDThemeUtil.getColor(ZDThemeUtil.ColorKey.COLOR_ON_PRIMARY)));

        if(isChooser){
            sendButton.setVisibility(View.VISIBLE);
        } else {
            sendButton.setVisibility(View.GONE);
        }

        titleView.setText(title);

        titleView.setTextColor(ZDThemeUtil.getColor(ZDThemeUtil.ColorKey.COLOR_ON_PRIMARY));
        startTimeView.setTextColor(ZDThemeUtil.getColor(ZDThemeUtil.ColorKey.TEXT_COLOR_PRIMARY));
        endTimeView.setTextColor(ZDThemeUtil.getColor(ZDThemeUtil.ColorKey.TEXT_COLOR_PRIMARY));
        controller.setBackgroundColor(ZDThemeUtil.getColor(ZDThemeUtil.ColorKey.WINDOW_BACKGROUND));

        Uri file = Uri.parse(filePath);

        // Starting, seeking to 1 ms and pausing at once leaves the media paused at its start
        // instead of playing when the screen opens.
        videoView.setVideoURI(file);
        videoView.start();
        videoView.seekTo(1);
        videoView.pause();

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The path goes back under "uri", the key ZDFileChooserActivity copies when it
                // forwards a request code 100 result.
                Intent outIntent = new Intent();
                outIntent.putExtra("uri",filePath);
                setResult(Activity.RESULT_OK,outIntent);
                finish();
            }
        });

        playIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between playing and paused, keeping the icon and the timer in step with
                // the video. A new tick listener is attached on each resume.
                if(videoView.isPlaying()){
                    playIcon.setImageResource(R.drawable.zd_baseline_play_circle_filled_24);
                    videoView.pause();
                    timer.stop();
                } else {
                    playIcon.setImageResource(R.drawable.zd_baseline_pause_circle_filled_24);
                    videoView.start();
                    timer.start();
                    timer.setOnChronometerTickListener(new PreviewTickListener(ZDFileChooserDetailedPreviewActivity.this));
                }
                // Each tap also shows the controls and refreshes the end time label from the
                // current duration.
                showControls(ZDFileChooserDetailedPreviewActivity.this, v);
                endTimeView.setText(ZDFileChooserUtil.getDuration(videoView.getDuration()));
            }
        });

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // On completion the start label is set to the full duration, so both labels read
                // the same, and the controls are made visible for a replay.
                playIcon.setImageResource(R.drawable.zd_baseline_play_circle_filled_24);
                timer.stop();
                startTimeView.setText(ZDFileChooserUtil.getDuration(videoView.getDuration()));
                controller.setVisibility(View.VISIBLE);
                playIcon.setVisibility(View.VISIBLE);
            }
        });
        progressBar.setProgress(0);
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progressChanged, boolean fromUser) {
                // Records every change, including changes the user did not make, since fromUser is
                // not checked.
                progress = progressChanged;
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Playback and the timer pause while the thumb is dragged, so the position does
                // not move under the user's finger.
                playIcon.setImageResource(R.drawable.zd_baseline_play_circle_filled_24);
                timer.stop();
                videoView.pause();
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                videoView.start();
                playIcon.setImageResource(R.drawable.zd_baseline_pause_circle_filled_24);
                int duration = videoView.getDuration();
                // The progress value is treated as a percentage: with progress 40 and a duration
                // of 90000 ms, the video seeks to 36000 ms.
                double progressPercent = (float) progress / 100;
                videoView.seekTo((int) (duration * progressPercent));
                timer.start();
            }
        });
        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap toggles the controller and the play icon together. The controller becomes
                // INVISIBLE and keeps its space, while the icon becomes GONE.
                if(controller.isShown()){
                    controller.setVisibility(View.INVISIBLE);
                    playIcon.setVisibility(View.GONE);
                } else {
                    showControls(ZDFileChooserDetailedPreviewActivity.this, view);
                }
            }
        });
        // A tap on the background behaves like a tap on the video, so the controls can be toggled
        // from anywhere on screen.
        findViewById(R.id.detail_preview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(controller.isShown()){
                    controller.setVisibility(View.INVISIBLE);
                    playIcon.setVisibility(View.GONE);
                } else {
                    showControls(ZDFileChooserDetailedPreviewActivity.this, view);
                }
            }
        });

        if(mimeType == null){
            return;
        }
        // Audio has no picture, so the video view is filled with a solid theme colour instead.
        if(mimeType.contains("audio")){
            videoView.setBackgroundColor(ZDThemeUtil.getColor(ZDThemeUtil.ColorKey.COLOR_ON_PRIMARY));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        // Leaving the screen pauses playback and resets the icon and the timer, so they match the
        // paused video when the user returns.
        playIcon.setImageResource(R.drawable.zd_baseline_play_circle_filled_24);
        videoView.pause();
        timer.stop();
        super.onPause();

    }

    @Override
    public void onStop() {
        // stopPlayback ends playback once the screen is no longer visible.
        videoView.stopPlayback();
        super.onStop();
    }


    /**
     * Each call posts another HideControlsTask 3000 ms later. Earlier posts are not removed,
     * so several may be pending at once.
     */
    public static void showControls(ZDFileChooserDetailedPreviewActivity detailedPreviewActivity, View view){
        detailedPreviewActivity.controller.setVisibility(View.VISIBLE);
        detailedPreviewActivity.playIcon.setVisibility(View.VISIBLE);
        view.postDelayed(new HideControlsTask(detailedPreviewActivity.videoView, detailedPreviewActivity.controller, detailedPreviewActivity.playIcon),3000);
    }
}
