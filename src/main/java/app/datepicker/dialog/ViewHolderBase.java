package app.datepicker.dialog;

import android.view.View;

/**
 * Base ViewHolder: just retains the root view.
 */
public class ViewHolderBase {
    public final View rootView;

    /**
     * Subclasses such as DayHolder look up their child views from this root.
     */
    public ViewHolderBase(View view) {
        i.s.c.j_2.f(view, "view");
        this.rootView = view;
    }
}
