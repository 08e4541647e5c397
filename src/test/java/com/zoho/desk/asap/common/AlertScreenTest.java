/*
 * Opens two of the SDK's platform screens inside a bare ZDPBaseActivity and captures what each one
 * returns. Each test resets the SDK, initialises ZohoDeskPrefUtil, builds the activity, and
 * registers a fragment result listener under the request key before it inflates the screen. The
 * key given as "reqKey" in the screen's arguments has to match the listener's key, or no result is
 * captured. The bridge is given an empty list of module files in both tests.
 */
package com.zoho.desk.asap.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zoho.desk.asap.api.SdkTestSupport;
import com.zoho.desk.asap.api.util.ZohoDeskPrefUtil;
import com.zoho.desk.asap.common.activities.ZDPBaseActivity;
import com.zoho.desk.asap.common.platform.ZDPortalPlatformDataBridge;
import com.zoho.desk.asap.common.utils.ZDPActionField;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The SDK's alert (AlertDialogDetailsBinder, a native dialog) opened through ZDPBaseActivity shows its title, message
 * and buttons, and its OK returns "zdp_alert_ok" with the caller's arguments under the caller's request key; the
 * SDK's action sheet (ActionMenuDataBinder) lists the caller's menu and returns the tapped entry's id as "selectedMenu".
 */
@RunWith(RobolectricTestRunner.class)
public class AlertScreenTest {

    @Test
    public void alertReturnsTheTappedButton() throws Exception {
        // The reset and ZohoDeskPrefUtil's initialisation both come before the activity is built,
        // so the activity starts on fresh SDK state.
        SdkTestSupport.resetSdk();
        ZohoDeskPrefUtil.getInstance(RuntimeEnvironment.getApplication());
        ZDPBaseActivity activity = Robolectric.buildActivity(ZDPBaseActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ZDPBaseActivity.class)).setup().get();
        List<Bundle> results = new ArrayList<>();
        // Registered before the screen opens, with the activity as lifecycle owner, so a result
        // sent after the tap reaches this list.
        activity.getSupportFragmentManager().setFragmentResultListener("deleteAttachment", activity, (key, result) -> results.add(result));
        Bundle args = new Bundle();
        args.putString("reqKey", "deleteAttachment");
        args.putString("alertTitle", "Delete");
        args.putString("alertMsg", "Remove this file?");
        // An extra argument that is not part of the alert; the test expects it to come back in the
        // result unchanged.
        args.putString("attachmentId", "a1");
        activity.inflatePlatformFragment(new ZDPortalPlatformDataBridge(activity, List.of()), args, "asapAlertDialogScreen");
        // The dialog is shown asynchronously after inflation, so the test polls for it.
        SdkTestSupport.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Delete", shadowOf(alert).getTitle().toString());
        assertEquals("Remove this file?", shadowOf(alert).getMessage().toString());
        // Only the label of the negative button is checked; that button is never clicked.
        assertEquals("Cancel", alert.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // Clicking OK should produce one result whose "alertRes" is "zdp_alert_ok".
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SdkTestSupport.await(() -> !results.isEmpty());
        assertEquals("zdp_alert_ok", results.get(0).getString("alertRes"));
        assertEquals("a1", results.get(0).getString("attachmentId"));
    }

    @Test
    public void actionSheetReturnsTheChosenMenu() throws Exception {
        SdkTestSupport.resetSdk();
        ZohoDeskPrefUtil.getInstance(RuntimeEnvironment.getApplication());
        ZDPBaseActivity activity = Robolectric.buildActivity(ZDPBaseActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ZDPBaseActivity.class)).setup().get();
        List<Bundle> results = new ArrayList<>();
        activity.getSupportFragmentManager().setFragmentResultListener("replyMenu", activity, (key, result) -> results.add(result));
        Bundle args = new Bundle();
        args.putString("reqKey", "replyMenu");
        // The menu goes in as a JSON list of ZDPActionField; the first constructor argument
        // ("edit", "delete") is the id that comes back.
        args.putString("menuData", new com.google.gson.Gson().toJson(List.of(new ZDPActionField("edit", null, "Edit", null),
                new ZDPActionField("delete", null, "Delete", null))));
        activity.inflatePlatformFragment(new ZDPortalPlatformDataBridge(activity, List.of()), args, "asapActionSheetScreen");
        ArrayList<View> delete = new ArrayList<>();
        SdkTestSupport.await(() -> {
            // findViewsWithText appends to the list on every poll; only its first view is used.
            activity.getWindow().getDecorView().findViewsWithText(delete, "Delete", View.FIND_VIEWS_WITH_TEXT);
            return !delete.isEmpty();
        });
        ((View) delete.get(0).getParent()).performClick();
        // Lets the main looper's delayed work run for 100 ms so the result is delivered before it
        // is counted; exactly one result is expected.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(1, results.size());
        assertEquals("delete", results.get(0).getString("selectedMenu"));
    }
}
