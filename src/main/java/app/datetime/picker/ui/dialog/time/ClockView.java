/*
 * Draws a square clock face of the given pixel size for TimePickerDialog: a CircleView behind
 * twelve clickable labels placed on a circle. mode decides both the labels' text and the value a
 * tap reports, so setLocale must run whenever the mode changes. A tap goes straight to
 * dialog.onClockValueSelected. The dialog pushes the current value in through setSelectedValue and
 * the colours through setSelectedColors. refreshLabels then redraws every label from
 * selectedValue, mode and those colours.
 */
package app.datetime.picker.ui.dialog.time;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import calendar.view.CalendarStyleImpl;
import calendar.view.CircleView;

/**
 * A clock face: the circle with twelve labels around it, the hours 12, 1 ... 11 or the minutes
 * 00, 05 ... 55. A tapped label is reported to the dialog; the selected one is drawn in a circle.
 */
public final class ClockView extends FrameLayout {
    public static final int HOUR_MODE = 0;
    public static final int MINUTE_MODE = 1;

    public final TimePickerDialog dialog;
    public final CircleView circleView;
    public final CalendarStyleImpl style;
    public final List<TextView> labels = new ArrayList<>();
    public int mode = HOUR_MODE;
    public Locale locale = Locale.getDefault();
    /**
     * -1 matches no label, so nothing is marked until the dialog sets a value.
     */
    public int selectedValue = -1;
    public int selectedColor;
    public int selectedTextColor;
    public final int size;

    public ClockView(TimePickerDialog dialog, CalendarStyleImpl style, int size) {
        super(dialog.getContext());
        this.dialog = dialog;
        this.size = size;
        this.style = style;
        circleView = new CircleView(getContext());
        circleView.themeStyle = style;
        circleView.visible = true;
        circleView.setLayoutParams(new FrameLayout.LayoutParams(size, size));
        addView(circleView);
        circleView.invalidate();
        for (int index = 0; index < 12; index++) {
            TextView label = new TextView(getContext());
            label.setGravity(Gravity.CENTER);
            label.setClickable(true);
            // Copied into an effectively final local for the lambda. mode is read at tap time, so
            // a label reports the value of the face it shows at that moment.
            int position = index;
            label.setOnClickListener(view -> dialog.onClockValueSelected(mode, valueAt(position)));
            labels.add(label);
            addView(label);
        }
        // Places and labels the face once, using the default locale and hour mode.
        setLocale(locale, mode);
    }

    /**
     * The value of the label at the position: hours 12, 1 ... 11, minutes 0, 5 ... 55.
     */
    public int valueAt(int position) {
        return mode == HOUR_MODE ? (position == 0 ? 12 : position) : position * 5;
    }

    /**
     * Relabels the face in the locale's digits for the mode and places the labels on a circle.
     */
    public void setLocale(Locale locale, int mode) {
        this.locale = locale;
        this.mode = mode;
        NumberFormat format = NumberFormat.getIntegerInstance(locale);
        // Minutes get two digits (05); hours get one (5).
        format.setMinimumIntegerDigits(mode == HOUR_MODE ? 1 : 2);
        // Example at size 520: labels are 74 px square on a radius of 208 - 37 = 171 from the
        // centre, so their outer edges sit at 0.4 of the size.
        int labelSize = size / 7;
        float radius = size * 0.4f - labelSize / 2f;
        for (int position = 0; position < labels.size(); position++) {
            TextView label = labels.get(position);
            label.setText(format.format(valueAt(position)));
            // Position 0, at -90 degrees, is straight up because screen y grows downward. Each
            // step turns 30 degrees clockwise, so position 3 lies to the right.
            double angle = Math.toRadians(position * 30 - 90);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(labelSize, labelSize);
            // The margins put the label's centre on the circle: for position 0 at size 520, left =
            // 260 - 37 = 223 and top = 260 - 171 - 37 = 52.
            params.leftMargin = Math.round(size / 2f + radius * (float) Math.cos(angle) - labelSize / 2f);
            params.topMargin = Math.round(size / 2f + radius * (float) Math.sin(angle) - labelSize / 2f);
            label.setLayoutParams(params);
        }
        refreshLabels();
    }

    public void setCircleViewColor(Integer color) {
        circleView.setCircleViewColor(color);
        circleView.invalidate();
    }

    public void setSelectedColors(int selectedColor, int selectedTextColor) {
        this.selectedColor = selectedColor;
        this.selectedTextColor = selectedTextColor;
        refreshLabels();
    }

    /**
     * Marks the label of the value, if the face shows it (minutes between the fives have none).
     */
    public void setSelectedValue(int value) {
        this.selectedValue = value;
        refreshLabels();
    }

    public void refreshLabels() {
        for (int position = 0; position < labels.size(); position++) {
            TextView label = labels.get(position);
            boolean selected = valueAt(position) == selectedValue;
            if (selected) {
                // Each marked label gets a new oval drawable in selectedColor behind it.
                GradientDrawable circle = new GradientDrawable();
                circle.setShape(GradientDrawable.OVAL);
                circle.setColor(selectedColor);
                label.setBackground(circle);
                label.setTextColor(selectedTextColor);
            } else {
                label.setBackground(null);
                // Uses the dialog's colour for the current mode when one is set, otherwise white
                // on a dark theme and black on a light one.
                Integer color = mode == HOUR_MODE ? dialog.hourTextColor : dialog.minuteTextColor;
                label.setTextColor(color != null ? color : style.darkTheme ? Color.WHITE : Color.BLACK);
            }
        }
    }
}
