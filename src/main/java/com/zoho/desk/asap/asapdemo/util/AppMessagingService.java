/*
 * Firebase messaging service that forwards each received message's data payload to the portal
 * SDK's notification handling, using the launcher icon; new tokens are not acted on here.
 */
package com.zoho.desk.asap.asapdemo.util;

import android.content.Context;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.zoho.desk.asap.asapdemo.R;
import com.zoho.desk.asap.common.ZDPortalConfiguration;

import com.google.firebase.messaging.RemoteMessage;

public final class AppMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage message) {
        Context c = getApplicationContext();
        ZDPortalConfiguration.handleNotification(c, message.getData(), R.mipmap.ic_launcher);
    }

    @Override
    public void onNewToken(String token) {
    }
}
