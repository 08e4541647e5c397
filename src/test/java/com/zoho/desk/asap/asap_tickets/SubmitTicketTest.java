package com.zoho.desk.asap.asap_tickets;

import static com.zoho.desk.asap.asap_tickets.MyTicketsTest.await;
import static com.zoho.desk.asap.asap_tickets.MyTicketsTest.screenTexts;
import static com.zoho.desk.asap.asap_tickets.MyTicketsTest.tap;
import static com.zoho.desk.asap.api.SdkTestSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.gson.JsonElement;
import com.zoho.desk.asap.api.PortalCalls;
import com.zoho.desk.asap.api.SdkTestSupport;
import com.zoho.desk.asap.api.util.ZohoDeskPrefUtil;
import com.zoho.desk.asap.asapdemo.MainActivity;
import com.zoho.desk.asap.asapdemo.R;
import com.zoho.desk.asap.asap_tickets.localdata.DeskTicketsDatabase;
import com.zoho.desk.asap.asap_tickets.utils.TicketUtil;
import com.zoho.desk.asap.common.activities.ZDPBaseActivity;
import com.zoho.desk.platform.sdk.ui.classic.ItemViewFactory;
import com.zoho.desk.platform.sdk.ui.classic.webview.ZDWebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import portalstub.PortalServer;

/**
 * Submit a ticket from the demo's button: MainActivity.launchSubmitTicket opens the configured department's form
 * (ZDPortalSubmitTicket.show), which refuses an empty mandatory field and then creates the ticket on the portal
 * stand-in with the prefilled subject, telling the demo's TicketsListener and opening its preview; the portal's validation
 * rule refuses its pincode; two files picked on the upload screen are uploaded and start the new ticket's conversation
 * with its description, whose "Download all" saves them in one archive; two files picked alone under one name go and are saved under two names; the upload screen states its limits, and a first camera shot on a fresh install is uploaded.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PortalCalls.SignedIn.class, instrumentedPackages = "com.zoho.desk.asap.api.util")
public class SubmitTicketTest extends SignedInTicketScreens {

    /** The stored tickets with the prefilled subject and the pincode. */
    private int ticketsWithPincode(String pincode) {
        int count = 0;
        for (JsonElement ticket : portal.stored("tickets")) {
            if (ticket.toString().contains(pincode) && ticket.toString().contains("\"Grievance\"")) {
                count++;
            }
        }
        return count;
    }

    /** The text field in the view, if any. */
    private static EditText editText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = editText(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    // The org's labels are shown in Tamil and English (LabelTranslations).
    static final String PINCODE = "அஞ்சல் குறியீடு / Pincode";

    static ZDPBaseActivity openForm(MainActivity main) throws Exception {
        // once the app has its ticket form (TicketFormDownloadCallback: the fields shown and the subject prefilled)
        await(() -> !TicketUtil.getInstance().departmentLayoutMap.isEmpty());
        main.launchSubmitTicket(main.findViewById(R.id.bill_board));
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent submit = shadowOf(main).getNextStartedActivity();
        ZDPBaseActivity form = Robolectric.buildActivity(ZDPBaseActivity.class, submit).setup().get();
        await(() -> screenTexts(form).contains(PINCODE));
        return form;
    }

    /** Types the value in the text field of the row labelled so. */
    static void typeIn(ZDPBaseActivity form, String label, String value) {
        View row = withText(form.getWindow().getDecorView(), label);
        while (editText(row) == null) {
            row = (View) row.getParent();
        }
        editText(row).setText(value);
    }

    @Test
    public void theFormRefusesAnEmptyPincodeThenCreatesTheTicket() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ZDPBaseActivity form = openForm(main);
        int counted = main.getTicketsCount();

        tap(form, "Send");
        await(() -> screenTexts(form).contains(PINCODE + " cannot be empty"));
        assertEquals(0, ticketsWithPincode("600001"));

        typeIn(form, PINCODE, "600001");
        tap(form, "Send");
        await(() -> ticketsWithPincode("600001") == 1);
        await(() -> main.getTicketsCount() == counted + 1);
        // the signed-in user is taken on to the new ticket's preview
        await(() -> withText(form.getWindow().getDecorView(), "Send") == null && screenTexts(form).contains("Comment"));
        // created now ("0 minutes ago", once the header is fetched); its properties page lists the pincode given
        await(() -> screenTexts(form).contains("0 நிமிடங்களுக்கு முன்"));
        // sent without a description or files: no empty first thread
        await(() -> screenTexts(form).contains("No conversations yet"));
        ViewPager2 pager = MyTicketsTest.find(form.getWindow().getDecorView(), ViewPager2.class);
        pager.setCurrentItem(1, false);
        await(() -> withText(pager, "Ticket ID") != null);
        View fields = withText(pager, "Ticket ID");
        while (!(fields instanceof RecyclerView)) {
            fields = (View) fields.getParent();
        }
        ((RecyclerView) fields).scrollToPosition(((RecyclerView) fields).getAdapter().getItemCount() - 1);
        await(() -> SdkTestSupport.texts(pager).contains("600001"));
    }

    /** Opens the upload screen from the open editor's attachment row. */
    static void openUploadScreen(ZDPBaseActivity form) throws Exception {
        await(() -> SdkTestSupport.shown(form.getWindow().getDecorView(), "zpattachmentholder") != null);
        SdkTestSupport.shown(form.getWindow().getDecorView(), "zpattachmentholder").performClick();
        await(() -> withText(form.getWindow().getDecorView(), "Files") != null);
    }

    /** Taps the upload screen's action; returns the chooser it starts. */
    private static Intent startAction(ZDPBaseActivity form, String action) {
        tap(form, action);
        shadowOf(Looper.getMainLooper()).idle();
        // the platform's chooser (after the form's own start and the upload screen's request for the storage
        // permission, for its recent pictures)
        Intent started;
        do {
            started = shadowOf(form).getNextStartedActivityForResult().intent;
        } while (!Intent.ACTION_CHOOSER.equals(started.getAction()));
        return started;
    }

    /** The intent the chooser offers. */
    static Intent chosen(Intent chooser) {
        while (Intent.ACTION_CHOOSER.equals(chooser.getAction())) {
            chooser = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        }
        return chooser;
    }

    /** Taps the upload screen's Files and answers its file picker with the pick. */
    static void pickFiles(ZDPBaseActivity form, Intent pick) {
        Intent started = startAction(form, "Files");
        assertEquals(Intent.ACTION_GET_CONTENT, chosen(started).getAction());
        shadowOf(form).receiveResult(started, Activity.RESULT_OK, pick);
    }

    @Test
    public void theUploadScreenStatesItsLimitsAndUploadsAFirstCameraShot() throws Exception {
        ZDPBaseActivity form = openForm(Robolectric.buildActivity(MainActivity.class).setup().get());
        openUploadScreen(form);
        assertTrue(screenTexts(form).contains("You can add up to 50 attachments, 20 MB each"));
        // a pick of more than 10 files is refused, as the toast says
        Intent eleven = new Intent();
        eleven.setClipData(ClipData.newRawUri("", Uri.parse("content://media/1")));
        for (int i = 2; i <= 11; i++) {
            eleven.getClipData().addItem(new ClipData.Item(Uri.parse("content://media/" + i)));
        }
        pickFiles(form, eleven);
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("You can attach up to 10 files at a time", ShadowToast.getTextOfLatestToast());
        // the camera writes its shot to the file the upload screen gives it, under files/ZDAttachments/ (none yet)
        Intent started = startAction(form, "Camera");
        Intent camera = chosen(started);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File shot = new File(form.getFilesDir(), output.getPath().replaceFirst("^/[^/]+", "ZDAttachments"));
        Files.writeString(shot.toPath(), "a photo of lamp post 14");
        shadowOf(form).receiveResult(started, Activity.RESULT_OK, new Intent());
        await(() -> portal.stored("uploads").toString().contains(shot.getName()));
    }

    @Test
    public void aFilePickedOnTheUploadScreenIsUploadedAndSentWithTheTicket() throws Exception {
        ZDPBaseActivity form = openForm(Robolectric.buildActivity(MainActivity.class).setup().get());
        typeIn(form, PINCODE, "600004");
        ((ZDWebView.JsBridge) shadowOf(MyTicketsTest.find(form.getWindow().getDecorView(), ZDWebView.class))
                .getJavascriptInterface("ZDWebViewNativeHandler")).onContentChanged("Lamp post 14 leans over the road.");
        // two files in one pick
        File file = new File(form.getFilesDir(), "notice.txt");
        Files.writeString(file.toPath(), "Lamp post 14 leans.");
        File photo = new File(form.getFilesDir(), "pole.txt");
        Files.writeString(photo.toPath(), "A photo of it.");
        openUploadScreen(form);
        Intent pick = new Intent();
        pick.setClipData(ClipData.newRawUri("", Uri.fromFile(file)));
        pick.getClipData().addItem(new ClipData.Item(Uri.fromFile(photo)));
        pickFiles(form, pick);
        await(() -> withText(form.getWindow().getDecorView(), "notice.txt") != null);
        await(() -> portal.stored("uploads").toString().contains("pole.txt"));
        tap(form, "Done");
        await(() -> withText(form.getWindow().getDecorView(), "notice.txt") == null);
        tap(form, "Send");
        await(() -> ticketsWithPincode("600004") == 1);
        // the new ticket's conversation starts with the description and both files
        await(() -> screenTexts(form).containsAll(List.of("notice.txt", "pole.txt")));
        ZDWebView first = (ZDWebView) ItemViewFactory.findViewByKey(form.getWindow().getDecorView(), "zpthreadcontent");
        shadowOf(first).getWebViewClient().onPageFinished(first, null);
        assertTrue(shadowOf(first).getLastEvaluatedJavascript().contains("Lamp post 14 leans over the road."));
        // its "Download all" saves both files in one archive
        assertEquals(List.of("notice.txt", "pole.txt"), SdkTestSupport.downloadAll(form));
    }

    @Test
    public void twoFilesPickedAloneUnderOneNameAreSentAndDownloadedUnderTwoNames() throws Exception {
        ZDPBaseActivity form = openForm(Robolectric.buildActivity(MainActivity.class).setup().get());
        typeIn(form, PINCODE, "600005");
        openUploadScreen(form);
        // a picker that allows many files hands a single file as clip data of one item
        for (File folder : List.of(form.getFilesDir(), form.getCacheDir())) {
            File file = new File(folder, "notice.txt");
            Files.writeString(file.toPath(), "Lamp post 14 leans.");
            int before = portal.stored("uploads").size();
            Intent pick = new Intent();
            pick.setClipData(ClipData.newRawUri("", Uri.fromFile(file)));
            pickFiles(form, pick);
            await(() -> portal.stored("uploads").size() == before + 1
                    && SdkTestSupport.shown(form.getWindow().getDecorView(), "zpProgressView") == null);
        }
        tap(form, "Done");
        await(() -> withText(form.getWindow().getDecorView(), "notice.txt") == null);
        tap(form, "Send");
        await(() -> ticketsWithPincode("600005") == 1);
        await(() -> withText(form.getWindow().getDecorView(), "Download all") != null);
        assertEquals(List.of("1_notice.txt", "notice.txt"), SdkTestSupport.downloadAll(form));
    }

    @Test
    public void thePortalsValidationRuleRefusesItsPincode() throws Exception {
        ZDPBaseActivity form = openForm(Robolectric.buildActivity(MainActivity.class).setup().get());
        typeIn(form, PINCODE, "000000");
        tap(form, "Send");
        await(() -> screenTexts(form).contains("Enter a valid pincode"));
        assertEquals(0, ticketsWithPincode("000000"));
    }
}
