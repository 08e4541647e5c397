package app.datepicker.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.widget.ImageView;

import com.zoho.desk.ui.datetimepicker.date.data.Month;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.ranges.IntRange;

/**
 * Small helpers of the date picker: sizes, lazy values, icon styling, calendar fields and array
 * slices.
 */
public final class ArrayExtensionsKt {

    /**
     * dp to whole pixels for the context's density; 48dp at density 2 gives 96.
     */
    public static Integer dpToPx(Integer dp, Context context) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static <T> Lazy<T> lazy(Function0<? extends T> initializer) {
        return LazyKt.lazy(initializer);
    }

    /**
     * Gives an icon button the theme's borderless ripple.
     */
    public static void styleIcon(ImageView imageView) {
        TypedArray attributes = imageView.getContext().obtainStyledAttributes(new int[]{android.R.attr.selectableItemBackgroundBorderless});
        imageView.setBackground(attributes.getDrawable(0));
        attributes.recycle();
    }

    public static int getYear(Calendar calendar) {
        return calendar.get(Calendar.YEAR);
    }

    public static int getDayOfMonth(Calendar calendar) {
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    public static Month toMonth(Calendar calendar) {
        return Month.Companion.fromValue(calendar.get(Calendar.MONTH));
    }

    /**
     * True when both calendars fall on the same year, month and day.
     */
    public static boolean isSameDay(Calendar first, Calendar second) {
        return getYear(first) == getYear(second) && first.get(Calendar.MONTH) == second.get(Calendar.MONTH)
                && getDayOfMonth(first) == getDayOfMonth(second);
    }

    /**
     * A new calendar in the locale, days after the given date; the date itself is unchanged.
     */
    public static Calendar plusDays(Calendar date, int days, Locale locale) {
        Calendar result = Calendar.getInstance(locale);
        result.setTimeInMillis(date.getTimeInMillis());
        result.add(Calendar.DAY_OF_MONTH, days);
        return result;
    }

    /**
     * The elements at the indices of the range, both ends included; an empty range gives an
     * empty array.
     */
    public static <T> T[] sliceArray(T[] array, IntRange indices) {
        if (indices.isEmpty()) {
            return Arrays.copyOfRange(array, 0, 0);
        }
        return Arrays.copyOfRange(array, indices.getFirst(), indices.getLast() + 1);
    }
}
