package app.datepicker.dialog;

import android.view.View;

/**
 * Creates the holder of a day cell view and binds a day to it.
 */
public interface HolderFactory<T extends ViewHolderBase> {
    T create(View view);

    void bind(T holder, CalendarDay day);
}
