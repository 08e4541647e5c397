/*
 * Stacks the dialog vertically inside a ConstraintSet. When invoked with the set and the
 * date-picker body view, it places that body below the host's header and the captured bodyView
 * below the body, with bodyView's end pinned to the parent's end. The host's headerView must
 * already be assigned, or the call throws.
 */
package app.datepicker.dialog;

import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintSet;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class BodyConstraints extends Lambda<Unit> implements Function2<Object, Object, Unit> {
    public final DatePickerDialog host;
    public final View bodyView;

    public BodyConstraints(DatePickerDialog host, View bodyView) {
        super(2);
        this.host = host;
        this.bodyView = bodyView;
    }

    @Override
    public Unit invoke(Object o1, Object o2) {
        ConstraintSet constraintSet = (ConstraintSet) o1;
        View datePickerBody = (View) o2;
        Intrinsics.checkNotNullParameter(constraintSet, "constraintSet");
        Intrinsics.checkNotNullParameter(datePickerBody, "datePickerBody");
        int id = datePickerBody.getId();
        ViewGroup headerView = host.headerView;
        if (headerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("headerView");
            throw null;
        }
        // In ConstraintSet, 3 is TOP, 4 is BOTTOM, 7 is END and 0 is the parent id, so this puts
        // the body's top at the header's bottom.
        constraintSet.connect(id, 3, headerView.getId(), 4);
        constraintSet.connect(bodyView.getId(), 3, datePickerBody.getId(), 4);
        constraintSet.connect(bodyView.getId(), 7, 0, 7);
        return Unit.INSTANCE;
    }
}
