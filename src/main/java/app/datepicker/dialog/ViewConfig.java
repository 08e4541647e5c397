/*
 * An immutable bundle of optional view factories for the calendar: a per-day factory called with a
 * View, header and footer suppliers for each month, and a month view class name. Any of the four
 * may be null, and equals, hashCode and toString all treat null as an ordinary value.
 */
package app.datepicker.dialog;

import android.view.View;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * View factories for day cells and month headers/footers, plus an optional
 * month view class name.
 */
public final class ViewConfig {
    /**
     * Has the same shape as DayViewFactory, which takes a View and returns the day cell.
     */
    public final Function1<View, View> dayView;
    public final Function0<View> monthFooterView;
    public final Function0<View> monthHeaderView;
    /**
     * Only stored, compared and printed here.
     */
    public final String monthViewClass;

    public ViewConfig(Function1<? super View, ? extends View> dayView, Function0<? extends View> monthHeaderView, Function0<? extends View> monthFooterView, String monthViewClass) {
        // The casts only drop the wildcard variance; with erased generics they add no runtime
        // check.
        this.dayView = (Function1<View, View>) dayView;
        this.monthHeaderView = (Function0<View>) monthHeaderView;
        this.monthFooterView = (Function0<View>) monthFooterView;
        this.monthViewClass = monthViewClass;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ViewConfig)) return false;
        ViewConfig other = (ViewConfig) o;
        // Intrinsics.areEqual treats two nulls as equal and otherwise defers to equals.
        if (!Intrinsics.areEqual(this.dayView, other.dayView)) return false;
        if (!Intrinsics.areEqual(this.monthHeaderView, other.monthHeaderView)) return false;
        if (!Intrinsics.areEqual(this.monthFooterView, other.monthFooterView)) return false;
        if (!Intrinsics.areEqual(this.monthViewClass, other.monthViewClass)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        Function1<View, View> dayView = this.dayView;
        // A null field contributes 0, the same convention that Objects.hashCode uses.
        int hash = (dayView == null ? 0 : dayView.hashCode()) * 31;
        Function0<View> monthHeaderView = this.monthHeaderView;
        int hash2 = (hash + (monthHeaderView == null ? 0 : monthHeaderView.hashCode())) * 31;
        Function0<View> monthFooterView = this.monthFooterView;
        int hash3 = (hash2 + (monthFooterView == null ? 0 : monthFooterView.hashCode())) * 31;
        String monthViewClass = this.monthViewClass;
        return hash3 + (monthViewClass != null ? monthViewClass.hashCode() : 0);
    }

    @Override
    public String toString() {
        return new StringBuilder("ViewConfig(dayView=").append(this.dayView).append(", monthHeaderView=").append(this.monthHeaderView).append(", monthFooterView=").append(this.monthFooterView).append(", monthViewClass=").append(this.monthViewClass).append(')').toString();
    }
}
