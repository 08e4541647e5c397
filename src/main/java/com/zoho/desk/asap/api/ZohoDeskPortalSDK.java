package com.zoho.desk.asap.api;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zoho.accounts.clientframework.ChromeTabActivity;
import com.zoho.accounts.clientframework.IAMErrorCodes;
import com.zoho.desk.asap.api.util.ZohoDeskAPIImpl;

import app.iam.auth.AuthManager;
import app.iam.auth.TokenCallback;
import app.iam.auth.TokenResult;
import app.iam.auth.UrlBuilder;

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
     * Opens the sign-in page of the accounts server in a Custom Tab (toolbar in the given colour), or in a web view
     * where no browser offers one. After the redirect the code is exchanged for a token, then the user's portal
     * profile is fetched and stored, and the callback hears onUserSetSuccess; a refused sign-in reaches onException.
     */
    public void presentLoginScreen(final int color, final ZDPortalCallback.SetUserCallback callback) {
        final ZohoDeskAPIImpl apiImpl = ZohoDeskAPIImpl.getInstance(context);
        apiImpl.checkAndSyncASAPConfig(new ZDPortalCallback.ASAPSyncCallback() {
            @Override
            public void serverHitNeeded() {
            }

            @Override
            public void onASAPSyncSuccess() {
                AuthManager.callback = new TokenCallback() {
                    @Override
                    public void onSuccess(TokenResult result) {
                        apiImpl.baseRepository.getProfileInfo(callback);
                    }

                    @Override
                    public void onError(IAMErrorCodes error) {
                        callback.onException(new ZDPortalException(error.description));
                    }

                    @Override
                    public void onCancel() {
                    }
                };
                apiImpl.getAuthManager();
                Intent intent = new Intent(context, ChromeTabActivity.class);
                intent.putExtra("com.zoho.accounts.url", UrlBuilder.buildAuthUrl(context, null, null));
                intent.putExtra("com.zoho.accounts.color", color);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }

            @Override
            public void onException(ZDPortalException exception) {
                callback.onException(exception);
            }
        });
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
