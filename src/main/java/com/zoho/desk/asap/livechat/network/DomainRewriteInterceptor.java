package com.zoho.desk.asap.livechat.network;

import com.zoho.desk.asap.api.util.ZohoDeskAPIImpl;
import com.zoho.desk.asap.livechat.ZDPortalLiveChat;

import java.io.IOException;
import java.net.URL;
import java.util.LinkedHashMap;

import k.a0;
import k.b0;
import k.f0;
import k.k0;
import k.o0.c;

/**
 * Sends each request to the host of the domain stored from the portal info response. Only the host
 * changes; the rest of the request is carried over.
 */
public final class DomainRewriteInterceptor implements b0 {

    @Override
    public final k0 a(b0.a chain) throws IOException {
        f0 request = chain.t();

        String requestHost = request.b.e;
        // The domain is read on every request, so a change applies to the next call. A stored
        // value that is not a URL makes new URL throw MalformedURLException.
        String portalInfoResponseUrl = ZohoDeskAPIImpl.getDomainFromResponse(ZDPortalLiveChat.getInstance().getContext());
        URL url = new URL(portalInfoResponseUrl);
        String latestDomain = url.getHost();
        // A null request host, or one already matching the domain, leaves the request unchanged.
        if (requestHost != null && !i.s.c.j_2.b(requestHost, latestDomain)) {
            a0.a urlBuilder = request.b.f();
            urlBuilder.d(latestDomain);
            a0 newUrl = urlBuilder.a();
            
            request = new f0(
                    newUrl, 
                    request.c_4,
                    request.d.k().d(), 
                    request.e,
                    c.F
                            (request.f_4.isEmpty() 
                            ? new LinkedHashMap()
                            : new LinkedHashMap(request.f_4))
            );
        }

        k0 response = chain.a(request);
        return response;
    }
}
