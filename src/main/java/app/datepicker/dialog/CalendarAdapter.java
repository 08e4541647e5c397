/*
 * Turns each MonthData page of a CalendarView into one RecyclerView item. onCreateViewHolder
 * builds a fixed grid once per holder: an optional header, a body of maxRowCount rows with seven
 * day cells each, and an optional footer. The view's dayBinder makes the holder of every cell.
 * onBindViewHolder then reuses that grid for whichever page lands on the holder, hiding the rows
 * and cells the page does not fill. The view's viewConfig, maxRowCount and binders are read when a
 * holder is built, so changes made later do not reach holders that already exist.
 */
package app.datepicker.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * One item per month page: the month header on top of the rows of day cells. The cells are built
 * once per holder and rebound for each month.
 */
public final class CalendarAdapter extends RecyclerView.Adapter<MonthViewHolder> {
    public final CalendarView calendarView;
    public final List<MonthData> months;
    /**
     * Generated once per adapter, so the header and body of every holder it builds carry the same
     * ids.
     */
    public final int headerViewId = View.generateViewId();
    public final int bodyViewId = View.generateViewId();

    public CalendarAdapter(CalendarView calendarView, List<MonthData> months) {
        this.calendarView = calendarView;
        this.months = months;
    }

    @Override
    public int getItemCount() {
        return months.size();
    }

    @Override
    public MonthViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewConfig config = calendarView.viewConfig;
        LinearLayout root = new LinearLayout(parent.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        // RecyclerView.LayoutParams because this root is the item view itself: it takes the full
        // width, and its height comes from its rows.
        root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (config.monthHeaderView != null) {
            View header = config.monthHeaderView.invoke();
            header.setId(headerViewId);
            root.addView(header);
        }
        LinearLayout body = new LinearLayout(parent.getContext());
        body.setId(bodyViewId);
        body.setOrientation(LinearLayout.VERTICAL);
        root.addView(body);
        List<WeekHolder> weekHolders = new ArrayList<>();
        // Each holder gets maxRowCount rows up front, so binding never adds views; with the
        // default 6 that is 42 day cells per holder.
        for (int row = 0; row < calendarView.maxRowCount; row++) {
            LinearLayout weekRow = new LinearLayout(parent.getContext());
            weekRow.setOrientation(LinearLayout.HORIZONTAL);
            List<DayItem> dayItems = new ArrayList<>();
            for (int column = 0; column < 7; column++) {
                View dayView = config.dayView.invoke(weekRow);
                weekRow.addView(dayView);
                // DayItem asks dayBinder for the cell's holder right here, so dayBinder must be
                // set before the first holder is created.
                dayItems.add(new DayItem(dayView, calendarView.dayBinder));
            }
            WeekHolder weekHolder = new WeekHolder(dayItems);
            weekHolder.weekRow = weekRow;
            body.addView(weekRow);
            weekHolders.add(weekHolder);
        }
        if (config.monthFooterView != null) {
            root.addView(config.monthFooterView.invoke());
        }
        return new MonthViewHolder(this, root, weekHolders, calendarView.monthHeaderBinder, null);
    }

    /**
     * Rows past the month's last week are hidden, and so are cells past a short row's last day.
     */
    @Override
    public void onBindViewHolder(MonthViewHolder holder, int position) {
        MonthData month = months.get(position);
        if (holder.headerView != null && holder.startHolderCallback != null) {
            // selectedHolder keeps the header's container, made once per holder.
            if (holder.selectedHolder == null) {
                holder.selectedHolder = holder.startHolderCallback.createContainer(holder.headerView);
            }
            holder.startHolderCallback.bind(holder.selectedHolder, month);
        }
        for (int row = 0; row < holder.weekHolders.size(); row++) {
            WeekHolder weekHolder = holder.weekHolders.get(row);
            // Rows past the page's weeks are GONE, so they take no space; a five-week page in a
            // six-row holder shows five rows.
            if (row >= month.weeks.size()) {
                weekHolder.weekRow.setVisibility(View.GONE);
                continue;
            }
            weekHolder.weekRow.setVisibility(View.VISIBLE);
            List<CalendarDay> week = month.weeks.get(row);
            for (int column = 0; column < weekHolder.dayHolders.size(); column++) {
                DayItem dayItem = weekHolder.dayHolders.get(column);
                if (column < week.size()) {
                    dayItem.view.setVisibility(View.VISIBLE);
                    dayItem.bind(week.get(column));
                } else {
                    // INVISIBLE rather than GONE keeps the cell's width, so the shown cells keep
                    // their columns; the shown days always fill a row from its first cell.
                    dayItem.view.setVisibility(View.INVISIBLE);
                }
            }
        }
    }
}
