package app.datepicker.dialog;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

/**
 * Base ViewHolder: just retains the root view.
 */
public class ViewHolderBase {
    public final View rootView;

    /**
     * Subclasses such as DayHolder look up their child views from this root.
     */
    public ViewHolderBase(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        this.rootView = view;
    }
}
