/*
 * Lays months out as a scrolling list of pages in a RecyclerView. Callers set the locale, styles,
 * maxRowCount, orientation, views and binders first, then call setup. setup walks the months, has
 * monthPages split each one into rows and pages, and hands the list to a CalendarAdapter that
 * builds cells from those settings. The adapter's page list is shared state: positionOf, the
 * scroll methods, notifyMonthScrolled and notifyDayChanged all read it and do nothing before
 * setup. When a scroll settles, the page it lands on goes to monthScrollListener, once per change
 * of page.
 */
package app.datepicker.dialog;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.zoho.desk.ui.datetimepicker.date.DayType;
import com.zoho.desk.ui.datetimepicker.date.InDateStyle;
import com.zoho.desk.ui.datetimepicker.date.OutDateStyle;
import com.zoho.desk.ui.datetimepicker.date.ScrollMode;
import com.zoho.desk.ui.datetimepicker.date.data.WeekDay;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import app.datepicker.util.ArrayExtensionsKt;
import calendar.monthheader.data.CalendarMonth;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * A list of month pages from a first to a last month, each a header and up to maxRowCount rows
 * of seven day cells, starting on a given weekday.
 */
public final class CalendarView extends RecyclerView {
    public Locale locale;
    public ViewSize daySize;
    public InDateStyle inDateStyle = InDateStyle.ALL_MONTHS;
    public OutDateStyle outDateStyle = OutDateStyle.END_OF_ROW;
    public ScrollMode scrollMode = ScrollMode.CONTINUOUS;
    public int maxRowCount = 6;
    public int orientation = RecyclerView.VERTICAL;
    /**
     * Starts with all four views unset; setDayView and setMonthHeaderView replace it with a new
     * ViewConfig that holds the new value.
     */
    public ViewConfig viewConfig = new ViewConfig(null, null, null, null);
    public HolderFactory<ViewHolderBase> dayBinder;
    public HolderCallback<ViewHolderBase> monthHeaderBinder;
    public Function1<? super MonthData, Unit> monthScrollListener;
    public CalendarAdapter calendarAdapter;
    /**
     * The page last reported to monthScrollListener.
     */
    public MonthData visibleMonth;

    public CalendarView(Context context, Locale locale) {
        super(context);
        this.locale = locale;
        // The page is reported only when scrolling comes to rest, not on every scrolled pixel.
        addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
                    // A page taller than the view has no completely visible item and gives
                    // NO_POSITION, so the first partly visible one is taken instead.
                    int position = layoutManager.findFirstCompletelyVisibleItemPosition();
                    notifyMonthScrolled(position != RecyclerView.NO_POSITION ? position : layoutManager.findFirstVisibleItemPosition());
                }
            }
        });
    }

    public Locale getLocale() {
        return locale;
    }

    public void setLocale(Locale locale) {
        this.locale = locale;
    }

    public void setDaySize(ViewSize daySize) {
        this.daySize = daySize;
    }

    public void setInDateStyle(InDateStyle inDateStyle) {
        this.inDateStyle = inDateStyle;
    }

    public void setOutDateStyle(OutDateStyle outDateStyle) {
        this.outDateStyle = outDateStyle;
    }

    public void setScrollMode(ScrollMode scrollMode) {
        this.scrollMode = scrollMode;
    }

    public void setMaxRowCount(int maxRowCount) {
        this.maxRowCount = maxRowCount;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setDayView(Function1<? super View, ? extends View> dayView) {
        // Builds a new ViewConfig and carries the other three values over unchanged.
        viewConfig = new ViewConfig(dayView, viewConfig.monthHeaderView, viewConfig.monthFooterView, viewConfig.monthViewClass);
    }

    public void setMonthHeaderView(Function0<? extends View> monthHeaderView) {
        viewConfig = new ViewConfig(viewConfig.dayView, monthHeaderView, viewConfig.monthFooterView, viewConfig.monthViewClass);
    }

    public void setDayBinder(HolderFactory<? extends ViewHolderBase> dayBinder) {
        this.dayBinder = (HolderFactory<ViewHolderBase>) dayBinder;
    }

    public void setMonthHeaderBinder(HolderCallback<? extends ViewHolderBase> monthHeaderBinder) {
        this.monthHeaderBinder = (HolderCallback<ViewHolderBase>) monthHeaderBinder;
    }

    public void setMonthScrollListener(Function1<? super MonthData, Unit> monthScrollListener) {
        this.monthScrollListener = monthScrollListener;
    }

    /**
     * Builds the pages from firstMonth to lastMonth, both included, with rows starting on
     * firstDayOfWeek.
     */
    public void setup(CalendarMonth firstMonth, CalendarMonth lastMonth, WeekDay firstDayOfWeek) {
        List<MonthData> months = new ArrayList<>();
        CalendarMonth month = firstMonth;
        // compareTo keeps lastMonth itself in the list; a lastMonth before firstMonth gives no
        // pages at all.
        while (month.compareTo(lastMonth) <= 0) {
            // Only firstMonth counts as the first month for InDateStyle.FIRST_MONTH.
            months.addAll(monthPages(month, firstDayOfWeek, month.equals(firstMonth)));
            int next = month.month.monthIndex + 1;
            // Month indices run 0 to 11, so index 11 of year Y is followed by index 0 of year Y+1.
            month = next < 12 ? new CalendarMonth(month.year, next) : new CalendarMonth(month.year + 1, 0);
        }
        calendarAdapter = new CalendarAdapter(this, months);
        // Uses orientation as it stands at this call; the idle-scroll listener casts this layout
        // manager to LinearLayoutManager.
        setLayoutManager(new LinearLayoutManager(getContext(), orientation, false));
        setAdapter(calendarAdapter);
        if (scrollMode == ScrollMode.PAGED) {
            // PAGED snaps each fling to a single page; CONTINUOUS leaves scrolling free.
            new PagerSnapHelper().attachToRecyclerView(this);
        }
    }

    /**
     * The rows of one month, each 7 days from firstDayOfWeek, split into pages of maxRowCount rows;
     * WeekRowPadder fills each page's last rows by outDateStyle.
     */
    public List<MonthData> monthPages(CalendarMonth month, WeekDay firstDayOfWeek, boolean isFirstMonth) {
        Calendar first = Calendar.getInstance(locale);
        // clear drops the time of day, so the 1st and every day derived from it start at midnight.
        first.clear();
        first.set(month.year, month.month.monthIndex, 1);
        // Calendar numbers Sunday 1 to Saturday 7, the order of WeekDay.
        int offset = (first.get(Calendar.DAY_OF_WEEK) - (firstDayOfWeek.ordinal() + 1) + 7) % 7;
        boolean withInDates = inDateStyle == InDateStyle.ALL_MONTHS || (inDateStyle == InDateStyle.FIRST_MONTH && isFirstMonth);
        List<CalendarDay> days = new ArrayList<>();
        if (withInDates) {
            // Counts down, so the in-dates come out oldest first: with offset 2 it adds the 1st
            // minus two days, then the 1st minus one.
            for (int before = offset; before > 0; before--) {
                days.add(new CalendarDay(ArrayExtensionsKt.plusDays(first, -before, locale), DayType.PREVIOUS_MONTH));
            }
        }
        for (int day = 0; day < month.daysInMonth(); day++) {
            days.add(new CalendarDay(ArrayExtensionsKt.plusDays(first, day, locale), DayType.THIS_MONTH));
        }
        List<List<CalendarDay>> weeks = new ArrayList<>();
        int start = 0;
        // Without in-dates, the first row holds only the days up to the end of that week; offset 2
        // leaves 5. rowSize returns to 7 after that row, and the last row may be short.
        int rowSize = withInDates ? 7 : 7 - offset;
        while (start < days.size()) {
            int end = Math.min(days.size(), start + rowSize);
            weeks.add(new ArrayList<>(days.subList(start, end)));
            start = end;
            rowSize = 7;
        }
        List<MonthData> pages = new ArrayList<>();
        // Ceiling division: 5 rows with maxRowCount 6 give one page, and 6 rows with maxRowCount 3
        // give two.
        int pageCount = (weeks.size() + maxRowCount - 1) / maxRowCount;
        // pages is filled only through padder, one call per page, so the order of the calls is the
        // order of the pages.
        WeekRowPadder padder = new WeekRowPadder(outDateStyle, maxRowCount, pages, month, pageCount, locale);
        for (int page = 0; page < pageCount; page++) {
            // Each call gets up to maxRowCount consecutive rows; only the last chunk can be
            // shorter.
            padder.invoke(weeks.subList(page * maxRowCount, Math.min(weeks.size(), (page + 1) * maxRowCount)));
        }
        return pages;
    }

    /**
     * The position of the month's first page, or -1 when it is outside the calendar.
     */
    public int positionOf(CalendarMonth month) {
        if (calendarAdapter == null) {
            return -1;
        }
        List<MonthData> months = calendarAdapter.months;
        // A month split into several pages matches on each of them; the scan returns the first
        // match, which is its first page.
        for (int position = 0; position < months.size(); position++) {
            if (months.get(position).calendarMonth.equals(month)) {
                return position;
            }
        }
        return -1;
    }

    public void scrollToMonth(CalendarMonth month) {
        int position = positionOf(month);
        if (position != -1) {
            scrollToPosition(position);
            // scrollToPosition jumps without a settling scroll, so the page is reported here
            // instead of by the idle-state listener.
            notifyMonthScrolled(position);
        }
    }

    public void smoothScrollToMonth(CalendarMonth month) {
        int position = positionOf(month);
        if (position != -1) {
            // Reporting is left to the scroll listener, which runs once the scroll settles.
            smoothScrollToPosition(position);
        }
    }

    /**
     * Tells monthScrollListener of the page at the position when it is not the one last told.
     */
    public void notifyMonthScrolled(int position) {
        // Positions out of range are ignored, including NO_POSITION (-1) from an empty list.
        if (calendarAdapter == null || position < 0 || position >= calendarAdapter.months.size()) {
            return;
        }
        MonthData month = calendarAdapter.months.get(position);
        // Compared by reference: the same page is not reported twice in a row, but two pages of
        // one month are separate objects and each one is reported.
        if (month != visibleMonth) {
            visibleMonth = month;
            if (monthScrollListener != null) {
                monthScrollListener.invoke(month);
            }
        }
    }

    /**
     * Redraws every page that shows the day as the same kind of cell.
     */
    public void notifyDayChanged(CalendarDay day) {
        if (calendarAdapter == null) {
            return;
        }
        List<MonthData> months = calendarAdapter.months;
        for (int position = 0; position < months.size(); position++) {
            for (List<CalendarDay> week : months.get(position).weeks) {
                for (CalendarDay shown : week) {
                    // dayType must match too, so a date shown both as a month's own day and as an
                    // in-date on a neighbouring page refreshes only the page that holds the given
                    // kind.
                    if (shown.dayType == day.dayType && ArrayExtensionsKt.isSameDay(shown.date, day.date)) {
                        // The scan does not stop at a match, so every page that holds the day is
                        // refreshed.
                        calendarAdapter.notifyItemChanged(position);
                    }
                }
            }
        }
    }
}
