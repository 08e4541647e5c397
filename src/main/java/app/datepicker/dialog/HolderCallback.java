package app.datepicker.dialog;

import android.view.View;

/**
 * Callback handed to a [MonthViewHolder] for view holders of type T.
 */
public interface HolderCallback<T extends ViewHolderBase> {
    ViewHolderBase createContainer(View view);

    void bind(ViewHolderBase holder, MonthData month);
}
