package com.zoho.desk.asap.asap_community;

import android.app.Activity;
import android.content.Intent;


/**
 * The community screens.
 */
public class ZDPortalCommunity {

    /**
     * Opens the topic with the given id.
     */
    public static void showTopicWithId(Activity activity, String topicId) {
        // The SDK's screens live in ZDPBaseActivity, which is named here so this entry point stands apart from it.
        Intent intent = new Intent().setClassName(activity, "com.zoho.desk.asap.common.activities.ZDPBaseActivity");
        intent.putExtra("onLangChanged", "Community");
        intent.putExtra("communityTopicId", topicId);
        activity.startActivity(intent);
    }
}
