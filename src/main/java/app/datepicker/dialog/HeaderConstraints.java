/*
 * Lays the dialog out side by side inside a ConstraintSet. The host's header fills the start
 * column from the parent's top to its bottom. The date-picker body and the captured bodyView are
 * stacked in the remaining space: the body on top, and bodyView pinned to the parent's bottom and
 * end. Each read of headerView throws if the host has not assigned it yet.
 */
package app.datepicker.dialog;

import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintSet;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class HeaderConstraints extends Lambda<Unit> implements Function2<Object, Object, Unit> {
    public final DatePickerDialog host;
    public final View bodyView;

    public HeaderConstraints(DatePickerDialog host, View bodyView) {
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

        ViewGroup headerView = host.headerView;
        if (headerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("headerView");
            throw null;
        }
        // Constants: 3 is top, 4 is bottom, 6 is start, 7 is end, and 0 is the parent id.
        constraintSet.connect(headerView.getId(), 4, 0, 4);

        headerView = host.headerView;
        if (headerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("headerView");
            throw null;
        }
        constraintSet.connect(headerView.getId(), 3, 0, 3);

        headerView = host.headerView;
        if (headerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("headerView");
            throw null;
        }
        constraintSet.connect(headerView.getId(), 6, 0, 6);

        int datePickerBodyId = datePickerBody.getId();
        headerView = host.headerView;
        if (headerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("headerView");
            throw null;
        }
        // The body's start follows the header's end, so the header's width decides where the right
        // column begins.
        constraintSet.connect(datePickerBodyId, 6, headerView.getId(), 7);

        constraintSet.connect(datePickerBody.getId(), 7, 0, 7);
        constraintSet.connect(datePickerBody.getId(), 3, 0, 3);
        // The body's bottom meets bodyView's top, which chains the two vertically.
        constraintSet.connect(datePickerBody.getId(), 4, bodyView.getId(), 3);

        // bodyView is anchored to the parent's bottom-end corner.
        constraintSet.connect(bodyView.getId(), 4, 0, 4);
        constraintSet.connect(bodyView.getId(), 7, 0, 7);
        return Unit.INSTANCE;
    }
}
