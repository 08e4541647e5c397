package com.zoho.desk.asap.asap_tickets;

import static com.zoho.desk.asap.asap_tickets.MyTicketsTest.await;
import static com.zoho.desk.asap.asap_tickets.MyTicketsTest.screenTexts;
import static com.zoho.desk.asap.api.SdkTestSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zoho.desk.asap.api.PortalCalls;
import com.zoho.desk.asap.api.SdkTestSupport;
import com.zoho.desk.asap.api.util.ZohoDeskPrefUtil;
import com.zoho.desk.asap.asapdemo.MainActivity;
import com.zoho.desk.asap.asapdemo.R;
import com.zoho.desk.asap.asap_tickets.localdata.DeskTicketsDatabase;
import com.zoho.desk.asap.common.activities.ZDPBaseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import app.datepicker.dialog.DatePickerDialog;
import app.datepicker.dialog.DatePickerDialogTest;
import app.datepicker.dialog.MonthViewHolder;
import app.datetime.picker.ui.dialog.time.TimePickerDialog;
import calendar.monthheader.data.CalendarMonth;
import portalstub.PortalServer;

/**
 * The submit-ticket form's date field opens the date picker on the field's month and shows the picked day; its date-time
 * field opens the time picker after the date and shows both.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PortalCalls.SignedIn.class, instrumentedPackages = "com.zoho.desk.asap.api.util")
public class SubmitTicketDateTest extends SignedInTicketScreens {

    /** The first clickable text view in the view: the field the date picker is set on. */
    private static TextView clickableText(View view) {
        if (view instanceof TextView && view.hasOnClickListeners()) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = clickableText(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Opens the form as the demo's button does and taps the field under the label. */
    private static TextView tapField(String label) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.launchSubmitTicket(main.findViewById(R.id.bill_board));
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        ZDPBaseActivity form = Robolectric.buildActivity(ZDPBaseActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        await(() -> screenTexts(form).contains(label));
        View row = withText(form.getWindow().getDecorView(), label);
        while (clickableText(row) == null) {
            row = (View) row.getParent();
        }
        TextView field = clickableText(row);
        field.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return field;
    }

    /** Checks the date picker opened on this month and picks its 20th; returns that day. */
    private static Calendar pickThe20th() {
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        Calendar today = Calendar.getInstance();
        CalendarMonth month = new CalendarMonth(today.get(Calendar.YEAR), today.get(Calendar.MONTH));
        assertEquals(month, picker.currentMonth);
        MonthViewHolder page = (MonthViewHolder) picker.calendarView.findViewHolderForAdapterPosition(picker.calendarView.positionOf(month));
        DatePickerDialogTest.dayCell(page, 20).performClick();
        picker.positiveButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        today.set(Calendar.DAY_OF_MONTH, 20);
        return today;
    }

    @Test
    public void theDateFieldTakesTheDayPickedInThePicker() throws Exception {
        TextView field = tapField("Incident date");
        Calendar picked = pickThe20th();
        assertEquals(new SimpleDateFormat("dd-MM-yyyy").format(picked.getTime()), field.getText().toString());
    }

    @Test
    public void theDateTimeFieldTakesTheDayThenTheTimePicked() throws Exception {
        TextView field = tapField("Visit time");
        Calendar picked = pickThe20th();
        TimePickerDialog clock = (TimePickerDialog) ShadowDialog.getLatestDialog();
        assertTrue(clock.isShowing());
        // 3 on the hour face, then 45 on the minute face, in the afternoon.
        clock.clockView.labels.get(3).performClick();
        clock.clockView.labels.get(9).performClick();
        clock.pmView.performClick();
        clock.positiveButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        picked.set(Calendar.HOUR_OF_DAY, 15);
        picked.set(Calendar.MINUTE, 45);
        // The AM/PM marker is in the language the SDK runs in.
        assertEquals(new SimpleDateFormat("dd-MM-yyyy hh:mm a").format(picked.getTime()), field.getText().toString());
    }
}
