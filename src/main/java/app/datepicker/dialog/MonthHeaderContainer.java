/*
 * Holds a header row's root view and its month TextView so the binder can set text without looking
 * the view up again. Equality, hash and text form are built from both views, as in a data class.
 */
package app.datepicker.dialog;

import android.view.View;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

public final class MonthHeaderContainer extends ViewHolderBase {
    public final TextView monthName;
    public final View parentView;

    public MonthHeaderContainer(View parentView, TextView monthName) {
        super(parentView);
        Intrinsics.checkNotNullParameter(parentView, "parentView");
        Intrinsics.checkNotNullParameter(monthName, "monthName");
        this.monthName = monthName;
        this.parentView = parentView;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof MonthHeaderContainer)) {
            return false;
        }
        MonthHeaderContainer monthHeaderContainer = (MonthHeaderContainer) other;
        return Intrinsics.areEqual(this.parentView, monthHeaderContainer.parentView) && Intrinsics.areEqual(this.monthName, monthHeaderContainer.monthName);
    }

    @Override
    public int hashCode() {
        // parentView hash * 31 + monthName hash, from the same two fields equals compares.
        return (this.parentView.hashCode() * 31) + this.monthName.hashCode();
    }

    @Override
    public String toString() {
        return new StringBuilder("MonthHeaderContainer(parentView=").append(this.parentView).append(", monthName=").append(this.monthName).append(')').toString();
    }
}
