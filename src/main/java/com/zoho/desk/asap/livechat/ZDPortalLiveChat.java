/*
 * Entry point for live chat. init stores the context in a lazily created singleton, starts the
 * chat SDK, registers chat data clearing with the portal API's clear-data and authentication
 * hooks, and installs the chat launcher. show works only after init has run. If stored preferences
 * have both the guide and the bot off, it does not open the screen and only syncs the portal
 * configuration with a launch callback. Otherwise it opens the chat activity and then syncs as
 * well.
 */
package com.zoho.desk.asap.livechat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zoho.desk.asap.api.ZohoDeskPortalSDK;
import com.zoho.desk.asap.api.util.ZohoDeskAPIImpl;
import com.zoho.desk.asap.api.util.ZohoDeskPrefUtil;
import com.zoho.desk.asap.common.utils.DeskCommonUtil;
import com.zoho.desk.asap.livechat.util.ChatLaunchCallback;
import com.zoho.desk.asap.livechat.util.ChatUtils;
import com.zoho.desk.asap.livechat.util.LiveChatLauncher;
import com.zoho.desk.conversation.ZDChatSDK;

public class ZDPortalLiveChat {
    public Context context;
    public static ZDPortalLiveChat instance;
    public static boolean isInited;
    public static String userId = "";

    public static void init(Context context){
        getInstance().context = context;
        isInited = true;
        ZDChatSDK.getInstance().init(context, ZohoDeskPortalSDK.Logger.isLogsEnabled());
        // The clearing flag stops the clear-data hook from being registered again on a later init;
        // the authentication hook below has no such guard and is registered on every init while
        // the API instance exists.
        if(ZohoDeskAPIImpl.getInstance() != null && !ChatUtils.isClearingData) {
            ZohoDeskAPIImpl.getInstance().registerClearDataContract(ChatUtils.ChatDataHelper::clearChatData);
            ChatUtils.isClearingData = true;
        }
        if(ZohoDeskAPIImpl.getInstance() != null) {
            ZohoDeskAPIImpl.getInstance().registerAuthenticationContract(ChatUtils.ChatDataHelper::clearLocalData);
        }
        DeskCommonUtil.getInstance().setGcInterface(new LiveChatLauncher());
    }

    public static void show(Activity activity){
        if(isInited){
            ZohoDeskPrefUtil prefUtil = ZohoDeskPrefUtil.getInstance(activity.getApplicationContext());
            if(!prefUtil.isZiaGuideEnabled() && !prefUtil.isZiaBotEnabled()) {
                ZohoDeskPortalSDK.Logger.checkAndLogMessage("Chat not enabled");
                // This branch passes true to the launch callback, and the branch that has already
                // opened the screen passes false.
                ZohoDeskAPIImpl.getInstance(activity.getApplicationContext()).checkAndSyncASAPConfig(
                        new ChatLaunchCallback(true, activity));
            } else {
                activity.startActivity(new Intent(activity.getApplicationContext(), ZDChatActivity.class));
                ZohoDeskAPIImpl.getInstance(activity.getApplicationContext()).checkAndSyncASAPConfig(
                        new ChatLaunchCallback(false, activity));
            }
        } else {
            ZohoDeskPortalSDK.Logger.checkAndLogMessage("ZDPortalLiveChat has to be Initiated");
        }
    }
    public static ChatFragment getChatFragment(){
        return new ChatFragment();
    }
    public static ZDPortalLiveChat getInstance(){
        // The instance is created on first use, without locking.
        if(instance == null){
            instance = new ZDPortalLiveChat();
        }
        return instance;
    }

    public Context getContext() {
        return context;
    }
}
