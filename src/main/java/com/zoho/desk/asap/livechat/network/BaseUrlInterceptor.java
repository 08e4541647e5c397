/*
 * Rewrites the host of every outgoing OkHttp request to the host of the base URL given at
 * construction, then passes the request on down the chain. Scheme, port, path and query of the
 * original request are kept.
 */
package com.zoho.desk.asap.livechat.network;

import java.io.IOException;
import java.net.URL;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class BaseUrlInterceptor implements Interceptor {

    public final String baseUrl;

    public BaseUrlInterceptor(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        String requestHost = request.url().host();
        // The base URL is parsed again on every request, so a malformed value throws
        // MalformedURLException and fails each call.
        URL url = new URL(baseUrl);
        String latestDomain = url.getHost();

        if (requestHost != null && !kotlin.jvm.internal.Intrinsics.areEqual(requestHost, latestDomain)) {
            HttpUrl.Builder urlBuilder = request.url().newBuilder();
            urlBuilder.host(latestDomain);
            HttpUrl newUrl = urlBuilder.build();
            request = request.newBuilder().url(newUrl).build();
        }
        Response response = chain.proceed(request);
        return response;
    }
}
