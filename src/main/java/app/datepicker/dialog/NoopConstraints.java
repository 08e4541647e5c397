/*
 * A constraint function that checks its ConstraintSet and View for null and leaves the set
 * untouched. ViewBuilder falls back to its INSTANCE when bit 16384 of the default mask is set.
 */
package app.datepicker.dialog;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintSet;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class NoopConstraints extends Lambda<Unit> implements Function2<Object, Object, Unit> {
    /**
     * It holds no state, so one shared instance serves every caller.
     */
    public static final NoopConstraints INSTANCE = new NoopConstraints();

    public NoopConstraints() {
        super(2);
    }

    @Override
    public Unit invoke(Object o1, Object o2) {
        ConstraintSet constraintSet = (ConstraintSet) o1;
        View view = (View) o2;
        Intrinsics.checkNotNullParameter(constraintSet, "<anonymous parameter 0>");
        Intrinsics.checkNotNullParameter(view, "<anonymous parameter 1>");
        return Unit.INSTANCE;
    }
}
