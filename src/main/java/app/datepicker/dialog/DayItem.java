package app.datepicker.dialog;

import android.view.View;

/**
 * One day cell of a week row: its view and the holder the day binder made for it.
 */
public final class DayItem {
    public final View view;
    public final ViewHolderBase holder;
    public final HolderFactory<ViewHolderBase> binder;

    public DayItem(View view, HolderFactory<ViewHolderBase> binder) {
        this.view = view;
        this.binder = binder;
        this.holder = binder.create(view);
    }

    public void bind(CalendarDay day) {
        binder.bind(holder, day);
    }
}
