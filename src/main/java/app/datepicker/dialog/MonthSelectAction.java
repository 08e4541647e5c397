package app.datepicker.dialog;

import calendar.monthheader.data.CalendarMonth;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

/**
 * Runs when a month is picked and updates the dialog's current month.
 */
public final class MonthSelectAction extends Lambda<Unit> implements Function1<Object, Unit> {
    public final DatePickerDialog calendarView;
    /**
     * The shared IntRef lets the caller read the stored value after invoke returns.
     */
    public final Ref.IntRef selectedMonth;

    public MonthSelectAction(DatePickerDialog datePickerDialog, Ref.IntRef intRef) {
        super(1);
        this.calendarView = datePickerDialog;
        this.selectedMonth = intRef;
    }

    @Override
    public final Unit invoke(Object obj) {
        MonthData month = (MonthData) obj;
        Intrinsics.checkNotNullParameter(month, "month");
        DatePickerDialog datePickerDialog = this.calendarView;
        // Replaces currentMonth rather than mutating it.
        datePickerDialog.currentMonth = new CalendarMonth(month.year, month.monthValue);
        this.selectedMonth.element = month.year;
        return Unit.INSTANCE;
    }
}
