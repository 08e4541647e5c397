/*
 * Invoked with one month's list of weeks, each week a list of CalendarDay. It copies the list and
 * first completes the last week to seven days. Then, for END_OF_GRID only, it appends whole filler
 * weeks until numWeeks rows exist; any other style leaves the rows as they are. The padded weeks
 * become a MonthData whose index is the months list's size before the add, and invoke returns the
 * result of that add.
 */
package app.datepicker.dialog;

import app.datepicker.util.ArrayExtensionsKt;

import calendar.monthheader.data.CalendarMonth;

import com.zoho.desk.ui.datetimepicker.date.DayType;
import com.zoho.desk.ui.datetimepicker.date.OutDateStyle;

import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.ranges.IntProgression;
import kotlin.ranges.IntRange;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Pads the weeks of a month with trailing "next month" filler cells according
 * to the current [OutDateStyle], then adds the result to the months list as a
 * MonthData.
 */
public final class WeekRowPadder extends Lambda<Object> implements Function1<Object, Object> {
    public final OutDateStyle outDateStyle;
    public final int numWeeks;
    public final List<MonthData> months;
    public final CalendarMonth monthInfo;
    public final int monthIndex;
    public final Locale locale;

    public WeekRowPadder(OutDateStyle outDateStyle, int numWeeks, List<MonthData> months, CalendarMonth monthInfo, int monthIndex, Locale locale) {
        super(1);
        this.outDateStyle = outDateStyle;
        this.numWeeks = numWeeks;
        this.months = months;
        this.monthInfo = monthInfo;
        this.monthIndex = monthIndex;
        this.locale = locale;
    }

    @Override
    public Object invoke(Object obj) {
        List ephemeralMonthWeeks = (List) obj;
        Intrinsics.checkNotNullParameter(ephemeralMonthWeeks, "ephemeralMonthWeeks");
        // toMutableList on a Collection builds an ArrayList, which the ArrayList casts below rely
        // on. Only this copy has entries replaced or added; the incoming week lists are never
        // modified.
        List weeks = CollectionsKt.toMutableList((java.util.Collection) ephemeralMonthWeeks);
        // Needs a non-empty week list with a non-empty last week, since last throws on empty
        // lists. END_OF_ROW pads only a short last week, while END_OF_GRID always enters; a full
        // week then yields the empty range 1..0.
        if ((((List) CollectionsKt.last(weeks)).size() < 7 && outDateStyle == OutDateStyle.END_OF_ROW) || outDateStyle == OutDateStyle.END_OF_GRID) {
            List lastWeek = (List) CollectionsKt.last(weeks);
            CalendarDay lastDay = (CalendarDay) CollectionsKt.last(lastWeek);
            // Example: a last week of 3 days ending on the 31st gets 4 NEXT_MONTH days, built from
            // plusDays offsets 1 to 4 of that date.
            IntProgression range = new IntRange(1, 7 - lastWeek.size());
            Locale locale = this.locale;
            ArrayList nextDays = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(range, 10));
            Iterator iterator = range.iterator();
            while (iterator.hasNext()) {
                int day = ((IntIterator) iterator).nextInt();
                nextDays.add(new CalendarDay(ArrayExtensionsKt.plusDays(lastDay.date, day, locale), DayType.NEXT_MONTH));
            }
            int lastIndex = CollectionsKt.getLastIndex(weeks);
            List merged = CollectionsKt.plus(lastWeek, nextDays);
            ArrayList lastWeekList = (ArrayList) weeks;
            lastWeekList.set(lastIndex, merged);
        }

        while (true) {
            ArrayList lastWeekList = (ArrayList) weeks;
            // Loops only for END_OF_GRID, while there are fewer than numWeeks rows or exactly
            // numWeeks with a short last row. Having more rows than numWeeks leaves them
            // untouched.
            if ((lastWeekList.size() >= numWeeks || outDateStyle != OutDateStyle.END_OF_GRID) && (lastWeekList.size() != numWeeks || ((List) CollectionsKt.last(weeks)).size() >= 7 || outDateStyle != OutDateStyle.END_OF_GRID)) {
                break;
            }
            CalendarDay lastDay = (CalendarDay) CollectionsKt.last((List) CollectionsKt.last(weeks));
            // Example: with 5 rows and numWeeks 6, one row of 7 days following the last date is
            // added, and the loop then stops at 6.
            IntProgression range = new IntRange(1, 7);
            Locale locale = this.locale;
            ArrayList nextDays = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(range, 10));
            Iterator iterator = range.iterator();
            while (iterator.hasNext()) {
                int day = ((IntIterator) iterator).nextInt();
                nextDays.add(new CalendarDay(ArrayExtensionsKt.plusDays(lastDay.date, day, locale), DayType.NEXT_MONTH));
            }

            // A short last row is merged with the new days and cut to 7. A full last row gets
            // a whole new row of 7 fillers.
            if (((List) CollectionsKt.last(weeks)).size() < 7) {
                lastWeekList.set(CollectionsKt.getLastIndex(weeks), CollectionsKt.take(CollectionsKt.plus((Collection) CollectionsKt.last(weeks), nextDays), 7));
            } else {
                lastWeekList.add(nextDays);
            }
        }

        List<MonthData> monthsList = months;
        return monthsList.add(new MonthData(monthInfo, weeks, monthsList.size(), monthIndex));
    }
}
