package com.zoho.desk.asap.livechat.network;

import com.zoho.desk.asap.api.util.ZohoDeskAPIImpl;
import com.zoho.desk.asap.livechat.ZDPortalLiveChat;

import java.net.URL;
import java.util.HashMap;
import java.util.List;

import k.e0;
import k.l0;

import n.a0;
import n.b0.a.a;
import n.y;

/**
 * The shared api is bound to the portal domain, while attachments go through a separate client
 * built for each download.
 */
public final class ZDGCNetwork {

    // never assigned
    public static final ZDGCNetwork Companion = null;

    /**
     * Built during class initialization, so ZDPortalLiveChat.getInstance().getContext() must
     * already be usable the first time ZDGCNetwork is touched.
     */
    public static final ZDGCNetwork instance;

    static {
        instance = new ZDGCNetwork();
    }

    public final ZDGCNetworkInterface api;

    public ZDGCNetwork() {
        new ZDGCNetworkInterface.ZDGCNetworkProvider();
        e0.a clientBuilder = ZDGCNetworkInterface.ZDGCNetworkProvider.getClientBuilder();
        clientBuilder.a(new DomainRewriteInterceptor());
        e0 client = new e0(clientBuilder);
        y.b builder = new y.b();
        builder.a(ZohoDeskAPIImpl.getDomainFromResponse(ZDPortalLiveChat.getInstance().getContext()));
        // register the JSON converter factory
        a factory = a.c();
        List<n.j_2.a> factories = builder.d;
        a0.b(factory, "factory == null");
        factories.add(factory);
        builder.c(client);
        api = builder.b().b(ZDGCNetworkInterface.class);
    }

    public final void downloadAttachment(DeskApiCallback<l0> callback, String attachmentUrl, HashMap<String, Object> headerMap) {
        String tempBaseUrl = null;
        try {
            URL url = new URL(attachmentUrl);
            tempBaseUrl = url.getProtocol() + "://" + url.getHost();
        } catch (Exception e) {
            //ignore ...
        }

        // If attachmentUrl does not parse, no request is made and callback is never called.
        if (tempBaseUrl != null) {
            new ZDGCNetworkInterface.ZDGCNetworkProvider();
            e0.a clientBuilder = ZDGCNetworkInterface.ZDGCNetworkProvider.getClientBuilder();
            clientBuilder.a(new AttachmentDomainInterceptor(tempBaseUrl));
            e0 client = new e0(clientBuilder);
            y.b builder = new y.b();
            builder.a(tempBaseUrl);
            // register the JSON converter factory
            a factory = a.c();
            List<n.j_2.a> factories = builder.d;
            a0.b(factory, "factory == null");
            factories.add(factory);
            builder.c(client);
            builder.b()
                    .b(ZDGCNetworkInterface.class)
                    .downloadFile(attachmentUrl, new HashMap<String, Object>(), headerMap)
                    .U(callback);
        }
    }
}
