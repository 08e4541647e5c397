/*
 * Wraps the platform's default TLS socket factory so that a socket from any of the six
 * createSocket overloads, whether unconnected, connected or layered over an existing socket,
 * passes through enableTls before being returned. The constructor builds the delegate from a TLS
 * SSLContext with the default key managers, trust managers and random source. It separately
 * exposes the system's default X509 trust manager in trustManager. Cipher suite queries are
 * answered by the delegate unchanged.
 */
package app.net;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Socket factory that enables only TLSv1.1 and TLSv1.2 on the sockets it creates.
 */
public class TlsSocketFactory extends SSLSocketFactory {
    public SSLSocketFactory delegate;

    public X509TrustManager trustManager;

    public TlsSocketFactory() throws KeyManagementException, NoSuchAlgorithmException, KeyStoreException {
        SSLContext sslContext = SSLContext.getInstance("TLS");

        // Null arguments make the context use the installed default key managers, trust managers
        // and SecureRandom.
        sslContext.init(null, null, null);

        this.delegate = sslContext.getSocketFactory();

        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());

        // A null KeyStore initializes the factory from the system's default trusted certificates.
        trustManagerFactory.init((KeyStore) null);

        // The first trust manager is cast to X509TrustManager, so construction throws
        // ClassCastException if the default provider lists another type first.
        trustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];
    }

    public final Socket enableTls(Socket socket) {
        // Only SSLSocket instances get their protocols narrowed; null or non-SSL sockets are
        // returned untouched, and the same instance passed in is always returned.
        if (socket != null && (socket instanceof SSLSocket)) {
            ((SSLSocket) socket).setEnabledProtocols(new String[] { "TLSv1.1", "TLSv1.2" });
        }

        return socket;
    }

    @Override
    public Socket createSocket() throws IOException {
        Socket socket = delegate.createSocket();

        enableTls(socket);

        return socket;
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException, UnknownHostException {
        Socket socket = delegate.createSocket(host, port);

        enableTls(socket);

        return socket;
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException, UnknownHostException {
        Socket socket = delegate.createSocket(host, port, localHost, localPort);

        enableTls(socket);

        return socket;
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        Socket socket = delegate.createSocket(host, port);

        enableTls(socket);

        return socket;
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        Socket socket = delegate.createSocket(address, port, localAddress, localPort);

        enableTls(socket);

        return socket;
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        // This overload layers TLS over the already connected socket s; with autoClose true,
        // closing the returned socket also closes s.
        Socket socket = delegate.createSocket(s, host, port, autoClose);

        enableTls(socket);

        return socket;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }
}
