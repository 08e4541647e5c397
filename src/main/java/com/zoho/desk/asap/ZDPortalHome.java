package com.zoho.desk.asap;

import android.app.Activity;
import android.content.Intent;

/**
 * The SDK's home screen: a card for each module the portal allows.
 */
public class ZDPortalHome {

    public static void show(Activity activity) {
        // The SDK's screens live in ZDPBaseActivity, which is named here so this entry point stands apart from it.
        Intent intent = new Intent().setClassName(activity, "com.zoho.desk.asap.common.activities.ZDPBaseActivity");
        intent.putExtra("onLangChanged", "home");
        activity.startActivity(intent);
    }
}
