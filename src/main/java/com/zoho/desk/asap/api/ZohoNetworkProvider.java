package com.zoho.desk.asap.api;

import android.os.Build;

import com.zoho.desk.asap.api.util.APIProviderUtil;
import com.zoho.desk.asap.api.util.ZohoDeskAPIImpl;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.concurrent.TimeUnit;

import k.a0;
import k.b0;
import k.d_2;
import k.e0;
import k.f0;
import k.j0;
import k.k0;
import k.z;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Builds a fresh client builder on every call, with logging, headers, timeouts and an optional
 * cache.
 */
public class ZohoNetworkProvider {

    public static e0.a getClientBuilder() {
        final HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String str) {
                ZohoDeskPortalSDK.Logger.checkAndLogMessage(str);
            }
        });
        // BASIC logs only request and response lines, never headers or bodies.
        httpLoggingInterceptor.b = HttpLoggingInterceptor.Level.BASIC;
        d_2 cache = null;
        if (ZohoDeskAPIImpl.getNetworkCacheDir() != null) {
            // Set only when a cache directory exists; the size argument is 5 * 1024 * 1024 =
            // 5,242,880.
            cache = new d_2(ZohoDeskAPIImpl.getNetworkCacheDir(), 5 * 1024 * 1024);
        }
        final e0.a okBuilder = new e0.a();
        // All three timeout fields get the same two-minute value.
        okBuilder.w = k.o0.c.d("timeout", 2L, TimeUnit.MINUTES);
        okBuilder.v = k.o0.c.d("timeout", 2L, TimeUnit.MINUTES);
        okBuilder.x = k.o0.c.d("timeout", 2L, TimeUnit.MINUTES);
        // This logger is added unconditionally; messages reach the SDK logger through
        // checkAndLogMessage.
        okBuilder.a(httpLoggingInterceptor);
        okBuilder.a(new b0() {
            @Override
            public k0 a(b0.a chain) throws IOException {
                // Rebuilds the request with the same url, method, body and tags plus the extra headers
                f0 request = chain.t();
                a0 url = request.b;
                String method = request.c_4;
                j0 body = request.e;
                LinkedHashMap tags;
                if (request.f_4.isEmpty()) {
                    tags = new LinkedHashMap<>();
                } else {
                    tags = new LinkedHashMap<>(request.f_4);
                }
                z.a headersBuilder = request.d.k();
                // An IllegalArgumentException on any header skips the headers after it, and the
                // request is still sent.
                try {
                    headersBuilder.a("user-agent", f.e.b.a.a.a());
                    headersBuilder.a("referer", APIProviderUtil.getReferer());
                    headersBuilder.a("X-ZOHO-SERVICE", "asap-android");
                } catch (IllegalArgumentException ignored) {}
                // Adds the logging interceptor when logs are enabled
                if(ZohoDeskPortalSDK.Logger.isLogsEnabled()){
                    // This adds to okBuilder, not to the running chain, and repeats on every
                    // intercepted request while logs are enabled.
                    okBuilder.a(httpLoggingInterceptor);
                }
                if (url == null) {
                    throw new IllegalStateException("url == null");
                }
                z headers = headersBuilder.d();
                return chain.a(new f0(url, method, headers, body, k.o0.c.F(tags)));
            }
        });
        if(cache != null){
            okBuilder.k_3 = cache;
        }
        // Below API 22 a separate socket setup is installed; if it cannot be created, the
        // exception is swallowed and the defaults stay.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            try {
                f.e.b.a.b sslSocket = new f.e.b.a.b();
                okBuilder.c(sslSocket, sslSocket.b);
            } catch (KeyManagementException | NoSuchAlgorithmException | KeyStoreException ignored) {}
        }
        return okBuilder;
    }

}
