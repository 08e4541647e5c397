/*
 * Holds the mutable state of one socket connection. The inner SocketListener, an inner class,
 * writes the state and reads handler, socket and customListener. Opening and closing set status
 * and sessionOpened before the connection handler is told. Frames go only to customListener.
 * stopConnection clears the reconnect flag and cancels the timer.
 */
package com.zoho.messenger.comm;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Timer;

import wms.client.listener.ConnectionHandler;
import wms.client.listener.CustomMessageListener;
import wms.client.listener.MessageListener;
import wms.core.protocol.handler.transport.ProtocolHandler;
import wms.protocol.transport.WmsSocket;

/**
 * The state of one socket connection (one a wmsId): its socket, status, connection handler and
 * message listeners.
 */
public class WMSPEXAdapter {

    public enum Status { CONNECTING, CONNECTED, DISCONNECTED, RECONNECTED }

    public ConnectionHandler handler;
    public final Hashtable<String, ArrayList<MessageListener>> handlers = new Hashtable<>();
    public final Hashtable<String, ArrayList<MessageListener>> listeners = new Hashtable<>();
    public CustomMessageListener customListener;
    /**
     * Stays DISCONNECTED until onOpen runs.
     */
    public Status status = Status.DISCONNECTED;
    public final Object lock = new Object();
    public WmsSocket socket;
    public Timer timer;
    public boolean sessionOpened;
    public boolean reconnectScheduled;
    public int retryCount;
    /** host[:port] of the socket server; the setting asap.wms.host points it at a stand-in. */
    public String customHost = System.getProperty("asap.wms.host");
    public long connectStartTime;
    public Hashtable socketOptions = new Hashtable();
    public Object authInfo;
    public Hashtable authExtras = new Hashtable();
    public final Client client = new Client();

    public static class Client {
        public ProtocolHandler protocolHandler = new ProtocolHandler();
    }

    /**
     * Only the timer and the reconnect flag are reset; the socket, status and session flag are
     * left as they are.
     */
    public void stopConnection() {
        reconnectScheduled = false;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Told by the socket when it opens, closes or delivers a frame.
     */
    public class SocketListener {
        public SocketListener(Object unused) {
        }

        public void onOpen() {
            status = Status.CONNECTED;
            sessionOpened = true;
            // The protocol handler takes the socket current when the socket opens, so a socket
            // assigned afterwards reaches it only at the next open.
            client.protocolHandler.socket = socket;
            if (handler != null) {
                handler.onOpen();
            }
        }

        public void onClose() {
            status = Status.DISCONNECTED;
            sessionOpened = false;
            if (handler != null) {
                handler.onClose();
            }
        }

        /**
         * Without a customListener, the frame is not passed on anywhere.
         */
        public void onMessage(Object msg) {
            if (customListener != null) {
                customListener.onCustomMessage(msg);
            }
        }
    }
}
