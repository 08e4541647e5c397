package com.helpdesk.client.network;

import java.util.concurrent.TimeUnit;

import app.image.BuildFlags;
import app.image.RequestCopyInterceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * The HTTP client configuration that images load through.
 */
public final class HttpClientProvider {

    /**
     * A new builder with 2-minute connect and read timeouts. Only debug builds add a logging
     * interceptor, at BODY level; the copy interceptor always goes last.
     */
    public static OkHttpClient.Builder getClientBuilder() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(2L, TimeUnit.MINUTES)
                .readTimeout(2L, TimeUnit.MINUTES);
        if (BuildFlags.enabled) {
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(interceptor);
        }
        builder.addInterceptor(RequestCopyInterceptor.INSTANCE);
        return builder;
    }
}
