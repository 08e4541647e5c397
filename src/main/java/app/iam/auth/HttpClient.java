/*
 * Builds an OkHttp client that follows redirects and, below API 22, limits TLS to 1.2 through
 * TlsSocketFactory. Separately, the static request and post methods make plain HttpURLConnection
 * calls. request appends the query, sets headers, connects, reads the stream that matches the
 * status code, and disconnects in finally. It returns null instead of throwing on any exception or
 * when the stream is missing, so callers must check for null before reading body.
 */
package app.iam.auth;

import android.os.Build;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.TlsVersion;

public class HttpClient {
    public static HttpClient instance;
    public OkHttpClient client;

    public HttpClient() {
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.followRedirects(true);
        clientBuilder.followSslRedirects(true);

        // Older platforms need TLS 1.2 enabled explicitly
        if (Build.VERSION.SDK_INT < 22) {
            try {
                SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
                // getDefaultTrustManager can return null. In that case the context is initialized
                // with the platform default trust managers, and the factory is set without an
                // explicit trust manager.
                if (null != TlsSocketFactory.getDefaultTrustManager()) {
                    sslContext.init(null, new TrustManager[]{TlsSocketFactory.getDefaultTrustManager()}, null);
                    clientBuilder.sslSocketFactory(new TlsSocketFactory(sslContext.getSocketFactory()), TlsSocketFactory.getDefaultTrustManager());
                } else {
                    sslContext.init(null, null, null);
                    clientBuilder.sslSocketFactory(new TlsSocketFactory(sslContext.getSocketFactory()));
                }
                // The list holds a TLS 1.2-only copy of the modern spec, the compatible TLS spec,
                // and cleartext so plain http URLs are still allowed.
                ConnectionSpec.Builder builder = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS);
                builder.tlsVersions(TlsVersion.TLS_1_2);
                ConnectionSpec tlsSpec = builder.build();
                List<ConnectionSpec> connectionSpecs = new ArrayList<>();
                connectionSpecs.add(tlsSpec);
                connectionSpecs.add(ConnectionSpec.COMPATIBLE_TLS);
                connectionSpecs.add(ConnectionSpec.CLEARTEXT);
                clientBuilder.connectionSpecs(connectionSpecs);
            } catch (Exception e) {
                Log.e("OkHttpTLSCompat", "Error while setting TLS 1.2", e);
            }
        }
        this.client = clientBuilder.build();
    }

    /**
     * str is the base URL and map supplies request headers. If query is non-null, it is passed
     * through queryAsSent and appended after a question mark. isPost switches the method to POST;
     * otherwise the connection keeps its default GET.
     */
    public static HttpResponse request(String str, String query, Map<String, String> map, boolean isPost) {
        HttpURLConnection httpURLConnection = null;
        try {
            if (null != query) {
                str += "?" + f.c.a.c.t.f_2.queryAsSent(query);
            }
            // The query may carry tokens or secrets, so only the part before it is logged
            String loggedUrl = str.contains("?") ? str.substring(0, str.indexOf('?')) : str;
            httpURLConnection = (HttpURLConnection) new URL(str).openConnection();
            httpURLConnection.setDoInput(true);
            httpURLConnection.setDoOutput(true);
            if (isPost) {
                httpURLConnection.setRequestMethod("POST");
            }
            if (!(null == map || map.isEmpty())) {
                Iterator iterator = map.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry key = (Map.Entry) iterator.next();
                    httpURLConnection.setRequestProperty((String) key.getKey(), (String) key.getValue());
                }
            }
            httpURLConnection.connect();
            InputStream inputStream;
            // Only status 200 reads the input stream. Any other code, including 201 or 204, takes
            // the failure branch and reads the error stream, which may be null and then yields a
            // null result.
            if (httpURLConnection.getResponseCode() != 200) {
                Logger.logDebug("Failed response from " + loggedUrl);
                inputStream = httpURLConnection.getErrorStream();
            } else {
                Logger.logDebug("Success response from " + loggedUrl);
                inputStream = httpURLConnection.getInputStream();
            }
            if (null == inputStream) {
                return null;
            }
            StringBuilder stringBuilder = new StringBuilder();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            // readLine drops line breaks, so a multi-line body comes back joined into one line.
            // Only its length is logged, not its content.
            while (true) {
                String readLine = bufferedReader.readLine();
                if (null == readLine)
                    break;
                stringBuilder.append(readLine);
            }
            bufferedReader.close();
            inputStream.close();
            Logger.logDebug("Response from HttpUrlConnection of length " + stringBuilder.length());
            // The header map is passed in, but HttpResponse keeps only the body.
            HttpResponse iamServerResponse = new HttpResponse(stringBuilder.toString(), httpURLConnection.getHeaderFields());
            return iamServerResponse;
        } catch (Exception exception) {
            Logger.logDebug("Exception while getting data");
            exception.printStackTrace();
            return null;
        } finally {
            if (null != httpURLConnection) {
                httpURLConnection.disconnect();
            }
        }
    }

    /**
     * Sends a POST with the query still in the URL; no request body is written.
     */
    public static HttpResponse post(String str, String query, Map<String, String> map) {
        return request(str, query, map, true);
    }

    public static class HttpResponse {

        public String body;

        public HttpResponse(String body, Map<String, List<String>> headers) {
            this.body = body;
        }

    }

}
