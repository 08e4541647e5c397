/*
 * Meets the shared ChatLauncher contract by passing the given activity straight to
 * ZDPortalLiveChat.show.
 */
package com.zoho.desk.asap.livechat.util;

import android.app.Activity;

import com.zoho.desk.asap.common.utils.ChatLauncher;
import com.zoho.desk.asap.livechat.ZDPortalLiveChat;

public final class LiveChatLauncher implements ChatLauncher {

    @Override
    public void launch(Activity activity) {
        ZDPortalLiveChat.show(activity);
    }
}
