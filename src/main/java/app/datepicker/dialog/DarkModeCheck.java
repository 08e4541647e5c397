package app.datepicker.dialog;

import i.s.b.a;
import i.s.c.k_2;

/**
 * Reports whether the dialog's context is in night mode.
 */
public final class DarkModeCheck extends k_2 implements a {
    public final DatePickerDialog host;

    public DarkModeCheck(DatePickerDialog host) {
        super(0);
        this.host = host;
    }

    @Override
    public Object invoke() {
        // 0x30 is Configuration.UI_MODE_NIGHT_MASK and 32 is UI_MODE_NIGHT_YES. Any other night
        // setting reports false.
        return (host.getContext().getResources().getConfiguration().uiMode & 0x30) == 32;
    }
}
