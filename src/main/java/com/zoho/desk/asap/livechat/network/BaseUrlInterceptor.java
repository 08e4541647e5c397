package com.zoho.desk.asap.livechat.network;

import java.io.IOException;
import java.net.URL;
import java.util.LinkedHashMap;

import k.a0;
import k.b0;
import k.f0;
import k.k0;
import k.o0.c;

/**
 * Sends each request to the host of baseUrl. Only the host changes; the rest of the request is
 * carried over.
 */
public final class BaseUrlInterceptor implements b0 {

    public final String baseUrl;

    public BaseUrlInterceptor(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    @Override
    public final k0 a(b0.a chain) throws IOException {
        f0 request = chain.t();
        String requestHost = request.b.e;
        // baseUrl is parsed on every request. A malformed value throws MalformedURLException from
        // this method.
        URL url = new URL(baseUrl);
        String latestDomain = url.getHost();

        // A null request host, or one already equal to baseUrl's host, leaves the request
        // unchanged.
        if (requestHost != null && !i.s.c.j_2.b(requestHost, latestDomain)) {
            a0.a urlBuilder = request.b.f();
            urlBuilder.d(latestDomain);
            a0 newUrl = urlBuilder.a();
            request = new f0(
                    newUrl, 
                    request.c_4, 
                    request.d.k().d(),
                    request.e,
                    c.F(request.f_4.isEmpty() 
                            ? new LinkedHashMap()
                            : new  LinkedHashMap(request.f_4)))
                    ;
        }
        k0 response = chain.a(request);
        return response;
    }
}
