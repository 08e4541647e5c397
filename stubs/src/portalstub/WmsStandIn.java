package portalstub;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the chat push socket (WMS), which can't be had: accepts connections on 127.0.0.1, reads what the
 * client sends and never pushes anything, so the chat window polls. The SDK reaches it through the adapter's
 * customHost (the setting asap.wms.host).
 */
public class WmsStandIn {
    private final ServerSocket server;
    /** The connect requests received, one line each. */
    public final List<String> requests = new CopyOnWriteArrayList<>();

    private WmsStandIn() throws IOException {
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(this::accept, "wms-stand-in");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public static WmsStandIn start() throws IOException {
        return new WmsStandIn();
    }

    /** host:port, the value for customHost. */
    public String host() {
        return "127.0.0.1:" + server.getLocalPort();
    }

    public void stop() throws IOException {
        server.close();
    }

    private void accept() {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                Thread reader = new Thread(() -> read(socket), "wms-stand-in-client");
                reader.setDaemon(true);
                reader.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void read(Socket socket) {
        try (InputStream in = socket.getInputStream()) {
            StringBuilder line = new StringBuilder();
            int c;
            while ((c = in.read()) != -1) {
                if (c == '\n') {
                    requests.add(line.toString());
                    line.setLength(0);
                } else {
                    line.append((char) c);
                }
            }
        } catch (IOException ignored) {
        }
    }
}
