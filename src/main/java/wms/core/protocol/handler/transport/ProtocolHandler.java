/*
 * Closes the socket if one is set; with a null socket disconnect does nothing.
 */
package wms.core.protocol.handler.transport;

import wms.protocol.transport.WmsSocket;

/**
 * Closes the adapter's socket.
 */
public class ProtocolHandler {
    public WmsSocket socket;

    public void disconnect() {
        if (socket != null) {
            socket.close();
        }
    }
}
