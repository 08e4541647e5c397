package com.zoho.desk.asap.api;

import com.zoho.desk.asap.api.repositorys.DeskBaseAPIRepository;
import com.zoho.desk.asap.api.util.ZohoDeskAPIImpl;
import com.zoho.desk.asap.api.util.ZohoDeskPrefUtil;
import com.zoho.desk.asap.asap_tickets.utils.TicketUtil;
import com.zoho.desk.asap.common.utils.DeskCommonUtil;
import com.zoho.desk.asap.common.utils.ZDPAttachmentUtil;
import com.zoho.desk.asap.common.utils.ZDPCommonUtil;
import com.zoho.desk.platform.sdk.ui.classic.ItemViewFactory;
import com.zoho.desk.platform.sdk.ui.classic.webview.ZDWebView;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.ComponentActivity;

import org.junit.Assert;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import app.iam.auth.AuthDatabase;
import app.iam.auth.AuthManager;
import app.iam.auth.PassDataProvider;
import portalstub.PortalServer;
import java.util.function.BooleanSupplier;

/**
 * Test support: the SDK keeps process-wide singletons, which Robolectric carries from one test to the next.
 */
public final class SdkTestSupport {

    /** The closed local port the build points the SDK at when no stand-in runs. */
    public static final String NO_PORTAL = "http://127.0.0.1:9/";

    public static void resetSdk() throws Exception {
        for (Class<?> type : new Class<?>[]{ZohoDeskAPIImpl.class, ZohoDeskPrefUtil.class, ZohoDeskPortalSDK.class,
                DeskBaseAPIRepository.class, TicketUtil.class, DeskCommonUtil.class}) {
            Field field = type.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        for (Class<?> type : new Class<?>[]{ZDPCommonUtil.class, ZDPAttachmentUtil.class}) {
            Field field = type.getDeclaredField("INSTANCE");
            field.setAccessible(true);
            field.set(null, null);
        }
        // The accounts client's singletons: a user signed in by an earlier test must not carry over.
        AuthManager.instance = null;
        AuthManager.callback = null;
        if (AuthDatabase.database != null) {
            AuthDatabase.database.close();
        }
        AuthDatabase.instance = null;
        PassDataProvider.instance = null;
    }

    /** Starts the portal stand-in on a free port, with the SDK's singletons reset and the SDK pointed at it. */
    public static PortalServer startPortal() throws Exception {
        resetSdk();
        PortalServer portal = PortalServer.start(0);
        System.setProperty(ZohoDeskAPIImpl.DOMAIN_SETTING, portal.url());
        return portal;
    }

    public static void stopPortal(PortalServer portal) {
        System.setProperty(ZohoDeskAPIImpl.DOMAIN_SETTING, NO_PORTAL);
        portal.stop();
    }

    /** Waits up to 30 s for a call answered on OkHttp's threads, running what they post to the main thread. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            ShadowLooper.idleMainLooper();
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }

    /** The texts shown under the view, depth first. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view instanceof TextView && ((TextView) view).length() > 0 && view.isShown()) {
            out.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** The first view of the type under the view, depth first; null when none. */
    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Tells the open article's web view its content has loaded, as its page script does on a device (Robolectric runs none). */
    public static void articleLoaded(View root) throws InterruptedException {
        await(() -> ItemViewFactory.findViewByKey(root, "zparticletitle") instanceof TextView
                && ((TextView) ItemViewFactory.findViewByKey(root, "zparticletitle")).length() > 0);
        ((ZDWebView.JsBridge) Shadows.shadowOf(find(root, ZDWebView.class)).getJavascriptInterface("ZDWebViewNativeHandler")).onContentLoaded();
    }

    /** The first shown view of the key (views take their key's hash as id). */
    public static View shown(View view, String key) {
        if (view.getId() == key.hashCode() && view.isShown()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shown(((ViewGroup) view).getChildAt(i), key);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Taps the shown "Download all" and answers the document writer it opens with a file; once the tick shows, the
     * names of the files in the archive saved there, sorted (uploads finish in any order).
     */
    public static List<String> downloadAll(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        withText(root, "Download all").performClick();
        Intent[] writer = new Intent[1];
        await(() -> {
            ShadowActivity.IntentForResult started = Shadows.shadowOf(activity).getNextStartedActivityForResult();
            writer[0] = started == null ? writer[0] : started.intent;
            return writer[0] != null && Intent.ACTION_CHOOSER.equals(writer[0].getAction());
        });
        File saved = new File(activity.getCacheDir(), "saved.zip");
        Shadows.shadowOf(activity).receiveResult(writer[0], Activity.RESULT_OK, new Intent().setData(Uri.fromFile(saved)));
        await(() -> shown(root, "zpTickIcon") != null);
        try (ZipFile zip = new ZipFile(saved)) {
            return zip.stream().map(ZipEntry::getName).sorted().toList();
        }
    }

    /** The first shown text view under the view holding the text, depth first; null when none. */
    public static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Back in the open editor (the screen of that uid, holding text, a quote or a file) asks to discard it: Cancel keeps
     * the editor, whose top bar's back arrow then asks again, and OK closes it.
     */
    public static void discardOnBack(ComponentActivity activity, String editor) throws InterruptedException {
        activity.getOnBackPressedDispatcher().onBackPressed();
        alert("Discard your changes?").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        ItemViewFactory.findViewByKey(activity.findViewById(editor.hashCode()), "zpback").performClick();
        alert("Discard your changes?").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> activity.findViewById(editor.hashCode()) == null);
    }

    /** The SDK's alert (a native dialog), once shown, asking the message. */
    public static AlertDialog alert(String message) throws InterruptedException {
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        Assert.assertEquals(message, Shadows.shadowOf(alert).getMessage().toString());
        return alert;
    }
}
