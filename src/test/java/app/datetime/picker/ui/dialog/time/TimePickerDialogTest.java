/*
 * Opens the time picker at 9:30, with false passed as the last argument, and taps the clock face
 * labels and the PM view. It then checks the 12-hour header text and the 24-hour values that the
 * confirm button hands to the callback.
 */
package app.datetime.picker.ui.dialog.time;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Locale;

/** The time picker: an hour and a minute from the clock face and PM come back as 15:45. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TimePickerDialogTest {

    @Test
    public void returnsTheTimePickedOnTheClock() {
        // Fixes the locale so the two-digit header text and the clock labels are predictable.
        Locale.setDefault(Locale.US);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int[] picked = new int[2];
        TimePickerDialog dialog = new TimePickerDialog(activity,
                (view, hour, minute) -> { picked[0] = hour; picked[1] = minute; }, 9, 30, false);
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("09", dialog.hourView.getText().toString());
        assertEquals("30", dialog.minuteView.getText().toString());

        // Label 3 is hour 3; tapping an hour switches the clock into minute mode, which the next
        // assertion checks.
        dialog.clockView.labels.get(3).performClick();
        assertEquals(ClockView.MINUTE_MODE, dialog.clockView.mode);
        // In minute mode label i reads i × 5 minutes, so label 9 is 45.
        assertEquals("45", dialog.clockView.labels.get(9).getText().toString());
        dialog.clockView.labels.get(9).performClick();
        dialog.pmView.performClick();
        // The header stays in 12-hour form: 3 PM still shows "03".
        assertEquals("03", dialog.hourView.getText().toString());
        assertEquals("45", dialog.minuteView.getText().toString());

        dialog.positiveButton.performClick();
        // The callback gets the 24-hour value: 3 PM becomes 15.
        assertArrayEquals(new int[]{15, 45}, picked);
        assertFalse(dialog.isShowing());
    }
}
