package app.datepicker.dialog;

import android.view.View;

import e.g.c.c;

import i.n_2;
import i.s.c.k_2;

public final class NoopConstraints extends k_2 implements i.s.b.p {
    /**
     * Shared instance. ViewBuilder uses it when mask bit 16384 is set. invoke leaves both
     * arguments untouched.
     */
    public static final NoopConstraints INSTANCE = new NoopConstraints();

    public NoopConstraints() {
        super(2);
    }

    @Override
    public Object invoke(Object o1, Object o2) {
        c constraintSet = (c) o1;
        View view = (View) o2;
        i.s.c.j_2.f(constraintSet, "<anonymous parameter 0>");
        i.s.c.j_2.f(view, "<anonymous parameter 1>");
        return n_2.a;
    }
}
