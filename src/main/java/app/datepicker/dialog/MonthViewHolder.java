/*
 * Wraps one month's root layout for the calendar RecyclerView. It keeps the month's week holders
 * and the two holder callbacks, along with the header and body views found under the adapter's
 * view ids.
 */
package app.datepicker.dialog;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Holds the week rows of one month together with the header and body views
 * looked up by the adapter's view ids.
 */
public final class MonthViewHolder extends RecyclerView.ViewHolder {
    /**
     * Unlike the other arguments, the callbacks are not null-checked, so either may be null.
     */
    public HolderCallback<ViewHolderBase> endHolderCallback;
    public HolderCallback<ViewHolderBase> startHolderCallback;
    public final View headerView;
    public final View bodyView;
    public ViewHolderBase selectedHolder;
    public ViewHolderBase todayHolder;
    public final List<WeekHolder> weekHolders;
    public CalendarAdapter adapter;

    public MonthViewHolder(CalendarAdapter adapter, ViewGroup rootLayout, List<WeekHolder> weekHolders, HolderCallback<ViewHolderBase> startHolderCallback, HolderCallback<ViewHolderBase> endHolderCallback) {
        super(rootLayout);
        Intrinsics.checkNotNullParameter(adapter, "adapter");
        Intrinsics.checkNotNullParameter(rootLayout, "rootLayout");
        Intrinsics.checkNotNullParameter(weekHolders, "weekHolders");
        this.adapter = adapter;
        this.weekHolders = weekHolders;
        this.startHolderCallback = startHolderCallback;
        this.endHolderCallback = endHolderCallback;
        // Looked up once at construction. findViewById returns null when rootLayout has no view
        // with the given id, so either field can be null.
        this.headerView = rootLayout.findViewById(adapter.headerViewId);
        this.bodyView = rootLayout.findViewById(this.adapter.bodyViewId);
    }
}
