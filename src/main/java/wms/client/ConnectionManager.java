/*
 * Keeps one WMSPEXAdapter per domain in a shared static table and drives that adapter's socket
 * connection. getAdapter creates and stores an adapter on first use, so setHandler, connect and
 * ChatManager.addListener all work on the same instance for a domain. setHandler must run before
 * connect, because connect reads the handler's domain to build the wss URL and casts the handler
 * to PexChatBridge. A new attempt starts only when the socket is not connected and the status is
 * DISCONNECTED, and it moves the status to CONNECTING. isConnected only reads the stored status.
 */
package wms.client;

import android.util.Log;

import com.zoho.messenger.comm.WMSPEXAdapter;
import com.zoho.messenger.comm.WMSPEXAdapter.Status;
import com.zoho.desk.asap.livechat.wms.PexChatBridge;

import wms.client.listener.ConnectionHandler;
import wms.client.state.Timestamp;
import wms.protocol.Token;
import wms.protocol.error.WmsException;
import wms.protocol.transport.WmsSocket;
import wms.sdk.common.core.auth.token.TransferCallback;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Timer;

/**
 * The Class ConnectionManager.
 */
public class ConnectionManager {

    /** The adapters, keyed by domain. */
    public static Hashtable<String, WMSPEXAdapter> adapters;

    static {
        // Created once at class load. Hashtable synchronizes each single get, put or containsKey
        // call.
        ConnectionManager.adapters = new Hashtable<String, WMSPEXAdapter>();
    }

    /**
     * Connect.
     *
     */
    public static void connect(final String domain, final String topic, final TransferCallback callback,
                               final Token token, final Timestamp timestamp, final Hashtable headers) throws WmsException {
        // A null domain makes connect return without doing anything.
        if (domain != null) {
            final WMSPEXAdapter adapter = ConnectionManager.getAdapter(domain);
            // Lazily create the socket and the reconnect timer
            synchronized (adapter.lock) {
                if (adapter.socket == null) {
                    adapter.socket = new WmsSocket();
                    // The listener is an inner class bound to this adapter, so socket events reach
                    // the same adapter.
                    adapter.socket.listener = adapter.new SocketListener(null);
                }
                if (adapter.timer == null) {
                    adapter.timer = new Timer();
                }
            }
            boolean isConnected = false;
            // Any exception from the connectivity check counts as not connected, so a fresh
            // attempt may follow.
            try {
                if (adapter.socket != null) {
                    isConnected = adapter.socket.isConnected();
                }
            } catch (final Exception ex) {
                isConnected = false;
            }
            if (!isConnected) {
                // With a dead socket and status CONNECTING, only the session flag is cleared. The
                // status stays CONNECTING, so the DISCONNECTED branch below starts no new attempt.
                if (adapter.status == Status.CONNECTING) {
                    adapter.sessionOpened = false;
                }
                // RECONNECTED with a dead socket is reset to DISCONNECTED, with the pending
                // reconnect cleared and retries zeroed, so the connect step below runs in this
                // same call.
                if (adapter.status == Status.RECONNECTED) {
                    adapter.reconnectScheduled = false;
                    if (adapter.timer != null) {
                        adapter.timer.cancel();
                        adapter.timer.purge();
                    }
                    adapter.retryCount = 0;
                    adapter.status = Status.DISCONNECTED;
                }
                if (adapter.handler != null) {
                    if (adapter.handler.getDomain().trim().length() == 0) {
                        throw new WmsException("Domain and SubDomain should be given");
                    }
                    final ConnectionHandler handler = adapter.handler;
                    // The handler set for the domain must be a PexChatBridge, or this cast throws
                    // ClassCastException.
                    final PexChatBridge bridge = (PexChatBridge)handler;
                    if (adapter.status == Status.DISCONNECTED) {
                        adapter.status = Status.CONNECTING;
                        adapter.reconnectScheduled = false;
                        adapter.sessionOpened = false;
                        String url = String.valueOf(new StringBuilder("wss").append("://").toString()) + "wms" + "." + adapter.handler.getDomain();
                        if (adapter.customHost != null) {
                            url = String.valueOf(new StringBuilder("wss").append("://").toString()) + adapter.customHost;
                        }
                        // Caller headers are copied after the defaults, so a caller's
                        // Accept-Language or User-Agent replaces them.
                        final HashMap customHeaders = new HashMap();
                        customHeaders.put("Accept-Language", Locale.getDefault().getLanguage());
                        customHeaders.put("User-Agent", System.getProperty("useragent", "AND"));
                        if (headers.size() > 0) {
                            final Hashtable newHeaders = headers;
                            customHeaders.putAll(newHeaders);
                        }
                        adapter.socket.timeout = 60000L;
                        try {
                            // Recorded before prepareConnection so the measured span covers the
                            // whole attempt.
                            adapter.connectStartTime = System.currentTimeMillis();
                            bridge.chatInterface.prepareConnection();
                            adapter.socket.options = adapter.socketOptions;
                            // The endpoint is the base URL plus /pconnect. Token, timestamp,
                            // callback, headers and the adapter's auth data all go to the socket.
                            adapter.socket.connect(String.valueOf(url) + "/" + "p" + "c" + "o" + "n" + "n" + "e" + "c" + "t", null, token, timestamp, callback, customHeaders, adapter.authInfo, adapter.authExtras);
                        }
                        catch (final Exception ex2) {
                            // Connect failures are logged, the status returns to DISCONNECTED and the error is passed on.
                            Log.e("WMSLibrary", Log.getStackTraceString((Throwable)ex2));
                            adapter.status = Status.DISCONNECTED;
                            // String.valueOf turns a null cause message into the text "null".
                            throw new WmsException(String.valueOf(ex2.getMessage()));
                        }
                    }
                } else {
                    // Reached when no handler has been set for this domain.
                    throw new WmsException("Domain and SubDomain should be given");
                }
            }
        }
    }

    /**
     * Checks if is connected.
     *
     * @param domain
     *            the domain
     */
    public static boolean isConnected(final String domain) {
        // Returns false for a null or unknown domain without creating an adapter, unlike
        // getAdapter.
        return domain != null && ConnectionManager.adapters.containsKey(domain) && ConnectionManager.adapters.get(domain).status == Status.CONNECTED;
    }

    /**
     * Sets the handler.
     *
     * @param domain
     *            the domain
     * @param handler
     *            the handler
     */
    public static void setHandler(final String domain, final ConnectionHandler handler) {
        // Creates the adapter if needed, so the handler can be set before any connect.
        final WMSPEXAdapter adapter = getAdapter(domain);
        adapter.handler = handler;
    }

    /**
     * Gets the adapter.
     *
     * @param domain
     *            the domain
     * @return the adapter
     */
    public static WMSPEXAdapter getAdapter(final String domain) {
        WMSPEXAdapter adapter = null;
        // An unseen domain gets a new adapter stored under it, so later calls return that object.
        // A null domain makes Hashtable throw NullPointerException.
        if (ConnectionManager.adapters.containsKey(domain)) {
            adapter = ConnectionManager.adapters.get(domain);
        }
        else {
            adapter = new WMSPEXAdapter();
            ConnectionManager.adapters.put(domain, adapter);
        }
        return adapter;
    }
}
