package app.datepicker.dialog;

import android.view.View;
import android.view.ViewGroup;

import e.g.c.c;

import i.n_2;
import i.s.c.k_2;

public final class BodyConstraints extends k_2 implements i.s.b.p {
    public final DatePickerDialog host;
    public final View bodyView;

    public BodyConstraints(DatePickerDialog host, View bodyView) {
        super(2);
        this.host = host;
        this.bodyView = bodyView;
    }

    /**
     * headerView is checked before any constraint is applied, so a null leaves constraintSet
     * unchanged. datePickerBody is placed against headerView, and bodyView against datePickerBody.
     */
    @Override
    public Object invoke(Object o1, Object o2) {
        c constraintSet = (c) o1;
        View datePickerBody = (View) o2;
        i.s.c.j_2.f(constraintSet, "constraintSet");
        i.s.c.j_2.f(datePickerBody, "datePickerBody");
        int id = datePickerBody.getId();
        ViewGroup headerView = host.headerView;
        if (headerView == null) {
            i.s.c.j_2.n("headerView");
            throw null;
        }
        constraintSet.e(id, 3, headerView.getId(), 4);
        constraintSet.e(bodyView.getId(), 3, datePickerBody.getId(), 4);
        constraintSet.e(bodyView.getId(), 7, 0, 7);
        return n_2.a;
    }
}
