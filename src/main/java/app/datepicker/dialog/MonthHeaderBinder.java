/*
 * Turns a month record into the text of a calendar month header and binds it to a reusable row
 * container. createContainer looks up the month TextView by the id that MonthHeaderViewFunction
 * assigns, and bind later fills that same TextView. bind reads the dialog's locale, icon tint and
 * formatNumber on every call, so changes to those dialog fields show up on the next bind.
 */
package app.datepicker.dialog;

import android.os.Build;
import android.view.View;
import android.widget.TextView;

import com.zoho.desk.ui.datetimepicker.R;

import calendar.monthheader.data.CalendarMonth;

import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.TextStyle;
import java.util.Calendar;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

public final class MonthHeaderBinder implements HolderCallback<MonthHeaderContainer> {
    /**
     * Dialog that supplies the locale, text colour and number formatting each time bind runs.
     */
    public final DatePickerDialog calendarView;

    public MonthHeaderBinder(DatePickerDialog datePickerDialog) {
        this.calendarView = datePickerDialog;
    }

    /**
     * Fails fast if the view has no child with that id, and the cast requires the found view to be
     * a TextView.
     */
    public ViewHolderBase createContainer(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        View findViewById = view.findViewById(R.id.z_desk_sdk_dt_picker_month_text_view);
        Intrinsics.checkNotNullExpressionValue(findViewById, "view.findViewById(R.id.z…t_picker_month_text_view)");
        return new MonthHeaderContainer(view, (TextView) findViewById);
    }

    public void bind(ViewHolderBase holder, MonthData monthData) {
        // The cast assumes the holder came from createContainer; any other ViewHolderBase throws
        // ClassCastException.
        MonthHeaderContainer container = (MonthHeaderContainer) holder;
        String upperCase;
        Intrinsics.checkNotNullParameter(container, "container");
        Intrinsics.checkNotNullParameter(monthData, "month");
        CalendarMonth calendarMonth = monthData.calendarMonth;
        Locale locale = this.calendarView.locale;
        Intrinsics.checkNotNullParameter(calendarMonth, "<this>");
        Intrinsics.checkNotNullParameter(locale, "locale");
        String displayName;
        if (Build.VERSION.SDK_INT >= 26) {
            // monthIndex is used as zero-based, hence the +1 for LocalDate while Calendar.set
            // below takes it as is; an index outside 0 to 11 makes LocalDate.of throw.
            LocalDate date = LocalDate.of(calendarMonth.year, calendarMonth.month.monthIndex + 1, 1);
            YearMonth yearMonth = YearMonth.of(date.getYear(), date.getMonth());
            displayName = yearMonth.getMonth().getDisplayName(TextStyle.FULL, locale);
        } else {
            Calendar calendar = Calendar.getInstance(locale);
            calendar.set(calendarMonth.year, calendarMonth.month.monthIndex, 1);
            // full month name
            displayName = calendar.getDisplayName(2, 2, locale);
            // Calendar.getDisplayName can return null, which becomes an empty string and so skips
            // capitalization.
            if (displayName == null) {
                displayName = "";
            }
        }
        // The whole name is lower-cased first so only the first character ends up capitalized,
        // e.g. "JANUARY" becomes "january" and then "January".
        String lowerCase = displayName.toLowerCase(this.calendarView.locale);
        Intrinsics.checkNotNullExpressionValue(lowerCase, "this as java.lang.String).toLowerCase(locale)");
        boolean hasText = true;
        if (lowerCase.length() <= 0) {
            hasText = false;
        }
        if (hasText) {
            // Capitalize the first letter, using title case where it differs from upper case
            StringBuilder sb = new StringBuilder();
            char charAt = lowerCase.charAt(0);
            if (Character.isLowerCase(charAt)) {
                Locale locale2 = this.calendarView.locale;
                Intrinsics.checkNotNullParameter(locale2, "locale");
                String ch = Character.valueOf(charAt).toString();
                Intrinsics.checkNotNullParameter(locale2, "locale");
                upperCase = ch.toUpperCase(locale2);
                Intrinsics.checkNotNullExpressionValue(upperCase, "this as java.lang.String).toUpperCase(locale)");
                // When upper-casing one char yields several, as German ß gives "SS", only the
                // first stays upper case and the rest go back to lower case in the root locale;
                // one specific char code keeps the full upper-case string.
                if (upperCase.length() > 1) {
                    if (charAt != 329) {
                        char charAt2 = upperCase.charAt(0);
                        String substring = upperCase.substring(1);
                        Intrinsics.checkNotNullExpressionValue(substring, "this as java.lang.String).substring(startIndex)");
                        String lowerCase2 = substring.toLowerCase(Locale.ROOT);
                        Intrinsics.checkNotNullExpressionValue(lowerCase2, "this as java.lang.String).toLowerCase(Locale.ROOT)");
                        upperCase = charAt2 + lowerCase2;
                    }
                } else {
                    String upperCase2 = Character.valueOf(charAt).toString().toUpperCase(Locale.ROOT);
                    Intrinsics.checkNotNullExpressionValue(upperCase2, "this as java.lang.String).toUpperCase(Locale.ROOT)");
                    // If the locale's upper case equals the root upper case, the title-case form
                    // is used, which differs for some digraph letters; otherwise the locale result
                    // stays, e.g. Turkish i giving dotted İ.
                    if (Intrinsics.areEqual(upperCase, upperCase2)) {
                        upperCase = String.valueOf(Character.toTitleCase(charAt));
                    }
                }
            } else {
                upperCase = String.valueOf(charAt);
            }
            sb.append((Object) upperCase);
            // Appends the remaining characters unchanged; a one-character name yields just the
            // capitalized char.
            String substring2 = lowerCase.substring(1);
            Intrinsics.checkNotNullExpressionValue(substring2, "this as java.lang.String).substring(startIndex)");
            lowerCase = sb.append(substring2).toString();
        }
        container.monthName.setTextColor(this.calendarView.iconTint);
        // The year comes from monthData.year, not calendarMonth.year, and goes through the
        // dialog's formatNumber.
        container.monthName.setText(lowerCase + " " + this.calendarView.formatNumber(monthData.year));
    }
}
