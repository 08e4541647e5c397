/*
 * Binds platform input items to Android text views. It maps the platform input type to Android
 * keyboard flags, fills an EditText from view data, and routes text, submit and focus events to
 * the listener's input action bridge. For date and dateTime items, a click opens a themed date
 * picker through setDateClickListener and showDatePicker; for dateTimePicker, onDatePicked then
 * chains a themed time picker whose result goes to onTimePicked. State passes between openings
 * through the text view's tag: when it is a ZPlatformUILiveData, each pick stores a Pair of the
 * view data and the picked Calendar there, and the next opening starts from that Calendar. Both
 * pickers take their locale from the shared DataManager instance, falling back to the device
 * configuration.
 */
package com.zoho.desk.platform.sdk.ui.classic.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;
import com.zoho.desk.platform.binder.core.action.ZPlatformInputActionBridge;
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData;
import com.zoho.desk.platform.proto.ZPlatformUIProto;
import com.zoho.desk.platform.sdk.data.DataManager;
import com.zoho.desk.platform.sdk.navigation.data.ZPlatformUILiveData;
import com.zoho.desk.platform.sdk.ui.classic.ViewStyleKt;
import com.zoho.desk.platform.sdk.ui.classic.ViewUtilsKt;
import com.zoho.desk.platform.sdk.ui.classic.ZPlatformComponentListener;
import com.zoho.desk.platform.sdk.ui.theme.FontStyleKt;

import app.datepicker.dialog.DatePickerDialog;
import app.datepicker.dialog.YearAdapter;
import app.datetime.picker.ui.dialog.time.ClockView;
import app.datetime.picker.ui.dialog.time.TimePickerDialog;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;

import java.util.Calendar;
import java.util.Locale;
import java.util.Objects;

public final class InputViewBinder {

    /**
     * Maps a platform input type to Android InputType flags. Phone, currency and percent all share
     * the phone keyboard, and any type not listed falls to plain text with sentence
     * capitalisation. A null argument throws NullPointerException, because Java cannot switch on a
     * null enum.
     */
    public static final int toAndroidInputType(
            ZPlatformUIProto.ZPInputType inputType
    ) {
        switch (inputType) {
            case number:
                return InputType.TYPE_CLASS_NUMBER;
            case email:
                // The class and variation bits are ORed, so the email variation only takes effect
                // together with the text class.
                return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
            case phone:
            case currency:
            case percent:
                return InputType.TYPE_CLASS_PHONE;
            case web:
                return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI;
            case decimal:
                // The decimal flag adds a decimal point to the numeric keyboard; plain number has
                // no such flag and so allows integers only.
                return InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;
            default:
                return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES;
        }
    }

    /**
     * Applies the item's conditional style first, then fills hint, text and maximum length from
     * the data. When data is null only the style is applied, and the current contents stay as they
     * are.
     */
    public static final void bindEditText(
            EditText editText,
            ZPlatformViewData data,
            ZPlatformUIProto.ZPItem item,
            ZPlatformComponentListener listener,
            boolean isMultiline
    ) {
        // Styling comes through an EditTextStyleAction that ViewStyleKt resolves against the
        // listener's theme; isMultiline is passed on to it unchanged.
        ViewStyleKt.applyConditionalStyle(
                item,
                listener,
                data,
                new EditTextStyleAction(editText, item, listener, data, isMultiline)
        );
        if (data != null) {
            ZPlatformViewData.DataValue v = data.getDataValue();
            String placeHolder = v != null ? v.getPlaceHolderData() : null;
            // A null placeholder leaves any hint already on the view in place rather than clearing
            // it.
            if (placeHolder != null) {
                editText.setHint((CharSequence) placeHolder);
            }
            String currentText = editText.getText() != null ? editText.getText().toString() : null;
            boolean dataChanged;
            String dataValue;
            ZPlatformViewData.DataValue v1 = data.getDataValue();
            // Compares the shown text with the data value. A null data value against an empty
            // field counts as changed, so setText(null) runs and the field stays empty.
            dataChanged = !Objects.equals(currentText, v1 != null ? v1.getData() : null);
            // setText runs only when the value differs, which avoids firing any attached text
            // watchers and resetting the cursor on every rebind with the same value.
            if (dataChanged) {
                ZPlatformViewData.DataValue v2 = data.getDataValue();
                dataValue = v2 != null ? v2.getData() : null;
                editText.setText(dataValue);
            }
            // The length limit is applied on every bind, even when the text was not replaced.
            ViewUtilsKt.setMaxLength(editText, data.getMaxCharacter());
        }
    }

    /**
     * Registers a click handler that opens the date picker. The input type is read once here at
     * bind time, and the lambda captures it for every later click.
     */
    public static final void setDateClickListener(
            TextView textView,
            ZPlatformUIProto.ZPItem item,
            ZPlatformComponentListener listener,
            ZPlatformViewData data,
            Function1<? super String, Unit> function1
    ) {
        ZPlatformUIProto.ZPInputType inputType = item.getInput().getInputType();
        textView.setOnClickListener(view ->
                showDatePicker(textView, data, item, listener, inputType, function1, view));
    }

    /**
     * Builds, themes and shows the date picker. The starting date is chosen in this order: a
     * Calendar stored in the tag's live data by an earlier pick, then a Calendar found in the
     * data's raw value, then the current moment. Every named style block below is optional. When a
     * style, a colour id or the resolved colour is null, the picker keeps its own default for that
     * part.
     */
    public static final void showDatePicker(
            TextView textView,
            ZPlatformViewData data,
            ZPlatformUIProto.ZPItem item,
            ZPlatformComponentListener listener,
            ZPlatformUIProto.ZPInputType inputType,
            Function1<? super String, Unit> function1,
            View view
    ) {
        Calendar currentDateTime;
        Object tag = textView.getTag();
        // The tag is only used when it is a ZPlatformUILiveData. Any other tag, or none, means no
        // earlier pick is remembered.
        ZPlatformUILiveData liveData = tag instanceof ZPlatformUILiveData ? (ZPlatformUILiveData) tag : null;

        Object itemData;
        itemData = liveData != null ? liveData.data : null;
        Pair<?, ?> optionObj = itemData instanceof Pair ? (Pair<?, ?>) itemData : null;
        // A fresh Calendar is made on every opening. The pick callbacks write the chosen date into
        // this object, not into the stored one, and then store it back in the live data.
        currentDateTime = Calendar.getInstance();
        Calendar dateTime = optionObj != null ? (Calendar) optionObj.getSecond() : null;
        if (dateTime == null) {
            ZPlatformViewData.DataValue dataValue = data != null ? data.getDataValue() : null;
            Object rawData = dataValue != null ? dataValue.getRawData() : null;
            dateTime = rawData instanceof Calendar ? (Calendar) rawData : null;
            if (dateTime == null) {
                dateTime = currentDateTime;
            }
        }
        Calendar storedDateTime = dateTime;
        // These are the standard Calendar field constants YEAR, MONTH, DAY_OF_MONTH, HOUR_OF_DAY
        // and MINUTE. MONTH is zero-based, so the picker starts on month index 0 for January. The
        // hour and minute are kept only as starting values for the time picker that a
        // dateTimePicker opens next.
        int initialYear = storedDateTime.get(1);
        int initialMonth = storedDateTime.get(2);
        int initialDay = storedDateTime.get(5);
        int initialHour = storedDateTime.get(11);
        int initialMinute = storedDateTime.get(12);

        Context context = textView.getContext();
        // The positive callback receives the picked year, month and day and hands them on,
        // together with the captured starting time, item, live data and callback, to onDatePicked.
        DatePickerDialog datePicker = new DatePickerDialog(
                context,
                (dialog, year, month, dayOfMonth) -> onDatePicked(
                        inputType,
                        textView,
                        initialHour,
                        initialMinute,
                        item,
                        listener,
                        currentDateTime,
                        liveData,
                        data,
                        function1,
                        dialog,
                        year,
                        month,
                        dayOfMonth
                ),
                initialYear,
                initialMonth,
                initialDay
        );
        // Shared instance is created on first use
        DataManager manager = DataManager.instance;
        if (manager == null) {
            manager = new DataManager();
            DataManager.instance = manager;
        }
        // A locale set on DataManager overrides the device locale. The configuration locale is
        // used only when the manager's locale is null.
        Locale locale = manager.locale;
        if (locale == null) {
            locale = datePicker.getContext().getResources().getConfiguration().locale;
        }
        datePicker.setLocale(locale);
        // The item's own tint becomes the accent colour. It is set before the named styles below,
        // which then assign individual colours.
        Number number = FontStyleKt.resolveIntValue(item.getStyle().getTintColorId(), listener != null ? listener.zPlatformThemeData : null, null);
        if (number != null) {
            datePicker.setAccentColor(number.intValue());
        }
        // The ZPlatformDateHeader style colours the header. Its background goes to the header view
        // and headerColor, its tint to the date text and activeTextColor, and its text colour to
        // the year text and inactiveTextColor.
        ZPlatformUIProto.ZPItemStyle header = ViewStyleKt.findConditionalStyle(item, listener, "ZPlatformDateHeader");
        if (header != null) {
            String bgColor = header.getBgColorId();
            if (bgColor != null) {
                Number resolvedBgColor = FontStyleKt.resolveIntValueDefault(bgColor, listener != null ? listener.zPlatformThemeData : null, null, 2);
                if (resolvedBgColor != null) {
                    int resolvedBg = resolvedBgColor.intValue();
                    ViewGroup viewGroup = datePicker.headerView;
                    viewGroup.setBackgroundColor(resolvedBg);
                    datePicker.headerColor = resolvedBg;
                }
            }
        }
        if (header != null) {
            String tintColor = header.getTintColorId();
            if (tintColor != null) {
                Number resolvedActiveColor = FontStyleKt.resolveIntValueDefault(tintColor, listener != null ? listener.zPlatformThemeData : null, null, 2);
                if (resolvedActiveColor != null) {
                    int resolvedActive = resolvedActiveColor.intValue();
                    datePicker.activeTextColor = resolvedActive;
                    TextView textView1 = datePicker.dateTextView;
                    textView1.setTextColor(resolvedActive);
                }
            }
        }
        if (header != null) {
            ZPlatformUIProto.ZPTextStyle headerTextStyle = header.getTextStyle();
            if (headerTextStyle != null) {
                String tintColor2 = headerTextStyle.getTextColorId();
                if (tintColor2 != null) {
                    Number resolvedInactiveColor = FontStyleKt.resolveIntValueDefault(tintColor2, listener != null ? listener.zPlatformThemeData : null, null, 2);
                    if (resolvedInactiveColor != null) {
                        int resolvedInactive = resolvedInactiveColor.intValue();
                        datePicker.inactiveTextColor = resolvedInactive;
                        TextView textView2 = datePicker.yearTextView;
                        textView2.setTextColor(resolvedInactive);
                    }
                }
            }
        }
        // The ZPlatformCalendarHeader style colours the previous and next arrows. Its text colour
        // is applied to the arrows' image tint first, and its tint is applied after that. When
        // both are set, the arrows show the tint, while the iconTint field keeps the text colour.
        ZPlatformUIProto.ZPItemStyle calendarHeader = ViewStyleKt.findConditionalStyle(item, listener, "ZPlatformCalendarHeader");
        if (calendarHeader != null) {
            ZPlatformUIProto.ZPTextStyle calendarHeaderTextStyle = calendarHeader.getTextStyle();
            if (calendarHeaderTextStyle != null) {
                String tintColor3 = calendarHeaderTextStyle.getTextColorId();
                if (tintColor3 != null) {
                    Number resolvedIconTint = FontStyleKt.resolveIntValueDefault(tintColor3, listener != null ? listener.zPlatformThemeData : null, null, 2);
                    if (resolvedIconTint != null) {
                        int resolvedTint = resolvedIconTint.intValue();
                        datePicker.iconTint = resolvedTint;
                        ImageView imageView = datePicker.previous;
                        imageView.setImageTintList(ColorStateList.valueOf(resolvedTint));
                        ImageView imageView2 = datePicker.next;
                        imageView2.setImageTintList(ColorStateList.valueOf(resolvedTint));
                    }
                }
            }
        }
        if (calendarHeader != null) {
            String bgColor = calendarHeader.getBgColorId();
            if (bgColor != null) {
                Number resolvedHeaderBg = FontStyleKt.resolveIntValueDefault(bgColor, listener != null ? listener.zPlatformThemeData : null, null, 2);
                if (resolvedHeaderBg != null) {
                    int resolvedBg = resolvedHeaderBg.intValue();
                    ImageView imageView3 = datePicker.previous;
                    imageView3.setBackgroundColor(resolvedBg);
                    ImageView imageView4 = datePicker.next;
                    imageView4.setBackgroundColor(resolvedBg);
                }
            }
        }
        if (calendarHeader != null) {
            String tintColor4 = calendarHeader.getTintColorId();
            if (tintColor4 != null) {
                Number resolvedNavTint = FontStyleKt.resolveIntValueDefault(tintColor4, listener != null ? listener.zPlatformThemeData : null, null, 2);
                if (resolvedNavTint != null) {
                    int resolvedTint = resolvedNavTint.intValue();
                    ImageView imageView5 = datePicker.previous;
                    imageView5.setImageTintList(ColorStateList.valueOf(resolvedTint));
                    ImageView imageView6 = datePicker.next;
                    imageView6.setImageTintList(ColorStateList.valueOf(resolvedTint));
                }
            }
        }
        // The ZPlatformDatePicker background becomes a ColorDrawable on the dialog window. It is
        // skipped when the dialog has no window yet.
        ZPlatformUIProto.ZPItemStyle calendar = ViewStyleKt.findConditionalStyle(item, listener, "ZPlatformDatePicker");
        if (calendar != null) {
            String bgColor = calendar.getBgColorId();
            if (bgColor != null) {
                Number resolvedCalendarBg = FontStyleKt.resolveIntValueDefault(bgColor, listener != null ? listener.zPlatformThemeData : null, null, 2);
                if (resolvedCalendarBg != null) {
                    int resolvedBg = resolvedCalendarBg.intValue();
                    Window window = datePicker.getWindow();
                    if (window != null) {
                        ColorDrawable backgroundDrawable = new ColorDrawable();
                        backgroundDrawable.setColor(resolvedBg);
                        window.setBackgroundDrawable(backgroundDrawable);
                    }
                }
            }
        }
        if (calendar != null) {
            String tintColor5 = calendar.getTintColorId();
            if (tintColor5 != null) {
                // The weekday colour is stored first, and buildWeekdayHeaders runs straight after,
                // so the headers are rebuilt with the new value.
                Number resolvedWeekdayColor = FontStyleKt.resolveIntValueDefault(tintColor5, listener != null ? listener.zPlatformThemeData : null, null, 2);
                if (resolvedWeekdayColor != null) {
                    int resolvedColor = resolvedWeekdayColor.intValue();
                    datePicker.weekdayTextColor = resolvedColor;
                    datePicker.buildWeekdayHeaders();
                }
            }
        }
        if (calendar != null) {
            ZPlatformUIProto.ZPTextStyle calendarTextStyle = calendar.getTextStyle();
            if (calendarTextStyle != null) {
                String tintColor6 = calendarTextStyle.getTextColorId();
                if (tintColor6 != null) {
                    // The text colour of this style is used for both dialog buttons, positive and
                    // cancel, as well as the buttonColor field.
                    Number resolvedButtonColor = FontStyleKt.resolveIntValueDefault(tintColor6, listener != null ? listener.zPlatformThemeData : null, null, 2);
                    if (resolvedButtonColor != null) {
                        int resolvedColor = resolvedButtonColor.intValue();
                        datePicker.buttonColor = resolvedColor;
                        Button button = datePicker.positiveButton;
                        button.setTextColor(resolvedColor);
                        Button button2 = datePicker.cancelButton;
                        button2.setTextColor(resolvedColor);
                    }
                }
            }
        }
        // The ZPlatformDate style only assigns picker fields and touches no view here. Its
        // background goes to titleColor, its tint to iconColor and its text colour to
        // dividerColor.
        ZPlatformUIProto.ZPItemStyle dateStyle = ViewStyleKt.findConditionalStyle(item, listener, "ZPlatformDate");
        if (dateStyle != null) {
            String bgColor = dateStyle.getBgColorId();
            if (bgColor != null) {
                Number resolvedDateBg = FontStyleKt.resolveIntValueDefault(bgColor, listener != null ? listener.zPlatformThemeData : null, null, 2);
                if (resolvedDateBg != null) {
                    datePicker.titleColor = resolvedDateBg.intValue();
                }
            }
        }
        if (dateStyle != null) {
            String tintColor7 = dateStyle.getTintColorId();
            if (tintColor7 != null) {
                Number resolvedDateIconTint = FontStyleKt.resolveIntValueDefault(tintColor7, listener != null ? listener.zPlatformThemeData : null, null, 2);
                if (resolvedDateIconTint != null) {
                    datePicker.iconColor = resolvedDateIconTint.intValue();
                }
            }
        }
        if (dateStyle != null) {
            ZPlatformUIProto.ZPTextStyle dateTextStyle = dateStyle.getTextStyle();
            if (dateTextStyle != null) {
                String tintColor8 = dateTextStyle.getTextColorId();
                if (tintColor8 != null) {
                    Number resolvedDividerColor = FontStyleKt.resolveIntValueDefault(tintColor8, listener != null ? listener.zPlatformThemeData : null, null, 2);
                    if (resolvedDividerColor != null) {
                        datePicker.dividerColor = resolvedDividerColor.intValue();
                    }
                }
            }
        }
        // The ZPlatformCurrentDate style likewise only sets fields. Its background goes to
        // dateColor and its text colour to weekdayColorOverride.
        ZPlatformUIProto.ZPItemStyle currentDate = ViewStyleKt.findConditionalStyle(item, listener, "ZPlatformCurrentDate");
        if (currentDate != null) {
            String bgColor = currentDate.getBgColorId();
            if (bgColor != null) {
                Number resolvedCurrentBg = FontStyleKt.resolveIntValueDefault(bgColor, listener != null ? listener.zPlatformThemeData : null, null, 2);
                if (resolvedCurrentBg != null) {
                    datePicker.dateColor = resolvedCurrentBg.intValue();
                }
            }
        }
        if (currentDate != null) {
            ZPlatformUIProto.ZPTextStyle currentTextStyle = currentDate.getTextStyle();
            if (currentTextStyle != null) {
                String tintColor9 = currentTextStyle.getTextColorId();
                if (tintColor9 != null) {
                    Number resolvedWeekdayOverride = FontStyleKt.resolveIntValueDefault(tintColor9, listener != null ? listener.zPlatformThemeData : null, null, 2);
                    if (resolvedWeekdayOverride != null) {
                        datePicker.weekdayColorOverride = resolvedWeekdayOverride.intValue();
                    }
                }
            }
        }
        // The ZPlatformYearPicker style colours the year list. Its background goes to the year
        // separator view, its tint to yearPickerColor and the adapter's selected text colour, and
        // its text colour to the adapter's default text colour.
        ZPlatformUIProto.ZPItemStyle yearStyle = ViewStyleKt.findConditionalStyle(item, listener, "ZPlatformYearPicker");
        if (yearStyle != null) {
            String bgColor = yearStyle.getBgColorId();
            if (bgColor != null) {
                Number number2 = FontStyleKt.resolveIntValueDefault(bgColor, listener != null ? listener.zPlatformThemeData : null, null, 2);
                if (number2 != null) {
                    int resolvedYearColor = number2.intValue();
                    View view1 = datePicker.yearSeparator;
                    view1.setBackgroundColor(resolvedYearColor);
                }
            }
        }
        if (yearStyle != null) {
            String tintColor10 = yearStyle.getTintColorId();
            if (tintColor10 != null) {
                Number resolvedYearTint = FontStyleKt.resolveIntValueDefault(tintColor10, listener != null ? listener.zPlatformThemeData : null, null, 2);
                if (resolvedYearTint != null) {
                    int resolvedTint = resolvedYearTint.intValue();
                    datePicker.yearPickerColor = resolvedTint;
                    YearAdapter yearAdapter = datePicker.yearPickerAdapter;
                    yearAdapter.selectedTextColor = resolvedTint;
                }
            }
        }
        if (yearStyle != null) {
            ZPlatformUIProto.ZPTextStyle yearTextStyle = yearStyle.getTextStyle();
            if (yearTextStyle != null) {
                String tintColor11 = yearTextStyle.getTextColorId();
                if (tintColor11 != null) {
                    Number resolvedYearTint = FontStyleKt.resolveIntValueDefault(tintColor11, listener != null ? listener.zPlatformThemeData : null, null, 2);
                    if (resolvedYearTint != null) {
                        int resolvedTint = resolvedYearTint.intValue();
                        YearAdapter yearAdapter = datePicker.yearPickerAdapter;
                        yearAdapter.defaultTextColor = resolvedTint;
                    }
                }
            }
        }
        // The dialog is shown only after all styling, so each colour above is in place before it
        // is first displayed.
        datePicker.show();
    }

    /**
     * Handles a picked date. It builds the string "year-month-day" with the month made one-based
     * and no zero padding, so month index 0 and day 7 give "...-1-7". For dateTimePicker it opens
     * a themed time picker and leaves the reporting to onTimePicked. For any other type it stores
     * the date and reports the string at once.
     */
    public static final void onDatePicked(
            ZPlatformUIProto.ZPInputType inputType,
            TextView textView,
            int initialHour,
            int initialMinute,
            ZPlatformUIProto.ZPItem item,
            ZPlatformComponentListener listener,
            Calendar currentDateTime,
            ZPlatformUILiveData liveData,
            ZPlatformViewData data,
            Function1<? super String, Unit> onTextChange,
            DatePickerDialog dialog,
            int pickedYear,
            int month,
            int dayOfMonth
    ) {
        // The string is held in a Ref so that the time callback can append the time to the same
        // value.
        Ref.ObjectRef<String> dateTime = new Ref.ObjectRef<>();
        dateTime.element = String.valueOf(pickedYear) + "-" + (month + 1) + "-" + dayOfMonth;
        if (inputType == ZPlatformUIProto.ZPInputType.dateTimePicker) {
            Context context = textView.getContext();
            // The time picker starts at the hour and minute of the Calendar that showDatePicker
            // chose. The picked hour and minute come back through onTimePicked, along with the
            // date already chosen.
            TimePickerDialog timePicker = new TimePickerDialog(
                    context,
                    (view, hour, minute) -> onTimePicked(
                            dateTime,
                            currentDateTime,
                            pickedYear,
                            month,
                            dayOfMonth,
                            liveData,
                            data,
                            onTextChange,
                            view,
                            hour,
                            minute
                    ),
                    initialHour,
                    initialMinute,
                    false
            );
            // Shared instance is created on first use
            DataManager manager = DataManager.instance;
            if (manager == null) {
                manager = new DataManager();
                DataManager.instance = manager;
            }
            // The locale is resolved the same way as for the date picker: the DataManager locale
            // first, then the device configuration.
            Locale locale = manager.locale;
            if (locale == null) {
                locale = timePicker.getContext().getResources().getConfiguration().locale;
            }
            timePicker.locale = locale;
            View localeView = timePicker.timePickerView;
            if (localeView != null) {
                // The locale's layout direction is applied to the picker view, and a matching text
                // direction is chosen from it. RTL gives RTL text, inherit and locale map to the
                // same-named text modes, and anything else stays LTR.
                int layoutDirection = TextUtils.getLayoutDirectionFromLocale(locale);
                // Text direction follows the locale's layout direction
                int textDirection = View.TEXT_DIRECTION_LTR;
                if (layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                    textDirection = View.TEXT_DIRECTION_RTL;
                } else if (layoutDirection == View.LAYOUT_DIRECTION_INHERIT) {
                    textDirection = View.TEXT_DIRECTION_INHERIT;
                } else if (layoutDirection == View.LAYOUT_DIRECTION_LOCALE) {
                    textDirection = View.TEXT_DIRECTION_LOCALE;
                }
                localeView.setLayoutDirection(layoutDirection);
                localeView.setTextDirection(textDirection);
            }
            // Once the locale is in place, the current time is set again, the clock is given the
            // locale while keeping its existing mode, and the views are refreshed.
            timePicker.setTime(timePicker.time);
            ClockView localeClock = timePicker.clockView;
            if (localeClock != null) {
                localeClock.setLocale(locale, localeClock.mode);
            }
            timePicker.refreshViews();
            // As with the date picker, the item tint becomes the accent colour before the named
            // time styles are applied.
            Number number = FontStyleKt.resolveIntValue(item.getStyle().getTintColorId(), listener != null ? listener.zPlatformThemeData : null, null);
            if (number != null) {
                timePicker.setAccentColor(number.intValue());
            }
            // The ZPlatformTimeHeader background is stored in timeDisplayBackground and also
            // painted on the child view tagged TIME_DISPLAY, when that view exists.
            ZPlatformUIProto.ZPItemStyle header = ViewStyleKt.findConditionalStyle(item, listener, "ZPlatformTimeHeader");
            if (header != null) {
                String bgColor = header.getBgColorId();
                if (bgColor != null) {
                    Number resolvedBgColor = FontStyleKt.resolveIntValueDefault(bgColor, listener != null ? listener.zPlatformThemeData : null, null, 2);
                    if (resolvedBgColor != null) {
                        int resolvedBg = resolvedBgColor.intValue();
                        timePicker.timeDisplayBackground = resolvedBg;
                        View timePickerView = timePicker.timePickerView;
                        if (timePickerView != null) {
                            View timeDisplay = timePickerView.findViewWithTag("TIME_DISPLAY");
                            if (timeDisplay != null) {
                                timeDisplay.setBackgroundColor(resolvedBg);
                            }
                        }
                    }
                }
            }
            if (header != null) {
                String tintColor = header.getTintColorId();
                if (tintColor != null) {
                    Number resolvedDialogTint = FontStyleKt.resolveIntValueDefault(tintColor, listener != null ? listener.zPlatformThemeData : null, null, 2);
                    if (resolvedDialogTint != null) {
                        timePicker.dialogTint = resolvedDialogTint.intValue();
                        // After the header colour changes, the AM/PM selection is set again, with
                        // 1 when the time is PM and 0 when it is AM, and updateSelection(0, false)
                        // runs. The same pair of calls follows the header text colour below.
                        timePicker.setAmPmSelection(!timePicker.time.isAm() ? 1 : 0);
                        timePicker.updateSelection(0, false);
                    }
                }
            }
            if (header != null) {
                ZPlatformUIProto.ZPTextStyle textStyleRef = header.getTextStyle();
                if (textStyleRef != null) {
                    String tintColor2 = textStyleRef.getTextColorId();
                    if (tintColor2 != null) {
                        Number resolvedHeaderTextColor = FontStyleKt.resolveIntValueDefault(tintColor2, listener != null ? listener.zPlatformThemeData : null, null, 2);
                        if (resolvedHeaderTextColor != null) {
                            timePicker.dialogTextColor = resolvedHeaderTextColor.intValue();
                            timePicker.setAmPmSelection(!timePicker.time.isAm() ? 1 : 0);
                            timePicker.updateSelection(0, false);
                        }
                    }
                }
            }
            // The ZPlatformTimePicker background is passed through withAlpha before it reaches the
            // clock frame and the BUTTON_PANEL view. The separator gets the raw colour without
            // that step, and the clock is invalidated so it redraws.
            ZPlatformUIProto.ZPItemStyle timeStyle = ViewStyleKt.findConditionalStyle(item, listener, "ZPlatformTimePicker");
            if (timeStyle != null) {
                String bgColor2 = timeStyle.getBgColorId();
                if (bgColor2 != null) {
                    Number resolvedTimeBg = FontStyleKt.resolveIntValueDefault(bgColor2, listener != null ? listener.zPlatformThemeData : null, null, 2);
                    if (resolvedTimeBg != null) {
                        int resolvedBg = resolvedTimeBg.intValue();
                        timePicker.backgroundColor = timePicker.withAlpha(resolvedBg, 100);
                        View timePickerView2 = timePicker.timePickerView;
                        // The frame and button panel are painted only when the picker view exists
                        // and backgroundColor is non-null after the assignment above.
                        if (timePickerView2 != null && timePicker.backgroundColor != null) {
                            int targetColor = timePicker.backgroundColor.intValue();
                            FrameLayout clockFrame = timePicker.clockView;
                            if (clockFrame != null) {
                                clockFrame.setBackgroundColor(targetColor);
                            }
                            View buttonPanel = timePickerView2.findViewWithTag("BUTTON_PANEL");
                            if (buttonPanel != null) {
                                buttonPanel.setBackgroundColor(targetColor);
                            }
                        }
                        View separatorView = timePicker.separatorView;
                        if (separatorView != null) {
                            separatorView.setBackgroundColor(resolvedBg);
                        }
                        ClockView clockView = timePicker.clockView;
                        if (clockView != null) {
                            clockView.invalidate();
                        }
                    }
                }
            }
            if (timeStyle != null) {
                String tintColor3 = timeStyle.getTintColorId();
                if (tintColor3 != null) {
                    // The tint of this style is only stored in tintColor. No view is updated here.
                    Number resolvedClockTint = FontStyleKt.resolveIntValueDefault(tintColor3, listener != null ? listener.zPlatformThemeData : null, null, 2);
                    if (resolvedClockTint != null) {
                        timePicker.tintColor = resolvedClockTint.intValue();
                    }
                }
            }
            if (timeStyle != null) {
                ZPlatformUIProto.ZPTextStyle clockTextStyle = timeStyle.getTextStyle();
                if (clockTextStyle != null) {
                    String tintColor4 = clockTextStyle.getTextColorId();
                    if (tintColor4 != null) {
                        Number resolvedClockTextColor = FontStyleKt.resolveIntValueDefault(tintColor4, listener != null ? listener.zPlatformThemeData : null, null, 2);
                        if (resolvedClockTextColor != null) {
                            int resolvedClockTextColorVal = resolvedClockTextColor.intValue();
                            // One text colour, after withAlpha, serves both the hour and the
                            // minute labels.
                            timePicker.hourTextColor = timePicker.withAlpha(resolvedClockTextColorVal, 100);
                            timePicker.minuteTextColor = timePicker.withAlpha(resolvedClockTextColorVal, 100);
                        }
                    }
                }
            }
            // The ZPlatformCircularView background is passed through withAlpha and used as the
            // clock's circle colour.
            ZPlatformUIProto.ZPItemStyle circularStyle = ViewStyleKt.findConditionalStyle(item, listener, "ZPlatformCircularView");
            if (circularStyle != null) {
                String bgColor3 = circularStyle.getBgColorId();
                if (bgColor3 != null) {
                    Number resolvedCircleBg = FontStyleKt.resolveIntValueDefault(bgColor3, listener != null ? listener.zPlatformThemeData : null, null, 2);
                    if (resolvedCircleBg != null) {
                        int resolvedBg = resolvedCircleBg.intValue();
                        ClockView clockView1 = timePicker.clockView;
                        if (clockView1 != null) {
                            clockView1.setCircleViewColor(timePicker.withAlpha(resolvedBg, 100));
                        }
                    }
                }
            }
            if (circularStyle != null) {
                String tintColor5 = circularStyle.getTintColorId();
                if (tintColor5 != null) {
                    Number resolvedCircleTint = FontStyleKt.resolveIntValueDefault(tintColor5, listener != null ? listener.zPlatformThemeData : null, null, 2);
                    if (resolvedCircleTint != null) {
                        int resolvedTint = resolvedCircleTint.intValue();
                        timePicker.selectedColor = resolvedTint;
                        ClockView clockView2 = timePicker.clockView;
                        if (clockView2 != null) {
                            // setSelectedColors takes the selected fill and the selected text
                            // colour together. The tint pass sends the new fill with the current
                            // text colour, and the text pass sends the stored fill with the new
                            // text colour. Because the tint pass runs first, the last call carries
                            // both values when both are set.
                            clockView2.setSelectedColors(resolvedTint, timePicker.selectedTextColor);
                        }
                        ClockView clockView3 = timePicker.clockView;
                        if (clockView3 != null) {
                            clockView3.invalidate();
                        }
                    }
                }
            }
            if (circularStyle != null) {
                ZPlatformUIProto.ZPTextStyle circularTextStyle = circularStyle.getTextStyle();
                if (circularTextStyle != null) {
                    String tintColor6 = circularTextStyle.getTextColorId();
                    if (tintColor6 != null) {
                        Number resolvedCircleTextColor = FontStyleKt.resolveIntValueDefault(tintColor6, listener != null ? listener.zPlatformThemeData : null, null, 2);
                        if (resolvedCircleTextColor != null) {
                            int resolvedCircleTextColorVal = resolvedCircleTextColor.intValue();
                            timePicker.selectedTextColor = resolvedCircleTextColorVal;
                            ClockView clockView4 = timePicker.clockView;
                            if (clockView4 != null) {
                                clockView4.setSelectedColors(timePicker.selectedColor, resolvedCircleTextColorVal);
                            }
                            ClockView clockView5 = timePicker.clockView;
                            if (clockView5 != null) {
                                clockView5.invalidate();
                            }
                        }
                    }
                }
            }
            // Like the date picker, the time picker is shown only after all of its styling has
            // been applied.
            timePicker.show();
        } else {
            // In the date-only case, only year, month and day are set. The Calendar keeps the
            // hour, minute and second of the moment the picker was opened.
            currentDateTime.set(pickedYear, month, dayOfMonth);
            if (liveData != null) {
                // The Pair is stored only when the tag held live data. It lets the next opening of
                // the picker start from this date.
                liveData.data = new Pair<>(data, currentDateTime);
            }
            // The callback receives the date string, not the Calendar. For bindDateInput, this
            // string is what reaches the bridge's onTextChange.
            onTextChange.invoke(dateTime.element);
        }
    }

    /**
     * Finishes a dateTime pick. The time is appended as "-hour-minute" with no padding, so 9 and 5
     * give "...-9-5". The same values are set on the Calendar, which is then stored in the live
     * data like a date-only pick and the full string is reported.
     */
    public static final void onTimePicked(Ref.ObjectRef<String> dateTime, Calendar currentDateTime, int pickedYear, int month, int dayOfMonth, ZPlatformUILiveData liveData, ZPlatformViewData data, Function1<? super String, Unit> onTextChange, TimePickerDialog view, int hour, int minute) {
        dateTime.element = (String) dateTime.element + "-" + hour + "-" + minute;
        // Seconds and milliseconds are not set here, so they keep the values from when the date
        // picker was opened.
        currentDateTime.set(pickedYear, month, dayOfMonth, hour, minute);
        if (liveData != null) {
            liveData.data = new Pair<>(data, currentDateTime);
        }
        onTextChange.invoke(dateTime.element);
    }

    /**
     * Wires input events for an item. Picker items get the item's actions bound to the view
     * instead of text listeners. Other items get change, submit and focus callbacks, but only when
     * the view is an EditText; for any other view nothing is registered.
     */
    public static final void bindTextInput(
            TextView textView,
            String recordId,
            String key,
            ZPlatformUIProto.ZPItem item,
            ZPlatformComponentListener listener
    ) {
        if (item.getInput().getInputType() == ZPlatformUIProto.ZPInputType.picker) {
            ViewUtilsKt.bindActions(textView, item.getActionsList());
        } else {
            EditText editText = textView instanceof EditText ? (EditText) textView : null;
            if (editText != null) {
                // The return type from the item's input config is passed to setTextListeners
                // together with the three callbacks. Each callback tags its event with recordId
                // and key.
                ViewUtilsKt.setTextListeners(editText,
                        item.getInput().getReturnType(),
                        text -> {
                            // The bridge is looked up when each event fires, not when the
                            // listeners are bound. A bridge set on the listener later is therefore
                            // used, and events are dropped while it is null.
                            ZPlatformInputActionBridge bridge = listener != null ? listener.zPlatformInputActionBridge : null;
                            if (bridge != null) {
                                bridge.onTextChange(recordId, key, text);
                            }
                            return Unit.INSTANCE;
                        },
                        text -> {
                            ZPlatformInputActionBridge bridge = listener != null ? listener.zPlatformInputActionBridge : null;
                            if (bridge != null) {
                                bridge.onTextSubmit(recordId, key, text);
                            }
                            return Unit.INSTANCE;
                        },
                        isFocused -> {
                            ZPlatformInputActionBridge bridge = listener != null ? listener.zPlatformInputActionBridge : null;
                            if (bridge != null) {
                                bridge.onFocusChange(recordId, key, isFocused.booleanValue());
                            }
                            return Unit.INSTANCE;
                        });
            }
        }
    }

    /**
     * Only datePicker and dateTimePicker items are handled; for any other input type this does
     * nothing. A picked value is sent as a text change with the same recordId and key. No submit
     * or focus events come from this path.
     */
    public static final void bindDateInput(
            TextView textView,
            ZPlatformUIProto.ZPItem item,
            String recordId,
            String key,
            ZPlatformComponentListener listener,
            ZPlatformViewData data
    ) {
        if (item.getInput().getInputType() == ZPlatformUIProto.ZPInputType.datePicker
                || item.getInput().getInputType() == ZPlatformUIProto.ZPInputType.dateTimePicker) {
            // Editing is disabled only on a TextInputEditText, so the value of such a field comes
            // in through the picker rather than the keyboard. A plain TextView just gets the click
            // handler.
            TextView textView2 = textView instanceof TextInputEditText ? textView : null;
            if (textView2 != null) {
                TextInputBinder.disableEditing((TextInputEditText) textView2);
            }
            setDateClickListener(textView, item, listener, data, text -> {
                ZPlatformInputActionBridge bridge = listener != null ? listener.zPlatformInputActionBridge : null;
                if (bridge != null) {
                    bridge.onTextChange(recordId, key, text);
                }
                return Unit.INSTANCE;
            });
        }
    }
}
