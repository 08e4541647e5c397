/*
 * Callback interface whose instances ChatManager.addListener stores per domain under the CHAT
 * handler type. Implementers must supply all fourteen methods. Every parameter is unnamed and
 * positional, so implementations depend entirely on argument order.
 */
package wms.client.listener;

import wms.client.config.Credentials;

import java.util.ArrayList;
import java.util.Hashtable;

public interface MessageListener
{
    void onSubscribed(final String p0, final String p1, final String p2, final Credentials p3);
    
    void onUnsubscribed(final String p0, final String p1);
    
    void onPublished(final String p0, final String p1, final String p2, final Credentials p3);
    
    void onDeleted(final String p0, final String p1);
    
    /**
     * The flag here is a primitive boolean, so it can never be null.
     */
    void onUpdated(final String p0, final String p1, final String p2, final Object p3, final String p4, final String p5, final String p6, final String p7, final boolean p8, final String p9, final String p10, final Object p11, final String p12, final Hashtable p13);
    
    void onJoined(final String p0, final String p1, final String p2, final String p3);
    
    void onLeft(final String p0, final String p1, final String p2);
    
    void onTyping(final String p0, final String p1, final String p2);
    
    void onRead(final String p0, final String p1);
    
    /**
     * The ArrayList and Hashtable parameters are raw types, so element types are not checked at
     * compile time.
     */
    void onMembersAdded(final String p0, final String p1, final String p2, final ArrayList p3, final String p4, final String p5, final String p6, final Hashtable p7);
    
    void onMembersRemoved(final String p0, final String p1, final String p2, final ArrayList p3, final String p4, final String p5);
    
    void onMessageSent(final String p0, final String p1, final String p2, final String p3, final String p4, final String p5, final Object p6, final String p7, final String p8, final Object p9, final String p10, final String p11, final Object p12);
    
    /**
     * Unlike onUpdated, the flag here is a boxed Boolean and may arrive as null.
     */
    void onMessageEdited(final String p0, final String p1, final String p2, final String p3, final Object p4, final String p5, final String p6, final String p7, final Boolean p8, final String p9, final Object p10, final String p11, final Hashtable p12);
    
    void onMembersUpdated(final String p0, final String p1, final String p2, final ArrayList p3, final String p4, final String p5);
}
