/*
 * Drives the date picker dialog in Robolectric with a real activity, then reaches into its
 * calendar and year list to click cells. The test checks the March 2024 grid layout, the header
 * text after a day is tapped, and the values handed to the callback. It then reopens the same
 * dialog to change only the year. A second test switches the default locale to German to check how
 * the year header is formatted. The dayCell helper finds a current-month cell by its day number.
 */
package app.datepicker.dialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.zoho.desk.ui.datetimepicker.date.DayType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Calendar;
import java.util.Locale;

import calendar.monthheader.data.CalendarMonth;

/** The date picker opens on the given month, returns the tapped day, and takes a year from its list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DatePickerDialogTest {

    @Test
    public void opensOnTheMonthAndReturnsThePickedDayAndYear() {
        // The US locale makes weeks start on Sunday and sets the English header and date text that
        // the assertions compare against.
        Locale.setDefault(Locale.US);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int[] picked = new int[3];
        // Month is zero-based: 2 is March.
        DatePickerDialog dialog = new DatePickerDialog(activity,
                (view, year, month, day) -> { picked[0] = year; picked[1] = month; picked[2] = day; }, 2024, 2, 15);
        dialog.show();
        // Runs the layout and adapter work posted to the main looper, so that the month page's
        // view holders exist before they are looked up.
        shadowOf(Looper.getMainLooper()).idle();

        CalendarView calendar = dialog.calendarView;
        int march = calendar.positionOf(new CalendarMonth(2024, 2));
        // findViewHolderForAdapterPosition returns only laid-out holders, which is why the looper
        // idle above has to come first.
        MonthViewHolder page = (MonthViewHolder) calendar.findViewHolderForAdapterPosition(march);
        assertEquals("March 2024", ((MonthHeaderContainer) page.selectedHolder).monthName.getText().toString());
        assertEquals(new CalendarMonth(2024, 2), dialog.currentMonth);
        // 1 March 2024 was a Friday: the US grid starts on Sunday with 25 to 29 February.
        WeekHolder firstWeek = page.weekHolders.get(0);
        // Index 4 is Thursday, 29 February, the last leading day; index 5 is Friday, 1 March.
        assertEquals(DayType.PREVIOUS_MONTH, ((DayHolder) firstWeek.dayHolders.get(4).holder).day.dayType);
        assertEquals(1, ((DayHolder) firstWeek.dayHolders.get(5).holder).day.date.get(Calendar.DAY_OF_MONTH));
        // Its sixth row holds 31 March, then days of April up to the row's end.
        WeekHolder lastWeek = page.weekHolders.get(5);
        // The rows start on 25 Feb, 3, 10, 17, 24 and 31 March, so row index 5 opens with 31 March
        // and ends on Saturday, 6 April.
        assertEquals(31, ((DayHolder) lastWeek.dayHolders.get(0).holder).day.date.get(Calendar.DAY_OF_MONTH));
        assertEquals(DayType.NEXT_MONTH, ((DayHolder) lastWeek.dayHolders.get(6).holder).day.dayType);

        dayCell(page, 20).performClick();
        // 20 March 2024 was a Wednesday; the header shows the picked day before it is confirmed.
        assertEquals("Wed, Mar 20", dialog.dateTextView.getText().toString());
        dialog.positiveButton.performClick();
        // The callback receives the month zero-based, the same as it was passed in.
        assertArrayEquals(new int[]{2024, 2, 20}, picked);
        assertFalse(dialog.isShowing());

        // Reopening the same dialog keeps 20 March as its selection, which the year change below
        // relies on.
        dialog.show();
        dialog.yearTextView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, dialog.yearPickerView.getVisibility());
        YearAdapter.YearViewHolder year2026 =
                (YearAdapter.YearViewHolder) dialog.yearPickerView.findViewHolderForAdapterPosition(2026 - 1900);
        year2026.yearText.performClick();
        assertEquals("2026", dialog.yearTextView.getText().toString());
        // Picking a year switches back to the calendar view.
        assertEquals(View.VISIBLE, calendar.getVisibility());
        dialog.positiveButton.performClick();
        // Only the year changes; month 2 and day 20 carry over from the earlier pick.
        assertArrayEquals(new int[]{2026, 2, 20}, picked);
    }

    @Test
    public void yearHeaderShowsNoGroupingSeparatorInAGermanLocale() {
        // The default locale is process-wide, so it is restored in finally to keep it from leaking
        // into other tests.
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            DatePickerDialog dialog = new DatePickerDialog(Robolectric.buildActivity(Activity.class).setup().get(), (view, year, month, day) -> { }, 2024, 2, 15);
            dialog.show();
            shadowOf(Looper.getMainLooper()).idle();
            // Tapping a day rewrites the year header, which is the text being checked.
            dayCell((MonthViewHolder) dialog.calendarView.findViewHolderForAdapterPosition(dialog.calendarView.positionOf(new CalendarMonth(2024, 2))), 20).performClick();
            // German grouping would turn 2024 into "2.024"; the header must show the plain digits.
            assertEquals("2024", dialog.yearTextView.getText().toString());
        } finally {
            Locale.setDefault(before);
        }
    }

    /**
     * Searches every week row and matches only THIS_MONTH days, so the leading or trailing days of
     * other months are never returned. Cells with a null day are skipped. If no cell matches, an
     * AssertionError fails the test with the day in the message.
     */
    public static View dayCell(MonthViewHolder page, int dayOfMonth) {
        for (WeekHolder week : page.weekHolders) {
            for (DayItem item : week.dayHolders) {
                CalendarDay day = ((DayHolder) item.holder).day;
                if (day != null && day.dayType == DayType.THIS_MONTH && day.date.get(Calendar.DAY_OF_MONTH) == dayOfMonth) {
                    return item.view;
                }
            }
        }
        throw new AssertionError("no cell for day " + dayOfMonth);
    }
}
