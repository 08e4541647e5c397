package com.zoho.desk.conversation.chatwindow.adapter.viewtype;

import android.os.Build;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zoho.desk.conversation.pojo.ZDChat;

/**
 * Tracks a slider answer. Each progress change sets the chat's value to minValue plus progress,
 * shows that number in valueView, and moves the label along the track to match the slider
 * position.
 */
public class SliderProgressListener implements SeekBar.OnSeekBarChangeListener {
    
    public final int minValue;
    public final ZDChat chat;
    public final TextView valueView;
    /**
     * Together with minValue, sets the span used to place the label: bias runs from 0 at minValue
     * to 1 at maxValue.
     */
    public final int maxValue;
    
    public SliderProgressListener(final int minValue, final ZDChat chat, final TextView valueView, final int maxValue) {
        this.minValue = minValue;
        this.chat = chat;
        this.valueView = valueView;
        this.maxValue = maxValue;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int scaiedProgress = (progress / 1) * 1;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            seekBar.setProgress(scaiedProgress, true);
        } else {
            seekBar.setProgress(scaiedProgress);
        }
        // Progress counts from zero, so with minValue 10 a progress of 5 stores and shows "15".
        final String value = ""+(minValue+scaiedProgress);
        // The value is written on every change, not only when the touch ends, so the chat always
        // holds the last shown number.
        chat.setValue(value);
        valueView.setVisibility(View.VISIBLE);
        valueView.setText(value);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) valueView.getLayoutParams();
        // The 1.0f turns this into float division: with min 10, max 30 and progress 5 the bias is
        // 0.25, a quarter of the way across; integer division would give 0.
        layoutParams.horizontalBias = scaiedProgress / ((maxValue - minValue)*1.0f);
        valueView.setLayoutParams(layoutParams);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        //Does't require any code
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        //Does't require any code
    }
}
