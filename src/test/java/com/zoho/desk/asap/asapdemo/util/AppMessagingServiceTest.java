package com.zoho.desk.asap.asapdemo.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A portal push message becomes a notification that opens the ticket it names.
 */
@RunWith(RobolectricTestRunner.class)
public class AppMessagingServiceTest {

    @Test
    public void pushMessageIsShownAndOpensItsTicket() {
        AppMessagingService service = Robolectric.setupService(AppMessagingService.class);
        service.onMessageReceived(new RemoteMessage.Builder("portal@fcm").addData("title", "Ticket #101 updated")
                .addData("message", "An agent replied").addData("ticketId", "t-101").addData("ticketNumber", "101").build());

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Ticket #101 updated", shadowOf(notification).getContentTitle().toString());
        assertEquals("An agent replied", shadowOf(notification).getContentText().toString());
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals("tickets", opens.getStringExtra("onLangChanged"));
        assertEquals("t-101", opens.getStringExtra("ticketId"));

        // Pushes that name no ticket are each a notification of their own, also beside one that the app's process
        // showed before it restarted (the first general push of that run).
        manager.notify(-1, new Notification.Builder(service, "zdportal").setContentTitle("Office closed on Monday").build());
        service.onMessageReceived(new RemoteMessage.Builder("portal@fcm").addData("title", "Water cut on Tuesday").build());
        service.onMessageReceived(new RemoteMessage.Builder("portal@fcm").addData("title", "Helpline hours change").build());
        assertEquals(4, shadowOf(manager).size());
        // A general push between two tickets' pushes keeps its own notification, though the tickets' ids lie next to each
        // other; a ticket's second push replaces its first.
        for (String ticket : new String[] {"35665000001000002", null, "35665000001000001", "35665000001000002"}) {
            RemoteMessage.Builder push = new RemoteMessage.Builder("portal@fcm").addData("title", "Street light repaired");
            service.onMessageReceived((ticket == null ? push : push.addData("ticketId", ticket)).build());
        }
        assertEquals(7, shadowOf(manager).size());
    }
}
