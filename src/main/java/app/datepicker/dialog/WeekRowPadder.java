package app.datepicker.dialog;

import f.c.a.c.t.f_2;

import calendar.monthheader.data.CalendarMonth;

import com.zoho.desk.ui.datetimepicker.date.DayType;
import com.zoho.desk.ui.datetimepicker.date.OutDateStyle;

import i.s.b.l_2;
import i.s.c.k_2;
import i.u.b;
import i.u.c;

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
public final class WeekRowPadder extends k_2 implements l_2 {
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
        i.s.c.j_2.f(ephemeralMonthWeeks, "ephemeralMonthWeeks");
        List weeks = f_2.g3(ephemeralMonthWeeks);
        // First pass. END_OF_ROW pads the last row only when it holds fewer than 7 days.
        // END_OF_GRID always enters. Example: a last row of 3 days gives a range ending at 4, so 4
        // NEXT_MONTH days are added and the row reaches 7.
        if ((((List) f_2.b2(weeks)).size() < 7 && outDateStyle == OutDateStyle.END_OF_ROW) || outDateStyle == OutDateStyle.END_OF_GRID) {
            List lastWeek = (List) f_2.b2(weeks);
            CalendarDay lastDay = (CalendarDay) f_2.b2(lastWeek);
            i.u.a range = new c(1, 7 - lastWeek.size());
            Locale locale = this.locale;
            ArrayList nextDays = new ArrayList<>(f_2.v0(range, 10));
            Iterator iterator = range.iterator();
            while (((b) iterator).c) {
                int day = ((i.o.l_2) iterator).a();
                // Each filler date is derived from lastDay.date and the loop value, so fillers
                // follow the month's last shown day.
                nextDays.add(new CalendarDay(f_2.l(lastDay.date, day, locale), DayType.NEXT_MONTH));
            }
            int lastIndex = f_2.D1(weeks);
            List merged = f_2.u2(lastWeek, nextDays);
            ArrayList lastWeekList = (ArrayList) weeks;
            lastWeekList.set(lastIndex, merged);
        }

        // Second pass, END_OF_GRID only. It repeats while there are fewer than numWeeks rows, or
        // exactly numWeeks rows with a last row shorter than 7.
        while (true) {
            ArrayList lastWeekList = (ArrayList) weeks;
            if ((lastWeekList.size() >= numWeeks || outDateStyle != OutDateStyle.END_OF_GRID) && (lastWeekList.size() != numWeeks || ((List) f_2.b2(weeks)).size() >= 7 || outDateStyle != OutDateStyle.END_OF_GRID)) {
                break;
            }
            CalendarDay lastDay = (CalendarDay) f_2.b2((List) f_2.b2(weeks));
            i.u.a range = new c(1, 7);
            Locale locale = this.locale;
            ArrayList nextDays = new ArrayList<>(f_2.v0(range, 10));
            Iterator iterator = range.iterator();
            while (((b) iterator).c) {
                int day = ((i.o.l_2) iterator).a();
                nextDays.add(new CalendarDay(f_2.l(lastDay.date, day, locale), DayType.NEXT_MONTH));
            }

            // A short last row is merged with the new days through S2 with 7. A full last row gets
            // a whole new row of 7 fillers.
            if (((List) f_2.b2(weeks)).size() < 7) {
                lastWeekList.set(f_2.D1(weeks), f_2.S2(f_2.u2((Collection) f_2.b2(weeks), nextDays), 7));
            } else {
                lastWeekList.add(nextDays);
            }
        }

        List<MonthData> monthsList = months;
        // The index passed is months.size() before the add, the position this MonthData takes.
        return monthsList.add(new MonthData(monthInfo, weeks, monthsList.size(), monthIndex));
    }
}
