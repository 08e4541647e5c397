package com.zoho.desk.asap.asap_community;

import android.app.Activity;
import android.content.Intent;

import com.zoho.desk.asap.asap_community.utils.CommunityConfigHolder;
import com.zoho.desk.asap.asap_community.utils.ZDPCommunityConfiguration;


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

    /**
     * Sets what a user may do in the community (as ZDPortalTickets.setConfiguration does for tickets).
     */
    public static void setConfiguration(ZDPCommunityConfiguration configuration) {
        CommunityConfigHolder.getInstance().setConfiguration(configuration);
    }
}
