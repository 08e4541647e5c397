package app.datepicker.dialog;

import android.view.View;
import android.view.ViewGroup;

import e.g.c.c;

import i.n_2;
import i.s.c.k_2;

public final class HeaderConstraints extends k_2 implements i.s.b.p {
    public final DatePickerDialog host;
    public final View bodyView;

    public HeaderConstraints(DatePickerDialog host, View bodyView) {
        super(2);
        this.host = host;
        this.bodyView = bodyView;
    }

    /**
     * headerView is re-read from host before each use. If it is null at any read, the call ends in
     * an exception. Any constraints already applied to constraintSet stay applied. datePickerBody
     * is anchored to headerView's id, and bodyView to datePickerBody's id, so all three ids must
     * be set.
     */
    @Override
    public Object invoke(Object o1, Object o2) {
        c constraintSet = (c) o1;
        View datePickerBody = (View) o2;
        i.s.c.j_2.f(constraintSet, "constraintSet");
        i.s.c.j_2.f(datePickerBody, "datePickerBody");

        ViewGroup headerView = host.headerView;
        if (headerView == null) {
            i.s.c.j_2.n("headerView");
            throw null;
        }
        constraintSet.e(headerView.getId(), 4, 0, 4);

        headerView = host.headerView;
        if (headerView == null) {
            i.s.c.j_2.n("headerView");
            throw null;
        }
        constraintSet.e(headerView.getId(), 3, 0, 3);

        headerView = host.headerView;
        if (headerView == null) {
            i.s.c.j_2.n("headerView");
            throw null;
        }
        constraintSet.e(headerView.getId(), 6, 0, 6);

        int datePickerBodyId = datePickerBody.getId();
        headerView = host.headerView;
        if (headerView == null) {
            i.s.c.j_2.n("headerView");
            throw null;
        }
        constraintSet.e(datePickerBodyId, 6, headerView.getId(), 7);

        constraintSet.e(datePickerBody.getId(), 7, 0, 7);
        constraintSet.e(datePickerBody.getId(), 3, 0, 3);
        constraintSet.e(datePickerBody.getId(), 4, bodyView.getId(), 3);

        constraintSet.e(bodyView.getId(), 4, 0, 4);
        constraintSet.e(bodyView.getId(), 7, 0, 7);
        return n_2.a;
    }
}
