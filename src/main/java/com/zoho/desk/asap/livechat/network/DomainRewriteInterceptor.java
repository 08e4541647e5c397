/*
 * Rewrites the host of every outgoing request to the domain returned by getDomainFromResponse,
 * then forwards it. The domain is read on each call using the context of the ZDPortalLiveChat
 * instance, so the target host follows whatever value is stored at that moment.
 */
package com.zoho.desk.asap.livechat.network;

import com.zoho.desk.asap.api.util.ZohoDeskAPIImpl;
import com.zoho.desk.asap.livechat.ZDPortalLiveChat;

import java.io.IOException;
import java.net.URL;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class DomainRewriteInterceptor implements Interceptor {

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();

        String requestHost = request.url().host();
        String portalInfoResponseUrl = ZohoDeskAPIImpl.getDomainFromResponse(ZDPortalLiveChat.getInstance().getContext());
        // A malformed stored URL throws MalformedURLException here, which fails the request.
        URL url = new URL(portalInfoResponseUrl);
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
