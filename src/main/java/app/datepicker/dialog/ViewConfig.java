package app.datepicker.dialog;

import android.view.View;

import i.s.b.a;
import i.s.b.l_2;

import app.util.text.StringHelpers;

/**
 * View factories for day cells and month headers/footers, plus an optional
 * month view class name.
 */
public final class ViewConfig {
    public final l_2<View, View> dayView;
    public final a<View> monthFooterView;
    public final a<View> monthHeaderView;
    public final String monthViewClass;

    /**
     * Every argument may be null. The casts only change generic types and do no runtime check, so
     * a factory must still return a View.
     */
    public ViewConfig(l_2<? super View, ? extends View> dayView, a<? extends View> monthHeaderView, a<? extends View> monthFooterView, String monthViewClass) {
        this.dayView = (l_2<View, View>) dayView;
        this.monthHeaderView = (a<View>) monthHeaderView;
        this.monthFooterView = (a<View>) monthFooterView;
        this.monthViewClass = monthViewClass;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ViewConfig)) return false;
        ViewConfig other = (ViewConfig) o;
        if (!i.s.c.j_2.b(this.dayView, other.dayView)) return false;
        if (!i.s.c.j_2.b(this.monthHeaderView, other.monthHeaderView)) return false;
        if (!i.s.c.j_2.b(this.monthFooterView, other.monthFooterView)) return false;
        if (!i.s.c.j_2.b(this.monthViewClass, other.monthViewClass)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // A null field counts as 0, which matches equals treating two nulls as equal. Fields
        // combine as (h * 31 + next) in declaration order.
        l_2<View, View> dayView = this.dayView;
        int hash = (dayView == null ? 0 : dayView.hashCode()) * 31;
        a<View> monthHeaderView = this.monthHeaderView;
        int hash2 = (hash + (monthHeaderView == null ? 0 : monthHeaderView.hashCode())) * 31;
        a<View> monthFooterView = this.monthFooterView;
        int hash3 = (hash2 + (monthFooterView == null ? 0 : monthFooterView.hashCode())) * 31;
        String monthViewClass = this.monthViewClass;
        return hash3 + (monthViewClass != null ? monthViewClass.hashCode() : 0);
    }

    @Override
    public String toString() {
        return StringHelpers.newBuilderFrom("ViewConfig(dayView=").append(this.dayView).append(", monthHeaderView=").append(this.monthHeaderView).append(", monthFooterView=").append(this.monthFooterView).append(", monthViewClass=").append(this.monthViewClass).append(')').toString();
    }
}
