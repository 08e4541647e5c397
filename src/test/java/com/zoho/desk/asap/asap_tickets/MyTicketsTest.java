package com.zoho.desk.asap.asap_tickets;

import static com.zoho.desk.asap.api.SdkTestSupport.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zoho.desk.asap.api.PortalCalls;
import com.zoho.desk.asap.api.SdkTestSupport;
import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.ZDPortalTicketsAPI;
import com.zoho.desk.asap.api.response.ASAPAttachmentUploadResponse;
import com.zoho.desk.asap.api.response.Ticket;
import com.zoho.desk.asap.api.response.TicketComment;
import com.zoho.desk.asap.api.util.ZohoDeskPrefUtil;
import com.zoho.desk.asap.asapdemo.MainActivity;
import com.zoho.desk.asap.asapdemo.R;
import com.zoho.desk.asap.asap_tickets.localdata.DeskTicketsDatabase;
import com.zoho.desk.asap.asap_tickets.utils.ZDPTicketConfiguration;
import com.zoho.desk.asap.common.activities.ZDPBaseActivity;
import com.zoho.desk.asap.common.utils.DeskCommonUtil;
import com.zoho.desk.image.ZDZoomableImageView;
import com.zoho.desk.platform.sdk.ui.classic.ItemViewFactory;
import com.zoho.desk.platform.sdk.ui.classic.webview.ZDWebView;

import androidx.recyclerview.widget.RecyclerView;

import app.image.PhotoFrame;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import portalstub.PortalServer;

/**
 * My tickets from the demo's button: MainActivity.launchMyTickets opens the SDK's screens (ZDPortalTickets.show), whose
 * dashboard pages the signed-in user's tickets from the portal stand-in; an empty status tab's Submit Ticket button opens
 * the add-ticket flow. A comment's attachments are named in the
 * conversation and the properties tab, its picture opens in the image preview and its document in a viewer (the
 * preview's download icon in the document writer). A reply's file is kept and shown; a comment keeps its inner blank line; a Tamil edit of a ticket is stored.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PortalCalls.SignedIn.class, instrumentedPackages = "com.zoho.desk.asap.api.util")
public class MyTicketsTest extends SignedInTicketScreens {

    static void await(BooleanSupplier condition) throws InterruptedException {
        SdkTestSupport.await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return condition.getAsBoolean();
        });
    }

    static List<String> texts(View view, List<String> out) {
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    static List<String> screenTexts(ZDPBaseActivity activity) {
        return texts(activity.getWindow().getDecorView(), new ArrayList<>());
    }

    /** Taps the row (the nearest clickable parent) showing the text. */
    public static void tap(ZDPBaseActivity activity, String text) {
        View view = SdkTestSupport.withText(activity.getWindow().getDecorView(), text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private ZDPBaseActivity openMyTickets() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.launchMyTickets(main.findViewById(R.id.bill_board));
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent tickets = shadowOf(main).getNextStartedActivity();
        ZDPBaseActivity screens = Robolectric.buildActivity(ZDPBaseActivity.class, tickets).setup().get();
        await(() -> screenTexts(screens).contains("Street light not working"));
        return screens;
    }

    @Test
    public void myTicketsListsTheSignedInUsersOpenTickets() throws Exception {
        ZDPBaseActivity screens = openMyTickets();
        assertFalse(screenTexts(screens).contains("Road repair"));
        // no sort control over the status tabs: only a search is sorted
        assertNull(shown(screens.getWindow().getDecorView(), "zpSortDownArrow"));
        // the filter is an icon that shows; its screen names its rows, answers and closes back to the list
        View filter = screens.findViewById("zpticketFilter".hashCode());
        assertTrue(filter.getWidth() > 0);
        filter.performClick();
        await(() -> SdkTestSupport.withText(screens.getWindow().getDecorView(), "Done") != null);
        await(() -> screenTexts(screens).containsAll(List.of("Department", "Account")));
        tap(screens, "Done");
        await(() -> SdkTestSupport.withText(screens.getWindow().getDecorView(), "Done") == null);
        assertFalse(screens.isFinishing());
        assertTrue(SdkTestSupport.withText(screens.getWindow().getDecorView(), "Street light not working") != null);
        // the Closed tab shows the closed tickets
        ((View) SdkTestSupport.withText(screens.getWindow().getDecorView(), "Closed").getParent()).performClick();
        await(() -> SdkTestSupport.texts(screens.getWindow().getDecorView()).contains("Water supply irregular"));
    }

    /** Opens the On Hold tab, which the seeded user has no tickets in, and waits for its no-data view. */
    public static void openEmptyOnHoldTab(ZDPBaseActivity screens) throws Exception {
        await(() -> SdkTestSupport.withText(screens.getWindow().getDecorView(), "On Hold") != null);
        ((View) SdkTestSupport.withText(screens.getWindow().getDecorView(), "On Hold").getParent()).performClick();
        await(() -> SdkTestSupport.withText(screens.getWindow().getDecorView(), "No tickets yet") != null);
    }

    @Test
    public void anEmptyStatusTabsButtonOpensTheAddTicketFlow() throws Exception {
        ZDPBaseActivity screens = openMyTickets();
        openEmptyOnHoldTab(screens);
        tap(screens, "Submit Ticket");
        // the add-ticket flow's department chooser
        await(() -> screenTexts(screens).containsAll(List.of("CM Helpline", "Feedback")));
    }

    @Test
    public void aTicketOpensWithItsConversation() throws Exception {
        ZDPBaseActivity screens = openMyTickets();
        tap(screens, "Street light not working");
        await(() -> screenTexts(screens).contains("An electrician will visit tomorrow."));
        assertTrue(screenTexts(screens).contains("Helpline agent"));
        // the ticket's screen covers the list it was pushed over: opaque, its top bar as wide as the window
        View ticket = screens.findViewById("ticketDetailScreen".hashCode());
        assertTrue(ticket.getBackground() != null && ticket.getBackground().getOpacity() == PixelFormat.OPAQUE);
        assertEquals(screens.getWindow().getDecorView().getWidth(), ticket.findViewById("zpToolbar".hashCode()).getWidth());
    }

    @Test
    public void aTicketsPropertiesTabShowsItsFieldValues() throws Exception {
        ZDPBaseActivity screens = openMyTickets();
        tap(screens, "Street light not working");
        await(() -> SdkTestSupport.withText(screens.getWindow().getDecorView(), "Properties") != null);
        // the tab (a tab selects itself on a click)
        ((View) SdkTestSupport.withText(screens.getWindow().getDecorView(), "Properties").getParent()).performClick();
        await(() -> screenTexts(screens).contains("EB-04"));
        // the portal lists the priority field, but the org's ticket screens leave it out (LabelTranslations)
        assertFalse(screenTexts(screens).contains("Priority"));
    }

    @Test
    public void aTamilEditOfThePincodeIsStoredWithTheVisitTimeKept() throws Exception {
        // the ticket's visit time, set from elsewhere
        ZDPortalTicketsAPI.updateTicket(new ZDPortalCallback.TicketDetailsCallback() {
            @Override public void onTicketDetailsCallback(Ticket ticket) { }
            @Override public void onException(ZDPortalException exception) { }
        }, "35665000000200001", new HashMap<>(Map.of("cf", Map.of("cf_visit_time", "2026-02-12T03:00:00.000Z"))), null);
        await(() -> portal.stored("tickets").toString().contains("2026-02-12T03:00:00.000Z"));
        ZDPBaseActivity screens = openMyTickets();
        // as a host app that lets its users update their tickets configures it (the demo keeps that off)
        ZDPortalTickets.setConfiguration(new ZDPTicketConfiguration(true, true, true, true, true, true, false, null));
        tap(screens, "Street light not working");
        await(() -> SdkTestSupport.withText(screens.getWindow().getDecorView(), "Properties") != null);
        ((View) SdkTestSupport.withText(screens.getWindow().getDecorView(), "Properties").getParent()).performClick();
        // the bar's Edit, shown on this page once the ticket is fetched
        await(() -> shown(screens.getWindow().getDecorView(), "zpEditTicketParentHolder") != null);
        shown(screens.getWindow().getDecorView(), "zpEditTicketParentHolder").performClick();
        await(() -> screenTexts(screens).contains(SubmitTicketTest.PINCODE));
        SubmitTicketTest.typeIn(screens, SubmitTicketTest.PINCODE, "600006");
        tap(screens, "Send");
        await(() -> portal.stored("tickets").toString().contains("600006"));
        JsonObject fields = portal.stored("tickets").get(0).getAsJsonObject().getAsJsonObject("customFields");
        assertEquals("600006", fields.get("cf_pincode").getAsString());
        assertEquals("2026-02-12T03:00:00.000Z", fields.get("cf_visit_time").getAsString());
    }

    /** The last view of the type (the newest screen's). */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = view instanceof ViewGroup ? ((ViewGroup) view).getChildCount() - 1 : -1; i >= 0; i--) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private ZDPBaseActivity screens;

    /** Opens the editor from the ticket's bottom bar, types as the editor page reports it, sends; returns the stored item. */
    private JsonElement send(String holder, String type, String content) throws Exception {
        openEditor(holder);
        return typeAndSend(screens, type, content);
    }

    /** Opens the editor from the ticket's bottom bar. */
    private void openEditor(String holder) throws Exception {
        screens = openMyTickets();
        tap(screens, "Street light not working");
        // the bar's action, shown once the ticket is fetched (views take their key's hash as id)
        await(() -> shown(screens.getWindow().getDecorView(), holder) != null);
        // and its conversation, whose first thread a reply quotes
        await(() -> screenTexts(screens).contains("Helpline agent"));
        shown(screens.getWindow().getDecorView(), holder).performClick();
    }

    /** Types in the open editor as its page reports it. */
    private static void type(ZDPBaseActivity screens, String content) throws Exception {
        await(() -> find(screens.getWindow().getDecorView(), ZDWebView.class) != null && screenTexts(screens).contains("Send"));
        ZDWebView webView = find(screens.getWindow().getDecorView(), ZDWebView.class);
        ((ZDWebView.JsBridge) shadowOf(webView).getJavascriptInterface("ZDWebViewNativeHandler")).onContentChanged(content);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types in the open editor as its page reports it, sends; returns the stored item's ticket id. */
    private JsonElement typeAndSend(ZDPBaseActivity screens, String type, String content) throws Exception {
        type(screens, content);
        tap(screens, "Send");
        await(() -> portal.stored("conversations").toString().contains(content));
        // the editor closes back to the ticket
        await(() -> SdkTestSupport.withText(screens.getWindow().getDecorView(), "Send") == null);
        assertFalse(screens.isFinishing());
        for (JsonElement item : portal.stored("conversations")) {
            if (item.toString().contains(content)) {
                assertEquals(type, item.getAsJsonObject().get("type").getAsString());
                return item.getAsJsonObject().get("ticketId");
            }
        }
        return null;
    }

    @Test
    public void aReplyIsStoredOnTheServer() throws Exception {
        openEditor("zpreplyParentHolder");
        // of two files picked on the upload screen, the first is removed once its removal is confirmed; the other goes
        // with the reply: kept with it and shown as its chip
        File removed = new File(screens.getFilesDir(), "pole-note.txt");
        Files.writeString(removed.toPath(), "Lamp post 14.");
        File file = new File(screens.getFilesDir(), "pole.txt");
        Files.writeString(file.toPath(), "Lamp post 14 leans.");
        SubmitTicketTest.openUploadScreen(screens);
        Intent pick = new Intent();
        pick.setClipData(ClipData.newRawUri("", Uri.fromFile(removed)));
        pick.getClipData().addItem(new ClipData.Item(Uri.fromFile(file)));
        SubmitTicketTest.pickFiles(screens, pick);
        await(() -> portal.stored("uploads").toString().contains("pole.txt") && portal.stored("uploads").toString().contains("pole-note.txt"));
        View row = SdkTestSupport.withText(screens.getWindow().getDecorView(), "pole-note.txt");
        while (ItemViewFactory.findViewByKey(row, "attachedFileRemoveIcon") == null) {
            row = (View) row.getParent();
        }
        ItemViewFactory.findViewByKey(row, "attachedFileRemoveIcon").performClick();
        SdkTestSupport.alert("Delete this attachment?").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> SdkTestSupport.withText(screens.getWindow().getDecorView(), "pole-note.txt") == null);
        assertTrue(SdkTestSupport.withText(screens.getWindow().getDecorView(), "pole.txt") != null);
        tap(screens, "Done");
        assertEquals("35665000000200001", typeAndSend(screens, "thread", "The light is still off.").getAsString());
        assertTrue(portal.stored("conversations").toString().contains("\"name\":\"pole.txt\""));
        assertFalse(portal.stored("conversations").toString().contains("pole-note.txt"));
        await(() -> SdkTestSupport.withText(screens.getWindow().getDecorView(), "pole.txt") != null);
        // collapsed, the reply shows its summary
        tap(screens, "Kavya Raman");
        await(() -> SdkTestSupport.withText(screens.getWindow().getDecorView(), "The light is still off.") != null);
    }

    @Test
    public void aCommentEditorHoldingTextAsksToDiscardItOnBack() throws Exception {
        openEditor("zpcommentParentHolder");
        type(screens, "The old board lay near the bus stop till Friday.");
        SdkTestSupport.discardOnBack(screens, "ticketCommentEditorScreen");
        assertFalse(portal.stored("conversations").toString().contains("The old board"));
    }

    @Test
    public void aReplyEditorHoldingItsQuoteAsksToDiscardItOnBack() throws Exception {
        int stored = portal.stored("conversations").size();
        openEditor("zpreplyParentHolder");
        // nothing typed: the editor holds the ticket's description as its quote
        await(() -> find(screens.getWindow().getDecorView(), ZDWebView.class) != null && screenTexts(screens).contains("Send"));
        SdkTestSupport.discardOnBack(screens, "ticketReplyEditorScreen");
        assertEquals(stored, portal.stored("conversations").size());
    }

    @Test
    public void aCommentIsStoredOnTheServer() throws Exception {
        assertEquals("35665000000200001", send("zpcommentParentHolder", "comment", "Please send someone soon.").getAsString());
        // never edited, it shows the day it was made
        String today = DateFormat.getDateInstance(DateFormat.MEDIUM, DeskCommonUtil.getInstance().getLocale()).format(new Date());
        await(() -> screenTexts(screens).contains(today));
    }

    @Test
    public void aCommentKeepsItsInnerBlankLineAndDropsTheLeadingOne() throws Exception {
        openEditor("zpcommentParentHolder");
        // the editor's page reports a leading blank line (dropped) and an inner one (kept)
        type(screens, "<div><br></div>Pole 14 is dark.<div><br></div><div>So is pole 15.</div>");
        tap(screens, "Send");
        await(() -> portal.stored("conversations").toString().contains("So is pole 15."));
        List<JsonElement> stored = portal.stored("conversations").asList();
        assertEquals("Pole 14 is dark.<div><br></div><div>So is pole 15.</div>",
                stored.get(stored.size() - 1).getAsJsonObject().get("content").getAsString());
    }

    @Test
    public void theUsersOwnCommentIsEditedOnTheServer() throws Exception {
        // the user's comment, sent from elsewhere
        ZDPortalTicketsAPI.addComment(new ZDPortalCallback.TicketCommentCallback() {
            @Override public void onTicketComment(TicketComment comment) { }
            @Override public void onException(ZDPortalException exception) { }
        }, "35665000000200001", new HashMap<>(Map.of("content", "It flickers before going off.")), null, true);
        await(() -> portal.stored("conversations").toString().contains("It flickers before going off."));
        ZDPBaseActivity screens = openMyTickets();
        tap(screens, "Street light not working");
        // the newest row, the user's comment, offers its menu
        await(() -> shown(screens.getWindow().getDecorView(), "zpmore") != null);
        shown(screens.getWindow().getDecorView(), "zpmore").performClick();
        await(() -> SdkTestSupport.withText(screens.getWindow().getDecorView(), "Delete") != null);
        tap(screens, "Edit");
        // the action sheet hands on the choice once it has slid away
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        typeAndSend(screens, "comment", "It flickers and then goes off.");
        assertFalse(portal.stored("conversations").toString().contains("It flickers before going off."));
    }

    /** The user's comment carrying a red picture and a PDF, sent from elsewhere; opens the ticket on it. */
    private ZDPBaseActivity openCommentWithAttachments() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File photo = new File(dir, "lamp.png");
        Bitmap red = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        File pdf = new File(dir, "notice.pdf");
        Files.writeString(pdf.toPath(), "%PDF-1.4 Lamp post 14");
        List<String> ids = new ArrayList<>();
        for (File file : List.of(photo, pdf)) {
            ZDPortalTicketsAPI.uploadAttachment(new ZDPortalCallback.UploadAttachmentCallback() {
                @Override public void onAttachmentUploaded(ASAPAttachmentUploadResponse response) { ids.add(response.getId()); }
                @Override public void onException(ZDPortalException exception) { }
            }, file, null);
        }
        await(() -> ids.size() == 2);
        ZDPortalTicketsAPI.addComment(new ZDPortalCallback.TicketCommentCallback() {
            @Override public void onTicketComment(TicketComment comment) { }
            @Override public void onException(ZDPortalException exception) { }
        }, "35665000000200001", new HashMap<>(Map.of("content", "The photo and the notice.", "attachmentIds", ids)), null, true);
        await(() -> portal.stored("conversations").toString().contains("The photo and the notice."));
        ZDPBaseActivity screens = openMyTickets();
        tap(screens, "Street light not working");
        await(() -> SdkTestSupport.withText(screens.getWindow().getDecorView(), "notice.pdf") != null);
        return screens;
    }

    @Test
    public void aCommentsAttachmentsAreNamedInTheConversationAndTheProperties() throws Exception {
        ZDPBaseActivity screens = openCommentWithAttachments();
        assertTrue(SdkTestSupport.withText(screens.getWindow().getDecorView(), "lamp.png") != null);
        ((View) SdkTestSupport.withText(screens.getWindow().getDecorView(), "Properties").getParent()).performClick();
        await(() -> screenTexts(screens).contains("EB-04"));
        // the attachments are the last rows
        View row = SdkTestSupport.withText(screens.getWindow().getDecorView(), "Ticket ID");
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        RecyclerView properties = (RecyclerView) row.getParent();
        properties.scrollToPosition(properties.getAdapter().getItemCount() - 1);
        await(() -> SdkTestSupport.texts(properties).containsAll(List.of("lamp.png", "notice.pdf")));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theImagePreviewDrawsThePictureFromThePortal() throws Exception {
        ZDPBaseActivity screens = openCommentWithAttachments();
        tap(screens, "lamp.png");
        await(() -> {
            PhotoFrame frame = find(screens.getWindow().getDecorView(), PhotoFrame.class);
            return frame != null && frame.isShown() && frame.radialImageView instanceof ZDZoomableImageView
                    && frame.radialImageView.getDrawable() instanceof BitmapDrawable;
        });
        Bitmap shown = ((BitmapDrawable) find(screens.getWindow().getDecorView(), PhotoFrame.class).radialImageView.getDrawable()).getBitmap();
        assertEquals(Color.RED, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
    }

    @Test
    public void theDocumentPagesViewOpensTheDownloadedFileAndTheDownloadIconTheWriter() throws Exception {
        ZDPBaseActivity screens = openCommentWithAttachments();
        tap(screens, "notice.pdf");
        await(() -> SdkTestSupport.withText(screens.getWindow().getDecorView(), "View") != null);
        tap(screens, "View");
        await(() -> shadowOf(screens).peekNextStartedActivity() != null);
        Intent viewer = shadowOf(screens).getNextStartedActivity();
        while (Intent.ACTION_CHOOSER.equals(viewer.getAction())) {
            viewer = viewer.getParcelableExtra(Intent.EXTRA_INTENT);
        }
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("content", viewer.getData().getScheme());
        assertEquals("com.zoho.desk.asap.asapdemo.asap_provider", viewer.getData().getAuthority());
        // the provider's path names the downloaded file, under files/ZDAttachments/
        File downloaded = new File(screens.getFilesDir(), viewer.getData().getPath().replaceFirst("^/[^/]+", "ZDAttachments"));
        assertEquals("%PDF-1.4 Lamp post 14", Files.readString(downloaded.toPath()));
        // the top bar's download icon asks where to save the file
        shown(screens.getWindow().getDecorView(), "zpdownloadicon").performClick();
        await(() -> shadowOf(screens).peekNextStartedActivityForResult() != null);
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, SubmitTicketTest.chosen(shadowOf(screens).getNextStartedActivityForResult().intent).getAction());
    }

    @Test
    public void theConversationPagesOwnBarOpensTheReplyEditor() throws Exception {
        assertEquals("35665000000200001", send("zpreplyholder", "thread", "It is still off tonight.").getAsString());
    }
}
