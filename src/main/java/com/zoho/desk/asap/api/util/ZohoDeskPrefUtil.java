package com.zoho.desk.asap.api.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zoho.desk.asap.api.response.ASAPLocale;
import com.zoho.desk.asap.api.response.DeskUserProfile;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's stored settings: the app credentials given to initDesk, the portal configuration that the config call
 * returns, and the signed-in user's profile.
 */
public class ZohoDeskPrefUtil {

    private static ZohoDeskPrefUtil instance;

    private final SharedPreferences preferences;

    private ZohoDeskPrefUtil(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("ZohoDeskPortalSDK", Context.MODE_PRIVATE);
    }

    public static synchronized ZohoDeskPrefUtil getInstance(Context context) {
        if (instance == null) {
            instance = new ZohoDeskPrefUtil(context);
        }
        return instance;
    }

    /**
     * Keeps the org id and app id. Other credentials than the stored ones make the stored configuration and user
     * belong to another portal, so they are cleared.
     */
    public void checkAndSaveAppCredentials(long orgId, String appId) {
        if (getOrgId() != orgId || !TextUtils.equals(getAppId(), appId)) {
            preferences.edit().clear().putLong("orgId", orgId).putString("appId", appId).apply();
        }
    }

    public long getOrgId() {
        return preferences.getLong("orgId", 0L);
    }

    public String getAppId() {
        return preferences.getString("appId", null);
    }

    /**
     * Stores the portal configuration; its desk key identifies the portal in every later call.
     */
    public void saveConfig(JsonObject config) {
        preferences.edit().putString("config", config.toString()).putBoolean("initFetchDone", true).apply();
    }

    private JsonObject getConfig() {
        String config = preferences.getString("config", null);
        return config == null ? new JsonObject() : new Gson().fromJson(config, JsonObject.class);
    }

    private String getConfigString(String key) {
        JsonObject config = getConfig();
        return config.has(key) && !config.get(key).isJsonNull() ? config.get(key).getAsString() : null;
    }

    public boolean isInitFetchDone() {
        return preferences.getBoolean("initFetchDone", false);
    }

    public String getDeskKey() {
        return getConfigString("deskKey");
    }

    public String getHCId() {
        return getConfigString("hcId");
    }

    /**
     * The portal's own address from the configuration, or null before the configuration is fetched.
     */
    public String getDomain() {
        return getConfigString("domain");
    }

    public void setUserPref(DeskUserProfile profile) {
        preferences.edit().putString("user", new Gson().toJson(profile)).apply();
    }

    public void removeUser() {
        preferences.edit().remove("user").apply();
    }

    private DeskUserProfile getUser() {
        String user = preferences.getString("user", null);
        return user == null ? null : new Gson().fromJson(user, DeskUserProfile.class);
    }

    public boolean isUserSignedIn() {
        return getUser() != null;
    }

    public String getCurrentUserID() {
        DeskUserProfile user = getUser();
        return user == null ? null : user.getId();
    }

    /** The one department the portal is set to, or null for all of them. */
    public String getDepartmentId() {
        return getConfigString("departmentId");
    }

    /** The root categories the knowledge base is limited to, or null for all of them. */
    public List<String> getKBRootCategIds() {
        JsonObject config = getConfig();
        if (!config.has("kbRootCategIds") || config.get("kbRootCategIds").isJsonNull()) {
            return null;
        }
        List<String> ids = new ArrayList<>();
        config.getAsJsonArray("kbRootCategIds").forEach(id -> ids.add(id.getAsString()));
        return ids;
    }

    /**
     * Whether the signed-in user's login has the enhanced scope. Nothing here stores it: the
     * accounts server's scope enhancement is not here, so it reads false and live chat goes as a
     * guest's.
     */
    public boolean isLoggedInAfterScopeEnhanced() {
        return preferences.getBoolean("isLoggedInAfterScopeEnhanced", false);
    }

    public boolean isLiveChatInitiated() {
        return getConfigBoolean("isLiveChatInitiated");
    }

    public boolean isZiaBotEnabled() {
        return getConfigBoolean("isZiaBotEnabled");
    }

    public boolean isZiaGuideEnabled() {
        return getConfigBoolean("isZiaGuideEnabled");
    }

    private boolean getConfigBoolean(String key) {
        JsonObject config = getConfig();
        return config.has(key) && !config.get(key).isJsonNull() && config.get(key).getAsBoolean();
    }

    /** The one community category the portal is set to, or null for all of them. */
    public String getCommunityCategoryId() {
        return getConfigString("communityCategoryId");
    }
    public boolean isKBVisisble() {
        return !getConfig().has("isKBVisible") || getConfigBoolean("isKBVisible");
    }

    public boolean isForumVisible() {
        return !getConfig().has("isForumVisible") || getConfigBoolean("isForumVisible");
    }

    public boolean isHelpCenterPublic() {
        return !getConfig().has("isHelpCenterPublic") || getConfigBoolean("isHelpCenterPublic");
    }

    public boolean showSubmitTicketForGuest() {
        return getConfigBoolean("showSubmitTicketForGuest");
    }

    /** The languages the portal offers, from the configuration's "locales"; empty when it lists none. */
    public List<ASAPLocale> getLocales() {
        JsonObject config = getConfig();
        List<ASAPLocale> locales = new ArrayList<>();
        if (config.has("locales") && config.get("locales").isJsonArray()) {
            config.getAsJsonArray("locales").forEach(locale -> locales.add(new Gson().fromJson(locale, ASAPLocale.class)));
        }
        return locales;
    }

    public boolean isTagsVisible() {
        return !getConfig().has("isTagsVisible") || getConfigBoolean("isTagsVisible");
    }

    /** The key of the {@link ArticleFeedbackFormOnDislike} setting: "show" unless the configuration says otherwise. */
    public String showFeedbackFormOnDislike() {
        String value = getConfigString("showFeedbackFormOnDislike");
        return value != null ? value : ArticleFeedbackFormOnDislike.SHOW.key;
    }

    /** Whether My tickets offers the tickets of the user's accounts. */
    public boolean isAccountsTicketsEnabled() {
        return getConfigBoolean("isAccountsTicketsEnabled");
    }

    /** Whether My tickets offers the tickets the user is copied on, and replies may copy contacts. */
    public boolean isCCTicketsEnabled() {
        return getConfigBoolean("isCCTicketsEnabled");
    }

    /** The portal user's time zone id, or null when the portal gives none. */
    public String getUserTimeZone() {
        return getConfigString("userTimeZone");
    }

    public String getCurrentUserEmailID() {
        DeskUserProfile user = getUser();
        return user == null ? null : user.email;
    }

    public long getCacheClearedTime() {
        return preferences.getLong("cacheClearedTime", 0L);
    }

    public void setCacheClearedTime(long time) {
        preferences.edit().putLong("cacheClearedTime", time).apply();
    }

    public String getCurrentUserName() {
        DeskUserProfile user = getUser();
        return user == null ? null : user.name;
    }

    public String getCurrentUserPhotoURL() {
        DeskUserProfile user = getUser();
        return user == null ? null : user.photoURL;
    }
}
