/*
 * Shows one audio or video page of a carousel message: a VideoView with play/pause, a seek bar and
 * elapsed and total time. It also has the same description, page label and radio or checkbox
 * selection as the image page. Its view fields are public, and the listener classes in this
 * package read and change them directly. onCreate reads the arguments and the activity-scoped
 * CarouselViewModel. onActivityCreated binds the views, wires selection as the image page does,
 * and pauses playback when the shared position moves to another page. It prepares the player only
 * when the layout's value names a file that exists. onPause and onStop halt playback.
 */
package com.zoho.desk.conversation.carousel;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.zoho.desk.conversation.R;
import com.zoho.desk.conversation.chatwindow.ChatViewModelFactory;
import com.zoho.desk.conversation.pojo.ZDChat;
import com.zoho.desk.conversation.pojo.ZDLayoutDetail;
import com.zoho.desk.conversation.pojo.ZDMessage;
import com.zoho.desk.conversation.util.ZDThemeUtil;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import common.chat.ui.layout.selection.ArrayExtensionsKt;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;

public class VideoCarouselFragment extends Fragment {

    /**
     * Incremented once per chronometer tick by ProgressTickListener.
     */
    public int elapsedTicks = 0;
    /**
     * Shows playback as a rounded percentage of the duration, from 0 to 100.
     */
    public SeekBar progressBar;
    /**
     * Runs only while playing. PlayPauseClickListener starts it and installs the tick listener,
     * and a pause tap, completion and onPause stop it.
     */
    public Chronometer timer;
    public TextView startTimeText;
    public TextView endTimeText;
    public VideoView videoView;
    public ImageView playIcon;
    public ProgressBar loader;
    /**
     * Bar holding the seek bar and time labels. showControls and completion show it, and
     * HideControlsTask hides it.
     */
    public ConstraintLayout controller;

    public ZDLayoutDetail layout;
    /**
     * position is the page label shown as text. type is searched for the substrings AUDIO and
     * VIDEO to choose icons.
     */
    public String position, type;
    public ZDMessage message;
    public ZDChat chat;
    public TextView pageText;
    public RadioButton radioButton;
    public CheckBox checkBox;
    public TextView descriptionText;
    public CarouselViewModel viewModel;
    public ArrayList<ZDLayoutDetail> layouts;
    /**
     * This page's index from the pos argument, compared with viewModel.position to decide whether
     * to pause.
     */
    public int index = 0;

    public final ChatViewModelFactory viewModelFactory = new ChatViewModelFactory();

    public VideoCarouselFragment() {
        // Required empty public constructor
    }

    public static VideoCarouselFragment newInstance(
            ZDLayoutDetail layout, ZDMessage message, String page, String type, int pos) {
        VideoCarouselFragment fragment = new VideoCarouselFragment();
        Bundle args = new Bundle();
        args.putParcelable("layout", layout);
        args.putString("position", page);
        args.putInt("pos", pos);
        args.putParcelable("message", message);
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One CarouselViewModel is shared by every page in the activity, and both the selection
        // sync and the position-based pause rely on it.
        viewModel = new ViewModelProvider(getActivity(), viewModelFactory).get(CarouselViewModel.class);
        if (getArguments() != null) {
            layout = getArguments().getParcelable("layout");
            position = getArguments().getString("position");
            index = getArguments().getInt("pos");
            type = getArguments().getString("type");
            message = getArguments().getParcelable("message");
            chat = message.getChat();
            layouts = new ArrayList<>(message.getLayouts());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.zd_fragment_video_carousel_viewer, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();
        view.findViewById(R.id.carousel_bg).setBackgroundColor(ZDThemeUtil.getColor(ZDThemeUtil.ZDColorEnum.ITEM_BACKGROUND));
        descriptionText = view.findViewById(R.id.description);
        radioButton = view.findViewById(R.id.radio_button);
        checkBox = view.findViewById(R.id.checkbox);
        pageText = view.findViewById(R.id.page);
        videoView = view.findViewById(R.id.video_preview);
        timer = view.findViewById(R.id.timmer);
        progressBar = view.findViewById(R.id.progress);
        startTimeText = view.findViewById(R.id.start_time);
        endTimeText = view.findViewById(R.id.end_time);
        controller = view.findViewById(R.id.controller);
        controller.setBackgroundColor(ZDThemeUtil.getColor(ZDThemeUtil.ZDColorEnum.ITEM_BACKGROUND));
        playIcon = view.findViewById(R.id.play_icon);
        loader = view.findViewById(R.id.loader);
        pageText.setTextColor(ZDThemeUtil.getColor(ZDThemeUtil.ZDColorEnum.TEXT_COLOR_PRIMARY));
        descriptionText.setTextColor(ZDThemeUtil.getColor(ZDThemeUtil.ZDColorEnum.TEXT_COLOR_PRIMARY));
        startTimeText.setTextColor(ZDThemeUtil.getColor(ZDThemeUtil.ZDColorEnum.TEXT_COLOR_PRIMARY));
        endTimeText.setTextColor(ZDThemeUtil.getColor(ZDThemeUtil.ZDColorEnum.TEXT_COLOR_PRIMARY));
        pageText.setText(position);
        final Gson jsonParser = new Gson();
        // Uses the same JSON keys as the image page: value for the description and action to pick
        // REPLY or SELECT.
        final Hashtable content = jsonParser.fromJson(layout.getContent(), Hashtable.class);
        String description = (String) content.get("value");
        String source = (String) content.get("source");
        descriptionText.setText(description);
        if (((String) content.get("action")).equals("REPLY")) {
            radioButton.setVisibility(View.VISIBLE);
            radioButton.setEnabled(chat.isClickable());
            radioButton.setClickable(chat.isClickable());
            radioButton.setChecked(layout.isSelected());
            checkBox.setVisibility(View.GONE);
        } else if (((String) content.get("action")).equals("SELECT")) {
            checkBox.setVisibility(View.VISIBLE);
            checkBox.setChecked(layout.isSelected());
            checkBox.setEnabled(chat.isClickable());
            checkBox.setClickable(chat.isClickable());
            radioButton.setVisibility(View.GONE);
        }
        radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Hashtable content = jsonParser.fromJson(layout.getContent(), Hashtable.class);
                ArrayExtensionsKt.onReplyClicked(message, content,layout,viewModel);
            }
        });
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // isPressed skips the change events raised by the observer's own setChecked calls.
                if (checkBox.isPressed()) {
                    ArrayExtensionsKt.onSelectChanged(message,layout,viewModel,buttonView);
                }
            }
        });
        // Replaces the shared list with this page's copy before observing, as the image page does.
        viewModel.layouts.setValue(layouts);

        viewModel.layouts.observe(getViewLifecycleOwner(), new Observer<ArrayList<ZDLayoutDetail>>() {
            @Override
            public void onChanged(ArrayList<ZDLayoutDetail> zdLayoutDetails) {
                // The page's next tick starts from the selection the carousel stored last, on any page.
                message.setLayouts(zdLayoutDetails);
                for (ZDLayoutDetail layout : zdLayoutDetails) {
                    if (VideoCarouselFragment.this.layout.getId().equals(layout.getId())) {
                        if (((String) content.get("action")).equals("REPLY")) {
                            radioButton.setChecked(layout.isSelected());
                        } else if (((String) content.get("action")).equals("SELECT")) {
                            checkBox.setChecked(layout.isSelected());
                        }
                    }
                }
            }
        });

        // Pauses and resets the icon when the shared position names another page, for example
        // index 1 while the position is 2. A null value, or this page's own index, changes
        // nothing.
        viewModel.position.observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                if (integer != null) {
                    if (index != integer && videoView.isPlaying()) {
                        videoView.pause();
                        playIcon.setImageResource(R.drawable.zd_baseline_play_circle_filled_24);
                    }
                }
            }
        });

        message = this.message;
        layout = this.layout;
        // Audio gets a plain background and the audio icon. When the file exists, the icon is
        // later replaced by the play drawable, but the background stays.
        if(type!=null && type.contains("AUDIO")) {
            videoView.setBackgroundColor(ZDThemeUtil.getColor(ZDThemeUtil.ZDColorEnum.COLOR_ON_PRIMARY));
            playIcon.setImageResource(R.drawable.zd_attachment_audio_type);

        }
        // layout.getValue is treated as a local file path. If it is empty or the file is absent,
        // the loader and a type icon show and no player or listeners are set up.
        if (!layout.getValue().isEmpty()) {
            File file = new File(this.layout.getValue());
            if (!file.exists()) {
                playIcon.setVisibility(View.VISIBLE);
                // A type icon is chosen only when type contains AUDIO or VIDEO. Otherwise the icon
                // keeps its current drawable.
                if(type!=null && type.contains("AUDIO"))
                    playIcon.setImageResource(R.drawable.zd_attachment_audio_type);
                else if(type!=null && type.contains("VIDEO"))
                    playIcon.setImageResource(R.drawable.zd_attachment_video_type);
                loader.setVisibility(View.VISIBLE);
            } else {
                String filePath = file.getAbsolutePath();
                if (!filePath.isEmpty()) {
                    // Starting, seeking to 1 ms and pausing leaves the opened media paused at its
                    // beginning rather than playing.
                    Uri uri = Uri.parse(filePath);
                    videoView.setVideoURI(uri);
                    videoView.start();
                    videoView.seekTo(1);
                    videoView.pause();
                    // Player listeners are attached only once a file is loaded. Each receives this
                    // fragment and works on its public fields.
                    playIcon.setOnClickListener(new PlayPauseClickListener(this));
                    videoView.setOnCompletionListener(new PlaybackCompletionListener(this));
                    progressBar.setProgress(0);
                    progressBar.setOnSeekBarChangeListener(new CarouselSeekBarListener(this));
                    videoView.setOnClickListener(new ControlsToggleListener(this));
                    View playerView = getView().findViewById(R.id.detail_preview);
                    playerView.setOnClickListener(new ControlsVisibilityListener(this));
                }
                // Reached whenever the file exists, giving the initial state: loader hidden and
                // the play drawable showing.
                loader.setVisibility(View.GONE);
                playIcon.setVisibility(View.VISIBLE);
                playIcon.setImageResource(R.drawable.zd_baseline_play_circle_filled_24);
            }
        } else {
            loader.setVisibility(View.VISIBLE);
            playIcon.setVisibility(View.VISIBLE);
            if(type!=null && type.contains("AUDIO"))
                playIcon.setImageResource(R.drawable.zd_attachment_audio_type);
            else if(type!=null && type.contains("VIDEO"))
                playIcon.setImageResource(R.drawable.zd_attachment_video_type);
        }
    }

    @Override
    public void onPause() {
        // Leaving the foreground pauses playback and stops the timer, so ticks stop moving the
        // seek bar, and resets the icon to play.
        playIcon.setImageResource(R.drawable.zd_baseline_play_circle_filled_24);
        videoView.pause();
        timer.stop();
        super.onPause();
    }

    @Override
    public void onStop() {
        // stopPlayback releases the media player. In this class only onActivityCreated sets a
        // video URI.
        videoView.stopPlayback();
        super.onStop();
    }

    /**
     * Shows controls on the video view preview along
     * with a runnable task that hides them after a while
     *
     * @param view the view control that is clicked
     */
    public static void showControls(VideoCarouselFragment fragment, View view) {
        fragment.controller.setVisibility(View.VISIBLE);
        fragment.playIcon.setVisibility(View.VISIBLE);
        HideControlsTask task = new HideControlsTask(fragment.videoView, fragment.controller, fragment.playIcon);
        // HideControlsTask runs after 3000 ms on the tapped view's queue and hides the bar and
        // icon only if the video is still playing, so a paused video keeps its controls.
        view.postDelayed(task, 3000);
    }
}
