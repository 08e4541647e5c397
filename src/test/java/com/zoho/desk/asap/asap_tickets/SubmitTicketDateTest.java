package com.zoho.desk.asap.asap_tickets;

import static com.zoho.desk.asap.asap_tickets.MyTicketsTest.await;
import static com.zoho.desk.asap.asap_tickets.MyTicketsTest.screenTexts;
import static com.zoho.desk.asap.asap_tickets.MyTicketsTest.tap;
import static com.zoho.desk.asap.api.SdkTestSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zoho.desk.asap.api.PortalCalls;
import com.zoho.desk.asap.api.SdkTestSupport;
import com.zoho.desk.asap.api.util.ZohoDeskPrefUtil;
import com.zoho.desk.asap.asapdemo.MainActivity;
import com.zoho.desk.asap.asapdemo.R;
import com.zoho.desk.asap.asap_tickets.localdata.DeskTicketsDatabase;
import com.zoho.desk.asap.common.activities.ZDPBaseActivity;
import com.zoho.desk.platform.sdk.ui.classic.webview.ZDWebView;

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
import java.util.TimeZone;

import app.datepicker.dialog.DatePickerDialog;
import app.datepicker.dialog.DatePickerDialogTest;
import app.datepicker.dialog.MonthViewHolder;
import app.datetime.picker.ui.dialog.time.TimePickerDialog;
import calendar.monthheader.data.CalendarMonth;
import portalstub.PortalServer;

/**
 * The submit-ticket form's date field opens the date picker on the field's month and shows the picked day; its date-time
 * field opens the time picker after the date and shows both; a description and a date-time picked in the app's Tamil are
 * sent, and a send after a refused one stores the picked date.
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

    /** Opens the form as the demo's button does. */
    private static ZDPBaseActivity openForm() throws Exception {
        return SubmitTicketTest.openForm(Robolectric.buildActivity(MainActivity.class).setup().get());
    }

    /** Taps the field under the label. */
    private static TextView tapField(ZDPBaseActivity form, String label) throws Exception {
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
        TextView field = tapField(openForm(), "Incident date");
        Calendar picked = pickThe20th();
        assertEquals(new SimpleDateFormat("dd-MM-yyyy").format(picked.getTime()), field.getText().toString());
    }

    @Test
    public void theDateTimeFieldTakesTheDayThenTheTimePicked() throws Exception {
        TextView field = tapField(openForm(), "Visit time");
        Calendar picked = pickQuarterToFour(pickThe20th());
        // The AM/PM marker is in the language the SDK runs in.
        assertEquals(new SimpleDateFormat("dd-MM-yyyy hh:mm a").format(picked.getTime()), field.getText().toString());
    }

    /** Picks 3:45 in the afternoon on the open time picker; returns the day at that time. */
    private static Calendar pickQuarterToFour(Calendar picked) {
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
        return picked;
    }

    /** The stored ticket with the pincode, or null. */
    private JsonObject ticketWithPincode(String pincode) {
        for (JsonElement ticket : portal.stored("tickets")) {
            if (ticket.toString().contains(pincode)) {
                return ticket.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void aDescriptionAndADateTimePickedInTamilAreSent() throws Exception {
        ZDPBaseActivity form = openForm();
        // the description is a rich-text editor: typed as its page reports it
        ZDWebView description = MyTicketsTest.find(form.getWindow().getDecorView(), ZDWebView.class);
        ((ZDWebView.JsBridge) shadowOf(description).getJavascriptInterface("ZDWebViewNativeHandler"))
                .onContentChanged("The lamp post leans over the road.");
        SubmitTicketTest.typeIn(form, SubmitTicketTest.PINCODE, "600002");
        tapField(form, "Visit time");
        Calendar picked = pickQuarterToFour(pickThe20th());
        tap(form, "Send");
        await(() -> ticketWithPincode("600002") != null);
        JsonObject ticket = ticketWithPincode("600002");
        assertTrue(ticket.get("description").getAsString().contains("The lamp post leans over the road."));
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:00.000'Z'");
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        assertEquals(utc.format(picked.getTime()), ticket.getAsJsonObject("cf").get("cf_visit_time").getAsString());
    }

    @Test
    public void aSendAfterARefusedOneStoresThePickedDate() throws Exception {
        ZDPBaseActivity form = openForm();
        tapField(form, "Incident date");
        Calendar picked = pickThe20th();
        tap(form, "Send");
        await(() -> screenTexts(form).contains(SubmitTicketTest.PINCODE + " cannot be empty"));
        SubmitTicketTest.typeIn(form, SubmitTicketTest.PINCODE, "600003");
        tap(form, "Send");
        await(() -> ticketWithPincode("600003") != null);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(picked.getTime()),
                ticketWithPincode("600003").getAsJsonObject("cf").get("cf_incident_date").getAsString());
    }
}
