package com.zoho.desk.asap.api;

import android.os.Build;

import com.zoho.desk.asap.api.util.APIProviderUtil;
import com.zoho.desk.asap.api.util.ZohoDeskAPIImpl;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Builds a fresh client builder on every call, with logging, headers, timeouts and, where a cache
 * directory exists, its one shared cache.
 */
public class ZohoNetworkProvider {

    private static Cache sharedCache;

    public static synchronized OkHttpClient.Builder getClientBuilder() {
        final HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String str) {
                ZohoDeskPortalSDK.Logger.checkAndLogMessage(str);
            }
        });
        // BASIC logs only request and response lines, never headers or bodies.
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        Cache cache = null;
        if (ZohoDeskAPIImpl.getNetworkCacheDir() != null) {
            // Set only when a cache directory exists; the size argument is 5 * 1024 * 1024 =
            // 5,242,880. Every client shares the directory's one cache: OkHttp's caches must not
            // share a directory (two calls at once failed on a file that the other cache removed).
            if (sharedCache == null || !sharedCache.directory().equals(ZohoDeskAPIImpl.getNetworkCacheDir())) {
                sharedCache = new Cache(ZohoDeskAPIImpl.getNetworkCacheDir(), 5 * 1024 * 1024);
            }
            cache = sharedCache;
        }
        final OkHttpClient.Builder okBuilder = new OkHttpClient.Builder();
        // All three timeout fields get the same two-minute value.
        okBuilder.connectTimeout(2L, TimeUnit.MINUTES);
        okBuilder.readTimeout(2L, TimeUnit.MINUTES);
        okBuilder.writeTimeout(2L, TimeUnit.MINUTES);
        // This logger is added unconditionally; messages reach the SDK logger through
        // checkAndLogMessage.
        okBuilder.addInterceptor(httpLoggingInterceptor);
        okBuilder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                // Rebuilds the request with the same url, method, body and tags plus the extra headers
                Request request = chain.request();
                HttpUrl url = request.url();
                String method = request.method();
                RequestBody body = request.body();
                Headers.Builder headersBuilder = request.headers().newBuilder();
                // An IllegalArgumentException on any header skips the headers after it, and the
                // request is still sent.
                try {
                    headersBuilder.add("user-agent", app.net.UserAgent.getUserAgent());
                    headersBuilder.add("referer", APIProviderUtil.getReferer());
                    headersBuilder.add("X-ZOHO-SERVICE", "asap-android");
                } catch (IllegalArgumentException ignored) {}
                // Adds the logging interceptor when logs are enabled
                if(ZohoDeskPortalSDK.Logger.isLogsEnabled()){
                    // This adds to okBuilder, not to the running chain, and repeats on every
                    // intercepted request while logs are enabled.
                    okBuilder.addInterceptor(httpLoggingInterceptor);
                }
                if (url == null) {
                    throw new IllegalStateException("url == null");
                }
                Headers headers = headersBuilder.build();
                return chain.proceed(request.newBuilder().url(url).method(method, body).headers(headers).build());
            }
        });
        if(cache != null){
            okBuilder.cache(cache);
        }
        // Below API 22 a separate socket setup is installed; if it cannot be created, the
        // exception is swallowed and the defaults stay.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            try {
                app.net.TlsSocketFactory sslSocket = new app.net.TlsSocketFactory();
                okBuilder.sslSocketFactory(sslSocket, sslSocket.trustManager);
            } catch (KeyManagementException | NoSuchAlgorithmException | KeyStoreException ignored) {}
        }
        return okBuilder;
    }

}
