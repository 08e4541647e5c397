/*
 * Gives the live chat code one shared Retrofit API for the chat endpoints and builds short-lived
 * ones for attachment downloads. The shared instance is built on first use of the class. Its
 * OkHttp client comes from the provider's builder plus a DomainRewriteInterceptor, its base URL is
 * the portal domain for the live chat context, and Gson converts the bodies. downloadAttachment
 * instead builds a client for each call, rooted at the attachment's own scheme and host, and
 * enqueues the request asynchronously.
 */
package com.zoho.desk.asap.livechat.network;

import com.zoho.desk.asap.api.util.ZohoDeskAPIImpl;
import com.zoho.desk.asap.livechat.ZDPortalLiveChat;

import java.net.URL;
import java.util.HashMap;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.Retrofit;

/**
 * The shared api is bound to the portal domain, while attachments go through GsonConverterFactory separate client
 * built for each download.
 */
public final class ZDGCNetwork {

    // never assigned
    public static final ZDGCNetwork Companion = null;

    /**
     * Assigned in the static initializer, so the first reference to ZDGCNetwork already reads the
     * context from ZDPortalLiveChat to choose the base URL.
     */
    public static final ZDGCNetwork instance;

    static {
        instance = new ZDGCNetwork();
    }

    public final ZDGCNetworkInterface api;

    public ZDGCNetwork() {
        new ZDGCNetworkInterface.ZDGCNetworkProvider();
        OkHttpClient.Builder clientBuilder = ZDGCNetworkInterface.ZDGCNetworkProvider.getClientBuilder();
        clientBuilder.addInterceptor(new DomainRewriteInterceptor());
        OkHttpClient client = clientBuilder.build();
        Retrofit.Builder builder = new Retrofit.Builder();
        // The domain is read once, here; every call made through api resolves its relative path
        // against it.
        builder.baseUrl(ZohoDeskAPIImpl.getDomainFromResponse(ZDPortalLiveChat.getInstance().getContext()));
        // register the JSON converter factory
        GsonConverterFactory factory = GsonConverterFactory.create();
        builder.addConverterFactory(factory);
        builder.client(client);
        api = builder.build().create(ZDGCNetworkInterface.class);
    }

    public final void downloadAttachment(DeskApiCallback<ResponseBody> callback, String attachmentUrl, HashMap<String, Object> headerMap) {
        String tempBaseUrl = null;
        // new URL throws on malformed input such as a missing or unknown scheme; the exception is
        // swallowed and tempBaseUrl stays null.
        try {
            URL url = new URL(attachmentUrl);
            tempBaseUrl = url.getProtocol() + "://" + url.getHost();
        } catch (Exception e) {
            //ignore ...
        }

        // When parsing failed nothing is sent and callback is never invoked, so the caller hears
        // nothing back.
        if (tempBaseUrl != null) {
            new ZDGCNetworkInterface.ZDGCNetworkProvider();
            OkHttpClient.Builder clientBuilder = ZDGCNetworkInterface.ZDGCNetworkProvider.getClientBuilder();
            clientBuilder.addInterceptor(new BaseUrlInterceptor(tempBaseUrl));
            OkHttpClient client = clientBuilder.build();
            Retrofit.Builder builder = new Retrofit.Builder();
            builder.baseUrl(tempBaseUrl);
            // register the JSON converter factory
            GsonConverterFactory factory = GsonConverterFactory.create();
            builder.addConverterFactory(factory);
            builder.client(client);
            // The @Url argument is absolute, so Retrofit requests attachmentUrl as given rather
            // than appending it to the base URL; the empty query map adds no parameters.
            builder.build()
                    .create(ZDGCNetworkInterface.class)
                    .downloadFile(attachmentUrl, new HashMap<String, Object>(), headerMap)
                    .enqueue(callback);
        }
    }
}
