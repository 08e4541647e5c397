/*
 * Opens a TCP connection to the host and port of a URL and writes one request line to it. The line
 * is built from the product token, a timestamp and every parameter of the credentials. A daemon
 * reader thread then splits the incoming bytes on '\n' and passes each decoded line to the
 * listener. The volatile socket field is the state that close and the reader thread share.
 * Clearing that field in close stops the reader from reporting a close that was asked for.
 */
package wms.protocol.transport;

import com.zoho.messenger.comm.WMSPEXAdapter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import wms.client.state.Timestamp;
import wms.protocol.Token;
import wms.sdk.common.core.auth.token.TransferCallback;

/**
 * The socket of one adapter: opens a connection to the push server, sends the connect request
 * (product, options, credentials, headers) as one line and hands each line the server sends to
 * the listener; the end of the stream closes it.
 */
public class WmsSocket {
    public WMSPEXAdapter.SocketListener listener;
    public long timeout;
    public Hashtable options;
    private volatile Socket socket;

    public boolean isConnected() {
        // Reads the volatile field once, so all three checks test the same socket even if close
        // runs at the same moment.
        Socket s = socket;
        return s != null && s.isConnected() && !s.isClosed();
    }

    public void connect(String url, String topic, Token token, Timestamp timestamp, TransferCallback callback,
                        HashMap headers, Object authInfo, Hashtable authExtras) throws IOException {
        URI uri = URI.create(url);
        int port = uri.getPort() == -1 ? 443 : uri.getPort();
        Socket s = new Socket();
        try {
            // The timeout is cast to int; Socket.connect treats 0 as no timeout.
            s.connect(new InetSocketAddress(uri.getHost(), port), (int) timeout);
        } catch (IOException e) {
            if (listener != null) {
                // A failed connect still reports onClose before the exception is rethrown, so the
                // listener sees the attempt end either way.
                listener.onClose();
            }
            throw e;
        }
        socket = s;
        // A timestamp of "/ws" path with no timestamp and guest credentials gives "CONNECT /ws
        // prd=<token.toString()> config=0 wmsid=…". The parameters follow in HashMap order, which
        // is unspecified.
        StringBuilder request = new StringBuilder("CONNECT ").append(uri.getPath())
                .append(" prd=").append(token).append(" config=").append(timestamp == null ? 0 : timestamp.time);
        if (callback != null) {
            for (Map.Entry<String, String> param : callback.params.entrySet()) {
                request.append(' ').append(param.getKey()).append('=').append(param.getValue());
            }
        }
        OutputStream out = s.getOutputStream();
        out.write(request.append('\n').toString().getBytes(StandardCharsets.UTF_8));
        out.flush();
        if (listener != null) {
            listener.onOpen();
        }
        // Collects bytes until '\n' and decodes each whole line as UTF-8, so a multi-byte
        // character split across reads still arrives intact.
        Thread reader = new Thread(() -> {
            try (InputStream in = s.getInputStream()) {
                ByteArrayOutputStream line = new ByteArrayOutputStream();
                int c;
                while ((c = in.read()) != -1) {
                    if (c == '\n') {
                        if (listener != null) {
                            listener.onMessage(new String(line.toByteArray(), StandardCharsets.UTF_8));
                        }
                        line.reset();
                    } else {
                        line.write(c);
                    }
                }
            } catch (IOException ignored) {
            }
            // The identity check fails after close() or a newer connect has replaced the field, so
            // only a thread whose socket is still current clears it and calls onClose.
            if (socket == s && listener != null) {
                socket = null;
                listener.onClose();
            }
        }, "wms-socket");
        // As a daemon, the thread does not keep the JVM alive while it blocks in read.
        reader.setDaemon(true);
        reader.start();
    }

    public void close() {
        Socket s = socket;
        // The field is cleared before closing, so the reader thread that wakes on the closed
        // stream finds socket != s and stays silent.
        socket = null;
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }
}
