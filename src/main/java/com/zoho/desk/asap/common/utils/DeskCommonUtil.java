package com.zoho.desk.asap.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.format.DateUtils;

import androidx.core.content.ContextCompat;

import com.zoho.desk.asap.api.util.ZohoDeskPrefUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The SDK screens' shared state and helpers: the portal language, the options and the theme the host app set.
 */
public class DeskCommonUtil {

    private static DeskCommonUtil instance;

    private String language;
    private PortalOptions configuration = new PortalOptions(false, false, false, null);
    private ZDPThemeType themeType = ZDPThemeType.LIGHT;
    private ZDPTheme lightThemeBuilder = new ZDPTheme.Builder(false).build();
    private ZDPTheme darkThemeBuilder = new ZDPTheme.Builder(true).build();

    public static synchronized DeskCommonUtil getInstance() {
        if (instance == null) {
            instance = new DeskCommonUtil();
        }
        return instance;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    /**
     * The portal language the host app set, else the device's.
     */
    public String getLanguage() {
        return TextUtils.isEmpty(language) ? Locale.getDefault().getLanguage() : language;
    }

    public Locale getLocale() {
        return new Locale(getLanguage());
    }

    public void setConfiguration(PortalOptions configuration) {
        this.configuration = configuration;
    }

    public void setThemeType(ZDPThemeType themeType) {
        this.themeType = themeType;
    }

    public void setThemeBuilder(ZDPTheme theme) {
        if (theme.isDarkTheme) {
            darkThemeBuilder = theme;
        } else {
            lightThemeBuilder = theme;
        }
    }

    public boolean isDarkTheme() {
        return themeType == ZDPThemeType.DARK;
    }

    public ZDPTheme getCurrentThemeBuilder() {
        return isDarkTheme() ? darkThemeBuilder : lightThemeBuilder;
    }

    /**
     * A string of the SDK's resources in the portal language.
     */
    public String getString(Context context, int resId) {
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(getLocale());
        return context.createConfigurationContext(config).getString(resId);
    }

    /**
     * A server time (ISO 8601 in UTC, e.g. "2026-12-01T10:00:00.000Z") as this device's local time, "yyyy-MM-dd HH:mm:ss";
     * empty when there is none.
     */
    public String getDisplayTime(Context context, String serverTime) {
        if (TextUtils.isEmpty(serverTime)) {
            return "";
        }
        try {
            SimpleDateFormat server = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
            server.setTimeZone(TimeZone.getTimeZone("UTC"));
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(server.parse(serverTime));
        } catch (ParseException e) {
            return "";
        }
    }

    /**
     * How long ago a local time from getDisplayTime was, e.g. "5 minutes ago"; empty when there is none.
     */
    public String calculateTimeElapsed(Context context, String displayTime) {
        try {
            Date time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(displayTime);
            return DateUtils.getRelativeTimeSpanString(time.getTime(), System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString();
        } catch (ParseException e) {
            return "";
        }
    }

    private ChatLauncher gcInterface;

    public void setGcInterface(ChatLauncher gcInterface) {
        this.gcInterface = gcInterface;
    }

    public ChatLauncher getGcInterface() {
        return gcInterface;
    }

    private int nightModeFlags;

    /**
     * The night bits of the screen's uiMode, kept by the screen that shows the chat.
     */
    public void setNightModeFlags(int nightModeFlags) {
        this.nightModeFlags = nightModeFlags;
    }

    public int getNightModeFlags() {
        return nightModeFlags;
    }
    public Drawable getDrawable(Context context, int resId) {
        return ContextCompat.getDrawable(context, resId);
    }

    /**
     * A string of the SDK's resources in the portal language, formatted with the given arguments.
     */
    public String getString(Context context, int resId, Object... formatArgs) {
        return String.format(getLocale(), getString(context, resId), formatArgs);
    }

    /**
     * The singular string for a count of one, else the plural one, formatted with the count's text (e.g. "1 follower").
     */
    public String getString(Context context, int singularResId, int pluralResId, String countText, int count) {
        return getString(context, count == 1 ? singularResId : pluralResId, countText);
    }

    /**
     * A string resource by its name in the portal language; the text itself when there is no such resource.
     */
    public String getString(Context context, String text) {
        int resId = TextUtils.isEmpty(text) ? 0 : context.getResources().getIdentifier(text, "string", context.getPackageName());
        return resId == 0 ? text : getString(context, resId);
    }

    /**
     * The initial shown in place of a missing photo: the name's first letter, upper case.
     */
    public String getPlaceHolderText(String name) {
        return TextUtils.isEmpty(name) ? "" : name.substring(0, 1).toUpperCase(getLocale());
    }

    public boolean isLanguageChanged(String language) {
        return !TextUtils.equals(language, getLanguage());
    }

    public boolean isSideMenuEnabled() {
        return configuration.isSideMenuEnabled;
    }

    /**
     * The language chooser shows when the host app enables it and the portal offers more than one language.
     */
    public boolean isLangChooserEnabled(Context context) {
        return configuration.isLangChooserEnabled && ZohoDeskPrefUtil.getInstance(context).getLocales().size() > 1;
    }

    public boolean isPoweredByFooterEnabled() {
        return configuration.isPoweredByFooterEnabled;
    }

    /**
     * Live chat as the SDK's home and menu screens start it; set by the chat module.
     */
    public interface ChatInterface {
        boolean isChatAllowedByBusinessHours(Context context);

        void startChat(Activity activity);
    }

    private ChatInterface chatInterface;

    public void setChatInterface(ChatInterface chatInterface) {
        this.chatInterface = chatInterface;
    }

    public ChatInterface getChatInterface() {
        return chatInterface;
    }

    /**
     * Whether the file name has an image extension the screens preview inline.
     */
    public boolean isImg(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return false;
        }
        String ext = fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase(Locale.ENGLISH);
        return ext.equals("jpg") || ext.equals("jpeg") || ext.equals("png") || ext.equals("gif") || ext.equals("bmp") || ext.equals("webp");
    }

    /**
     * A byte count as "512 B", "1.5 KB", "2 MB".
     */
    public static String readableFileSize(long size) {
        if (size <= 0) {
            return "0 B";
        }
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        int group = Math.min((int) (Math.log10(size) / Math.log10(1024)), units.length - 1);
        return new java.text.DecimalFormat("#,##0.#").format(size / Math.pow(1024, group)) + " " + units[group];
    }

    /** Time zone ids the portal may send that this device's time zone data lacks: the id -> the one to use. */
    public final java.util.HashMap<String, String> missingTZ = new java.util.HashMap<>();

    /** A string of the SDK in the SDK's chosen language. */
    public String getLocalisedString(Context context, int resId, Object... formatArgs) {
        return getString(context, resId, formatArgs);
    }

    /** A server time (ISO 8601 in UTC) in milliseconds; 0 when there is none. */
    public static long convertTimeToLong(String serverTime) {
        try {
            SimpleDateFormat server = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
            server.setTimeZone(TimeZone.getTimeZone("UTC"));
            return server.parse(serverTime).getTime();
        } catch (Exception e) {
            return 0L;
        }
    }

    /** The ids of attachments already on the portal, as a reply or comment sends them. */
    public java.util.ArrayList<String> getAttachmentIdsListToSend(java.util.List<com.zoho.desk.asap.api.response.ASAPAttachment> attachments) {
        java.util.ArrayList<String> ids = new java.util.ArrayList<>();
        if (attachments != null) {
            for (com.zoho.desk.asap.api.response.ASAPAttachment attachment : attachments) {
                ids.add(attachment.getId());
            }
        }
        return ids;
    }

    /** The body of a ticket reply (conversationType 0, sent as a draft or not) or of a comment. */
    public java.util.HashMap<String, Object> formDataObjectForTicket(String content, boolean isDraft,
            java.util.Map<Integer, com.zoho.desk.asap.api.response.ASAPAttachmentUploadResponse> attachments, int conversationType) {
        java.util.HashMap<String, Object> data = new java.util.HashMap<>();
        data.put("content", content);
        if (conversationType == 0) {
            data.put("isDraft", isDraft);
            data.put("contentType", "html");
        }
        return data;
    }

    /**
     * The MIME type of a file name from its extension; null when the extension is unknown.
     */
    public String getAttachmentType(String fileName) {
        String ext = fileName == null ? "" : fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase(Locale.ENGLISH);
        return android.webkit.MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
    }

    public abstract static class ImgURLCallback {
        public abstract void onImgURLConstructed(com.bumptech.glide.load.model.GlideUrl imgURLResource);
    }

    /**
     * A portal image's address as Glide loads it; nothing for an image without one.
     */
    public void buildLogoURL(Context context, String url, ImgURLCallback callback) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The portal's API takes the portal id with each call, as the repositories' calls add it.
        if (url.startsWith(com.zoho.desk.asap.api.util.ZohoDeskAPIImpl.getDomainFromResponse(context) + "portal/api/")) {
            url = android.net.Uri.parse(url).buildUpon()
                    .appendQueryParameter("portalId", ZohoDeskPrefUtil.getInstance(context).getDeskKey()).build().toString();
        }
        callback.onImgURLConstructed(new com.bumptech.glide.load.model.GlideUrl(url));
    }

    /**
     * Logs a screen event of the SDK screens; the host app sets no listener for them.
     */
    public void checkAndTriggerEvent(ZDeskEvents.ScreenName screenName, ZDeskEvents.Event event, ZDeskEvents.SourceOfTheEvent source,
                                     ZDeskEvents.ActionName actionName, String targetId, String additionalValues) {
        android.util.Log.d("ZDeskEvents", screenName + " " + event + " " + source + " " + actionName + " " + targetId);
    }

    /**
     * An asset file as JSON; null when it is missing or not JSON.
     */
    public org.json.JSONObject readJSONFromAsset(Context context, String fileName) {
        try (java.io.InputStream in = context.getAssets().open(fileName)) {
            return new org.json.JSONObject(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8));
        } catch (java.io.IOException | org.json.JSONException e) {
            return null;
        }
    }

    public boolean isClipboardDisabled() {
        return false;
    }

    /**
     * The regular and medium typefaces of the SDK's screens; null keeps the platform's fonts.
     */
    public static class FontBuilder {
        public android.graphics.Typeface regular;
        public android.graphics.Typeface medium;
    }

    private FontBuilder fontBuilder;

    public FontBuilder getFontBuilder() {
        return fontBuilder;
    }

    public ZDPTheme getLightThemeBuilder() {
        return lightThemeBuilder;
    }

    public ZDPTheme getDarkThemeBuilder() {
        return darkThemeBuilder;
    }

    public com.zoho.desk.platform.sdk.ui.theme.ZPlatformThemeType getThemeType() {
        return isDarkTheme() ? com.zoho.desk.platform.sdk.ui.theme.ZPlatformThemeType.DARK : com.zoho.desk.platform.sdk.ui.theme.ZPlatformThemeType.LIGHT;
    }

    public void handleShare(String url, Activity activity) {
        android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_SEND).setType("text/plain")
                .putExtra(android.content.Intent.EXTRA_TEXT, url);
        activity.startActivity(android.content.Intent.createChooser(intent, null));
    }

    /**
     * A local time from getDisplayTime as a full date, e.g. "20 Jan 2026"; empty when there is none.
     */
    public String getFullDisplayDate(Context context, String displayTime) {
        try {
            Date time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(displayTime);
            return java.text.DateFormat.getDateInstance(java.text.DateFormat.MEDIUM, getLocale()).format(time);
        } catch (ParseException | NullPointerException e) {
            return "";
        }
    }

    /** A count as shown: "1.2K" from 1200, "3M" from 3000000; a count that is no number as it is. */
    public String getFormattedCount(String count) {
        try {
            long value = Long.parseLong(count);
            return value < 1000 ? count : value < 1000000 ? new java.text.DecimalFormat("#.#").format(value / 1000d) + "K" : new java.text.DecimalFormat("#.#").format(value / 1000000d) + "M";
        } catch (NumberFormatException e) {
            return count;
        }
    }

    public boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    private kotlin.Pair<String, String> formToLoad;

    /**
     * The department and layout ids the submit ticket form opens with (ZDPortalSubmitTicket.configureFormToLoad);
     * null when none is set.
     */
    public kotlin.Pair<String, String> getFormToLoad() {
        return formToLoad;
    }

    public void setFormToLoad(String departmentId, String layoutId) {
        formToLoad = departmentId == null ? null : new kotlin.Pair<>(departmentId, layoutId);
    }

    /** Whole years since a server time (a community member's joining time); 0 when there is none. */
    public int calculateYearElapsed(Context context, String serverTime) {
        try {
            Date time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(getDisplayTime(context, serverTime));
            return (int) ((System.currentTimeMillis() - time.getTime()) / (365L * 24 * 60 * 60 * 1000));
        } catch (ParseException e) {
            return 0;
        }
    }

    /** The body of a community comment: its content and the ids of its uploaded attachments. */
    public java.util.HashMap<String, Object> formDataObjectForTopic(String content, java.util.HashMap<Integer, com.zoho.desk.asap.api.response.ASAPAttachmentUploadResponse> attachments, int conversationType) {
        java.util.HashMap<String, Object> data = new java.util.HashMap<>();
        data.put("content", content);
        java.util.ArrayList<String> ids = new java.util.ArrayList<>();
        for (com.zoho.desk.asap.api.response.ASAPAttachmentUploadResponse attachment : attachments.values()) {
            ids.add(attachment.id);
        }
        data.put("attachmentIds", ids);
        return data;
    }
}
