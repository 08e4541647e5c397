/*
 * Handles the result of a config sync. When openChatOnSync is set, it opens the chat screen only
 * if isZiaGuideEnabled or isZiaBotEnabled is true in preferences. Exceptions and serverHitNeeded
 * are ignored.
 */
package com.zoho.desk.asap.livechat.util;

import android.app.Activity;
import android.content.Intent;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.ZohoDeskPortalSDK;
import com.zoho.desk.asap.api.util.ZohoDeskAPIImpl;
import com.zoho.desk.asap.api.util.ZohoDeskPrefUtil;
import com.zoho.desk.asap.livechat.ZDChatActivity;

public final class ChatLaunchCallback implements ZDPortalCallback.ASAPSyncCallback {

    public final boolean openChatOnSync;
    public final Activity activity;

    public ChatLaunchCallback(final boolean openChatOnSync, final Activity activity) {
        this.openChatOnSync = openChatOnSync;
        this.activity = activity;
    }

    @Override
    public void onASAPSyncSuccess() {
        if (openChatOnSync) {
            ZohoDeskPrefUtil prefUtil = ZohoDeskPrefUtil.getInstance(activity.getApplicationContext());
            // When both flags are off, the only effect is a log line, and no screen opens.
            if (!prefUtil.isZiaGuideEnabled() && !prefUtil.isZiaBotEnabled()) {
                ZohoDeskPortalSDK.Logger.checkAndLogMessage("Chat not enabled");
            } else {
                activity.startActivity(new Intent(activity.getApplicationContext(), ZDChatActivity.class));
                // The follow-up sync gets a callback with openChatOnSync false, so its success
                // does nothing and cannot open the chat screen a second time.
                ZohoDeskAPIImpl.getInstance(activity.getApplicationContext()).checkAndSyncASAPConfig(new ChatLaunchCallback(false, activity));
            }
        }
    }

    @Override
    public void onException(final ZDPortalException exception) {
    }

    @Override
    public void serverHitNeeded() {}
}
