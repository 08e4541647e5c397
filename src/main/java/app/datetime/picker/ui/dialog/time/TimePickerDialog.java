/*
 * Builds the whole time picker in code inside an AlertDialog and keeps the picked time in time, a
 * TimePoint with a 0-23 hour. Header taps, AM/PM taps and clock taps (through
 * onClockValueSelected) each replace time or the selection, then call refreshViews, which redraws
 * the header and the clock's mark from it. updateSelection switches the clock between hours and
 * minutes, and picking an hour moves on to the minutes by itself. The constructor builds every
 * view before setAccentColor and setTime run, since both write into those views.
 */
package app.datetime.picker.ui.dialog.time;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zoho.desk.ui.datetimepicker.time.TimePoint;

import java.text.DateFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

import app.datepicker.util.ArrayExtensionsKt;
import calendar.view.CalendarStyleImpl;

/**
 * A dialog with the picked time on top (hour, minute and, on a 12-hour clock, AM/PM), a clock face
 * to pick the hour and then the minute, and Cancel/OK buttons. OK reports the time, hour 0-23.
 */
public final class TimePickerDialog extends AlertDialog {
    public static final int HOUR_INDEX = 0;
    public static final int MINUTE_INDEX = 1;
    public static final int AM = 0;
    public static final int PM = 1;

    public final OnTimeSetListener listener;
    public final boolean is24HourMode;
    public Locale locale = Locale.getDefault();
    public TimePoint time;
    public int accentColor;
    public final boolean darkTheme;
    public final CalendarStyleImpl style;

    public View timePickerView;
    public LinearLayout timeDisplay;
    public TextView hourView;
    public TextView minuteView;
    public TextView amView;
    public TextView pmView;
    public View separatorView;
    public ClockView clockView;
    public LinearLayout buttonPanel;
    public Button positiveButton;
    public Button cancelButton;

    /**
     * Header colours: the active part of the time (dialogTint) and the others (dialogTextColor).
     */
    public int timeDisplayBackground;
    public int dialogTint = Color.WHITE;
    public int dialogTextColor = Color.argb(0x7f, 255, 255, 255);
    public Integer backgroundColor;
    public int tintColor;
    public Integer hourTextColor;
    public Integer minuteTextColor;
    public int selectedColor;
    public int selectedTextColor = Color.WHITE;
    public int selection = HOUR_INDEX;

    public TimePickerDialog(Context context, OnTimeSetListener listener, int hourOfDay, int minute, boolean is24HourMode) {
        super(context);
        this.listener = listener;
        this.is24HourMode = is24HourMode;
        this.time = new TimePoint(hourOfDay, minute, 0);
        TypedArray attributes = context.obtainStyledAttributes(new TypedValue().data, new int[]{android.R.attr.colorAccent});
        // Reads the accent colour from the theme; it is 0 when the theme gives none, and that
        // value then colours the header, the buttons and the selection.
        accentColor = attributes.getColor(0, 0);
        attributes.recycle();
        // Tests the night-mode bits of uiMode (mask 0x30, night 0x20 = 32).
        darkTheme = (context.getResources().getConfiguration().uiMode & 0x30) == 32;
        timeDisplayBackground = accentColor;
        tintColor = accentColor;
        selectedColor = accentColor;
        // The same style object is handed to ClockView and its CircleView, so the dotColor that
        // setAccentColor writes is set on the object they hold.
        style = new CalendarStyleImpl(accentColor, darkTheme);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        timeDisplay = new LinearLayout(context);
        timeDisplay.setTag("TIME_DISPLAY");
        timeDisplay.setGravity(Gravity.CENTER);
        int padding = ArrayExtensionsKt.dpToPx(16, context);
        timeDisplay.setPadding(padding, padding, padding, padding);
        hourView = headerText(32f);
        // Tapping the hour or the minute switches the clock to that part.
        hourView.setOnClickListener(view -> updateSelection(HOUR_INDEX, true));
        TextView colon = headerText(32f);
        colon.setText(":");
        minuteView = headerText(32f);
        minuteView.setOnClickListener(view -> updateSelection(MINUTE_INDEX, true));
        timeDisplay.addView(hourView);
        timeDisplay.addView(colon);
        timeDisplay.addView(minuteView);
        LinearLayout amPm = new LinearLayout(context);
        amPm.setOrientation(LinearLayout.VERTICAL);
        amPm.setPadding(padding / 2, 0, 0, 0);
        // Read once, from the locale held at this point; a later change of locale does not relabel
        // AM and PM.
        String[] amPmStrings = DateFormatSymbols.getInstance(locale).getAmPmStrings();
        amView = headerText(14f);
        amView.setText(amPmStrings[0]);
        amView.setOnClickListener(view -> setAmPmSelection(AM));
        pmView = headerText(14f);
        pmView.setText(amPmStrings[1]);
        pmView.setOnClickListener(view -> setAmPmSelection(PM));
        amPm.addView(amView);
        amPm.addView(pmView);
        // A 24-hour clock has no AM/PM column, and GONE frees its space.
        amPm.setVisibility(is24HourMode ? View.GONE : View.VISIBLE);
        timeDisplay.addView(amPm);
        root.addView(timeDisplay);

        separatorView = new View(context);
        root.addView(separatorView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ArrayExtensionsKt.dpToPx(1, context)));

        // The face is 260dp in pixels, for example 520 at density 2.
        clockView = new ClockView(this, style, ArrayExtensionsKt.dpToPx(260, context));
        clockView.setSelectedColors(selectedColor, selectedTextColor);
        LinearLayout.LayoutParams clockParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        clockParams.gravity = Gravity.CENTER_HORIZONTAL;
        clockParams.topMargin = padding;
        root.addView(clockView, clockParams);

        buttonPanel = new LinearLayout(context);
        buttonPanel.setTag("BUTTON_PANEL");
        buttonPanel.setGravity(Gravity.END);
        cancelButton = new Button(context);
        cancelButton.setBackground(null);
        cancelButton.setText(android.R.string.cancel);
        cancelButton.setOnClickListener(view -> dismiss());
        positiveButton = new Button(context);
        positiveButton.setBackground(null);
        positiveButton.setText(android.R.string.ok);
        positiveButton.setOnClickListener(view -> {
            if (this.listener != null) {
                // Reports the 0-23 hour, whatever the header shows on a 12-hour clock.
                this.listener.onTimeSet(this, time.hour, time.minute);
            }
            dismiss();
        });
        buttonPanel.addView(cancelButton);
        buttonPanel.addView(positiveButton);
        root.addView(buttonPanel);
        timePickerView = root;
        setView(root);
        // Runs last because it colours timeDisplay, both buttons and clockView, so all of them
        // must already exist.
        setAccentColor(accentColor);
        // Fills the header and marks the hour on the clock, because selection starts at
        // HOUR_INDEX.
        setTime(time);
    }

    public TextView headerText(float sizeSp) {
        TextView text = new TextView(getContext());
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        text.setClickable(true);
        return text;
    }

    /**
     * The header, the clock face and the buttons take the colour; the clock's selection keeps
     * selectedColor when one was styled.
     */
    public void setAccentColor(int accentColor) {
        this.accentColor = accentColor;
        style.dotColor = accentColor;
        timeDisplayBackground = accentColor;
        timeDisplay.setBackgroundColor(accentColor);
        positiveButton.setTextColor(accentColor);
        cancelButton.setTextColor(accentColor);
        // selectedColor is overwritten with the accent here before it is passed to the clock.
        clockView.setSelectedColors(selectedColor = accentColor, selectedTextColor);
        // Reapplies the circle's current colour, which also invalidates the circle.
        clockView.setCircleViewColor(clockView.circleView.getCircleViewColor());
    }

    public void setTime(TimePoint time) {
        this.time = time;
        refreshViews();
    }

    /**
     * Writes the time into the header in the locale's digits and marks the value on the clock.
     */
    public void refreshViews() {
        NumberFormat format = NumberFormat.getIntegerInstance(locale);
        format.setMinimumIntegerDigits(2);
        int hour = time.hour;
        if (!is24HourMode) {
            // 12-hour display: 0 shows as 12, 13 as 1, and 12 stays 12.
            hour = hour % 12 == 0 ? 12 : hour % 12;
        }
        hourView.setText(format.format(hour));
        minuteView.setText(format.format(time.minute));
        // The hour face shows 12, 1 ... 11, so the mark uses the 12-hour value in both modes: 15
        // marks 3 and 0 marks 12. The minute face can mark only multiples of 5.
        clockView.setSelectedValue(selection == HOUR_INDEX ? (is24HourMode ? (time.hour % 12 == 0 ? 12 : time.hour % 12) : hour) : time.minute);
        // The half passed in is the time's own, so time stays as it is and only the AM/PM colours
        // change.
        setAmPmSelection(time.isAm() ? AM : PM);
    }

    /**
     * Moves the time into the morning (AM) or the afternoon (PM), keeping the clock hour.
     */
    public void setAmPmSelection(int amOrPm) {
        if (amOrPm == AM && !time.isAm()) {
            // Subtracts 12 from the hour, so 15 becomes 3 and the clock hour shown stays the same.
            time = new TimePoint(time.hour - 12, time.minute, time.second);
        } else if (amOrPm == PM && time.isAm()) {
            // Adds 12 to the hour, so 0 becomes 12.
            time = new TimePoint(time.hour + 12, time.minute, time.second);
        }
        amView.setTextColor(amOrPm == AM ? dialogTint : dialogTextColor);
        pmView.setTextColor(amOrPm == PM ? dialogTint : dialogTextColor);
    }

    /**
     * Shows the hours (HOUR_INDEX) or the minutes (MINUTE_INDEX) on the clock; the header part
     * being picked is drawn in dialogTint.
     */
    public void updateSelection(int index, boolean animate) {
        selection = index;
        hourView.setTextColor(index == HOUR_INDEX ? dialogTint : dialogTextColor);
        minuteView.setTextColor(index == MINUTE_INDEX ? dialogTint : dialogTextColor);
        // setLocale relabels the face for the new mode before refreshViews sets the mark. Until
        // then, the old selectedValue is compared with the new labels, so hour 10 briefly marks
        // minute 10.
        clockView.setLocale(locale, index == HOUR_INDEX ? ClockView.HOUR_MODE : ClockView.MINUTE_MODE);
        refreshViews();
    }

    /**
     * A tapped hour keeps the AM/PM half (always the 0-23 hour on a 24-hour clock with 12 as noon)
     * and moves on to the minutes; a tapped minute stays.
     */
    public void onClockValueSelected(int mode, int value) {
        if (mode == ClockView.HOUR_MODE) {
            // value % 12 turns a tapped 12 into 0, then the half is added back. A tapped 12 gives
            // 0 while isAm holds and 12 otherwise; a tapped 3 gives 15 when isAm does not hold.
            int hour = value % 12 + (time.isAm() ? 0 : 12);
            time = new TimePoint(hour, time.minute, time.second);
            // Moves on to the minutes, which also redraws the header.
            updateSelection(MINUTE_INDEX, true);
        } else {
            time = new TimePoint(time.hour, value, time.second);
            // A minute tap stays on the minute face and only redraws.
            refreshViews();
        }
    }

    /**
     * The colour at the percentage of its alpha; 100 keeps it as it is.
     */
    public Integer withAlpha(int color, int percent) {
        // Integer math: alpha 255 at 50 percent gives 127, and the colour channels are kept.
        return Color.argb(Color.alpha(color) * percent / 100, Color.red(color), Color.green(color), Color.blue(color));
    }

    public interface OnTimeSetListener {
        void onTimeSet(TimePickerDialog view, int hourOfDay, int minute);
    }
}
