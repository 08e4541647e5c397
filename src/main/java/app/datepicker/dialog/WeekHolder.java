package app.datepicker.dialog;

import android.widget.LinearLayout;

import java.util.List;

/**
 * Groups the day holders for one calendar row.
 */
public final class WeekHolder {
    public final List<DayItem> dayHolders;
    /**
     * Not set by the constructor; it stays null until assigned.
     */
    public LinearLayout weekRow;

    public WeekHolder(List<DayItem> dayHolders) {
        i.s.c.j_2.f(dayHolders, "dayHolders");
        this.dayHolders = dayHolders;
    }
}
