/*
 * Records a picked month on the dialog. Each call wraps the MonthData's year and monthValue in a
 * new CalendarMonth for currentMonth and writes the year into a shared IntRef, so whoever holds
 * that reference sees the latest choice.
 */
package app.datepicker.dialog;

import calendar.monthheader.data.CalendarMonth;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

public final class MonthSelectAction extends Lambda<Unit> implements Function1<Object, Unit> {
    public final DatePickerDialog datePickerDialog;
    public final Ref.IntRef selectedYear;

    public MonthSelectAction(DatePickerDialog datePickerDialog, Ref.IntRef intRef) {
        super(1);
        this.datePickerDialog = datePickerDialog;
        this.selectedYear = intRef;
    }

    @Override
    public final Unit invoke(Object obj) {
        // Throws ClassCastException unless the argument is a MonthData.
        MonthData month = (MonthData) obj;
        Intrinsics.checkNotNullParameter(month, "month");
        this.datePickerDialog.currentMonth = new CalendarMonth(month.year, month.monthValue);
        this.selectedYear.element = month.year;
        return Unit.INSTANCE;
    }
}
