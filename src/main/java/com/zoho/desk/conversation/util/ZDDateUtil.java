/*
 * Static helpers for chat timestamps. Several parse "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'" strings and
 * reformat them in the device's default zone and locale, falling back to an empty string or the
 * current time when parsing fails. The rest build alert, date and time picker dialogs tinted from
 * ZDThemeUtil.
 */
package com.zoho.desk.conversation.util;

import android.app.AlertDialog;
import android.content.Context;
import android.text.format.DateFormat;
import android.text.format.DateUtils;

import app.datepicker.dialog.DatePickerDialog;
import app.datetime.picker.ui.dialog.time.TimePickerDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class ZDDateUtil {

    public static final ZDDateUtil INSTANCE = new ZDDateUtil();

    /**
     * Four seconds in milliseconds; getCurrentDateAsStringForTyping adds it, plus 100 ms, to move
     * a timestamp forward.
     */
    public static final long ANIMATION_DELAY = 4_000L;

    public static String getCurrentDate() {
        return DateFormat.format("dd/MM/yyyy", (new Date()).getTime()).toString();
    }

    public static String getCurrentTime() {
        return DateFormat.format("hh:mm a", (new Date()).getTime()).toString();
    }

    /**
     * Reads a 24-hour "HH:mm" string and returns it in 12-hour form with a marker, e.g. "14:30"
     * becomes "02:30 PM" (the marker text follows the locale). Unparseable input gives an empty
     * string.
     */
    public static String convertTimeString(String timeString) {
        String updatedString = "";
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", getDefaultLocale());
        Date date = null;
        try {
            date = sdf.parse(timeString);
        } catch (ParseException ignored) {}
        if (date == null) {
            return updatedString;
        } else  {
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            return DateFormat.format("hh:mm aa", cal).toString();
        }
    }

    /**
     * Takes an ISO timestamp string, not milliseconds. It is parsed as GMT and rendered in the
     * device zone with the caller's DateFormat pattern, or the method returns an empty string if
     * parsing fails.
     */
    public static String convertMillisToString(String str, String format) {
        String updatedString = "";
        SimpleDateFormat sdf;
        sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        Date date = null;
        try {
            date = sdf.parse(str);
        } catch (ParseException ignored) {}
        if (date == null) {
            return updatedString;
        } else  {
            return DateFormat.format(format, date.getTime()).toString();
        }
    }

    /**
     * A failed parse falls back to the current time, so callers never receive null.
     */
    public static Date convertStringToDate(String str) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", getDefaultLocale());
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        Date date = null;
        try {
            date = sdf.parse(str);
        } catch (ParseException ignored) {}
        if (date == null) {
            return new Date();
        } else  {
            return date;
        }
    }

    /**
     * Returns false only when both dates fall on the same calendar day in the device zone. A
     * failed parse leaves the unparsed dates at now: if str1 fails, both dates are now and the
     * result is false; if only str2 fails, str1 is compared with today.
     */
    public static boolean canShowDate(String str1, String str2) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", getDefaultLocale());
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        Date date1 = new Date();
        Date date2 = new Date();
        try {
            date1 = sdf.parse(str1);
            date2 = sdf.parse(str2);
        } catch (ParseException ignored) {}
        boolean status = true;
        if(date1 != null && date2 != null) {
            // Calendar.getInstance uses the default zone, so the day test is local. For example,
            // 23:30Z and 00:30Z on the next UTC day both fall on one local day at UTC-2, giving
            // false.
            Calendar cal1 = Calendar.getInstance();
            Calendar cal2 = Calendar.getInstance();
            cal1.setTime(date1);
            cal2.setTime(date2);
            // Same calendar day: no date header needed
            if (cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)
                    && cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR)) {
                status = false;
            }
        }
        return status;
    }

    public static Locale getDefaultLocale() {
        return Locale.getDefault();
    }

    /**
     * Returns the input moved 4101 ms later (1 ms, then ANIMATION_DELAY plus 100 ms), e.g.
     * "…T10:00:00.000Z" becomes "…T10:00:04.101Z". No zone is set, so parsing and formatting both
     * use the default zone and the digits round-trip. If parsing throws, the 1 ms step is skipped
     * and the result is now plus 4100 ms.
     */
    public static String getCurrentDateAsStringForTyping(String str) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", getDefaultLocale());
        Date date = new Date();
        try {
            date = sdf.parse(str);
            date.setTime(date.getTime() + 1);
        } catch (ParseException ignored) {}
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        long hundredMillis = 100L;
        cal.setTimeInMillis(cal.getTimeInMillis() + ANIMATION_DELAY + hundredMillis);
        return sdf.format(cal.getTime());
    }

    /**
     * Uses Android's relative date-time text with a day as both the minimum resolution and the
     * transition threshold, in abbreviated form; the CharSequence result is cast to String.
     */
    public static String relativeTime(Date date, Context context) {
        return (String) DateUtils.getRelativeDateTimeString(context, date.getTime(), DateUtils.DAY_IN_MILLIS, DateUtils.DAY_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE);
    }

    /**
     * Same round trip as getCurrentDateAsStringForTyping but only 1 ms later; a failed parse
     * returns the current time unchanged.
     */
    public static String getCurrentDateForDummyMessage(String str) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", getDefaultLocale());
        Date date = new Date();
        try {
            date = sdf.parse(str);
            date.setTime(date.getTime() + 1);
        } catch (ParseException ignored) {}
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return sdf.format(cal.getTime());
    }

    /**
     * In dark theme, returns a builder with the device default dark dialog theme; otherwise, the
     * plain builder for the context.
     */
    public static AlertDialog.Builder getAlertDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (ZDThemeUtil.isDarkTheme()) {
            return new AlertDialog.Builder(context,AlertDialog.THEME_DEVICE_DEFAULT_DARK);
        } else {
            return builder;
        }
    }

    /**
     * Seeds the picker from the calendar's year, zero-based month and day of month, and tints it
     * with the current theme's accent color.
     */
    public static DatePickerDialog getDatePickerDialog(Context context, Calendar calendar, DatePickerDialog.OnDateSetListener dateSetListener) {
        DatePickerDialog mDatePickerDialog =  new DatePickerDialog(context, dateSetListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        mDatePickerDialog.setAccentColor(ZDThemeUtil.getInstance().getCurrentThemeBuilder().colorAccent);
        return mDatePickerDialog;
    }

    /**
     * Seeds the picker from the calendar's 24-hour HOUR_OF_DAY and MINUTE and applies the same
     * accent color.
     */
    public static TimePickerDialog getTimePickerDialog(Context context, Calendar calendar, TimePickerDialog.OnTimeSetListener timePickerListener) {
        TimePickerDialog mTimePickerDialog = new TimePickerDialog(context, timePickerListener, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false);
        mTimePickerDialog.setAccentColor(ZDThemeUtil.getInstance().getCurrentThemeBuilder().colorAccent);
        return mTimePickerDialog;
    }

}
