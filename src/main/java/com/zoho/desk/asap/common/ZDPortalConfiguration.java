package com.zoho.desk.asap.common;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.service.notification.StatusBarNotification;

import androidx.core.app.NotificationCompat;

import com.zoho.desk.asap.common.utils.DeskCommonUtil;
import com.zoho.desk.asap.common.utils.ZDPTheme;
import com.zoho.desk.asap.common.utils.ZDPThemeType;
import com.zoho.desk.asap.common.utils.PortalOptions;

import java.util.Map;

/**
 * The host app's settings for the SDK's screens: language, options, theme type and theme colours.
 */
public class ZDPortalConfiguration {

    public static void setLanguage(String language) {
        DeskCommonUtil.getInstance().setLanguage(language);
    }

    public static void setConfiguration(PortalOptions configuration) {
        DeskCommonUtil.getInstance().setConfiguration(configuration);
    }

    public static void setThemeType(ZDPThemeType themeType) {
        DeskCommonUtil.getInstance().setThemeType(themeType);
    }

    /**
     * A dark builder themes the dark screens, any other the light ones.
     */
    public static void setThemeBuilder(ZDPTheme theme) {
        DeskCommonUtil.getInstance().setThemeBuilder(theme);
    }

    /**
     * Shows a portal push message (its "title" and "message") as a notification that opens the ticket it names
     * ("ticketId", "ticketNumber"), or My tickets.
     */
    public static void handleNotification(Context context, Map<String, String> data, int icon) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(new NotificationChannel("zdportal", "Helpdesk", NotificationManager.IMPORTANCE_DEFAULT));
        Intent intent = new Intent().setClassName(context, "com.zoho.desk.asap.common.activities.ZDPBaseActivity")
                .putExtra("onLangChanged", "tickets")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String ticketId = data.get("ticketId");
        if (ticketId != null) {
            intent.putExtra("singleNotif", true).putExtra("ticketId", ticketId).putExtra("ticketNumber", data.get("ticketNumber"));
        }
        // A ticket's pushes share the notification tagged with the ticket's id. A push without a ticket is untagged and
        // takes an id below every shown untagged one's, so that it replaces none, also one shown before the app's
        // process restarted.
        int id = ticketId == null ? -1 : ticketId.hashCode();
        for (StatusBarNotification shown : ticketId == null ? manager.getActiveNotifications() : new StatusBarNotification[0]) {
            id = shown.getTag() == null ? Math.min(id, shown.getId() - 1) : id;
        }
        PendingIntent open = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        manager.notify(ticketId, id, new NotificationCompat.Builder(context, "zdportal")
                .setSmallIcon(icon)
                .setContentTitle(data.get("title"))
                .setContentText(data.get("message"))
                .setContentIntent(open)
                .setAutoCancel(true)
                .build());
    }
}
