package com.zoho.desk.asap.api;

import android.content.Context;
import android.util.Log;

import com.zoho.desk.asap.api.util.ZohoDeskAPIImpl;

import java.util.HashMap;

/**
 * The SDK's entry point for the host app: sets up the portal it talks to and the signed-in user's services.
 */
public class ZohoDeskPortalSDK {

    private static ZohoDeskPortalSDK instance;

    public final Context context;
    public String clientId;
    public String clientSecret;
    public String scope;

    /**
     * The data centres a portal can live in, each with its portal address.
     */
    public enum DataCenter {
        IN("https://portal.in.example/");

        public final String domain;

        DataCenter(String domain) {
            this.domain = domain;
        }
    }

    /**
     * The SDK's log: messages are written while the log tag "ZohoDeskPortalSDK" is enabled at DEBUG.
     */
    public static class Logger {
        private static final String TAG = "ZohoDeskPortalSDK";

        public static boolean isLogsEnabled() {
            return Log.isLoggable(TAG, Log.DEBUG);
        }

        public static void checkAndLogMessage(String message) {
            if (isLogsEnabled() && message != null) {
                Log.d(TAG, message);
            }
        }
    }

    private ZohoDeskPortalSDK(Context context) {
        this.context = context;
    }

    public static synchronized ZohoDeskPortalSDK getInstance(Context context) {
        if (instance == null) {
            instance = new ZohoDeskPortalSDK(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Points the SDK at the portal of the organisation and app, in the given data centre, and fetches its
     * configuration when none is stored.
     */
    public void initDesk(long orgId, String appId, DataCenter dataCenter) {
        ZohoDeskAPIImpl.getInstance(context).initDesk(orgId, appId, dataCenter);
        com.zoho.desk.asap.livechat.ZDPortalLiveChat.init(context);
    }

    /**
     * The OAuth client that signs users in.
     */
    public void setAccountDetails(String clientId, String clientSecret, String scope) {
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.scope = scope;
    }

    public boolean isUserSignedIn() {
        ZohoDeskAPIImpl apiImpl = ZohoDeskAPIImpl.getInstance(context);
        return apiImpl.prefUtil.isUserSignedIn() || apiImpl.isIAMLoggedIn();
    }

    public String getUserId() {
        return ZohoDeskAPIImpl.getInstance(context).prefUtil.getCurrentUserID();
    }

    /**
     * Registers this device's push token for the signed-in user, under the portal's installation id.
     */
    public void enablePush(final String deviceToken) {
        if (!ZohoDeskAPIImpl.checkInit()) {
            return;
        }
        final ZohoDeskAPIImpl apiImpl = ZohoDeskAPIImpl.getInstance(context);
        apiImpl.baseRepository.getInsId(new ZDPortalCallback.InstallationIdCallback() {
            @Override
            public void onInstallationIdDownloaded(HashMap installationId) {
                HashMap<String, String> params = new HashMap<>();
                params.put("insId", String.valueOf(installationId.get("insId")));
                params.put("deviceToken", deviceToken);
                params.put("os", "android");
                apiImpl.baseRepository.registerForPush(new ZDPortalCallback.PushRegisterCallback() {
                    @Override
                    public void onPushRegistered() {
                        Logger.checkAndLogMessage("Push registered");
                    }

                    @Override
                    public void onException(ZDPortalException exception) {
                        Logger.checkAndLogMessage(exception.getErrorMsg());
                    }
                }, true, params);
            }

            @Override
            public void onException(ZDPortalException exception) {
                Logger.checkAndLogMessage(exception.getErrorMsg());
            }
        });
    }
}
