/*
 * A no-argument function object that rereads the host dialog's resource configuration on every
 * call.
 */
package app.datepicker.dialog;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Reports whether the dialog's context is in night mode.
 */
public final class DarkModeCheck extends Lambda<Boolean> implements Function0<Boolean> {
    public final DatePickerDialog host;

    public DarkModeCheck(DatePickerDialog host) {
        super(0);
        this.host = host;
    }

    @Override
    public Boolean invoke() {
        // 0x30 masks the night bits of uiMode, and 32 is the night-yes value.
        return (host.getContext().getResources().getConfiguration().uiMode & 0x30) == 32;
    }
}
