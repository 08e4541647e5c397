package app.datepicker.dialog;

/**
 * Callback handed to a [MonthViewHolder] for view holders of type T.
 */
public interface HolderCallback<T extends ViewHolderBase> {
}
