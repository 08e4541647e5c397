/*
 * Pairs one row's DayItem list with the LinearLayout that shows it; the constructor leaves weekRow
 * null, so it must be assigned later.
 */
package app.datepicker.dialog;

import android.widget.LinearLayout;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Groups the day holders for one calendar row.
 */
public final class WeekHolder {
    public final List<DayItem> dayHolders;
    public LinearLayout weekRow;

    public WeekHolder(List<DayItem> dayHolders) {
        Intrinsics.checkNotNullParameter(dayHolders, "dayHolders");
        this.dayHolders = dayHolders;
    }
}
