package app.datepicker.dialog;

/**
 * Keeps host because DayHolder's constructor requires a DatePickerDialog.
 */
public final class DayHolderFactory implements HolderFactory<DayHolder> {
    public final DatePickerDialog host;

    public DayHolderFactory(DatePickerDialog host) {
        this.host = host;
    }
}
