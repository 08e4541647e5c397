package com.zoho.desk.asap.api;

import android.content.Context;

import com.zoho.desk.asap.api.util.ZohoDeskAPIImpl;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends each portal call to the portal address that its configuration gives. The repositories' base address is
 * fixed when they are built, which can be before the configuration arrives.
 */
public class DeskRequestInterceptor implements Interceptor {

    public final Context context;

    public DeskRequestInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl domain = HttpUrl.parse(ZohoDeskAPIImpl.getDomainFromResponse(context));
        if (domain != null && (!domain.host().equals(request.url().host()) || domain.port() != request.url().port())) {
            HttpUrl url = request.url().newBuilder().scheme(domain.scheme()).host(domain.host()).port(domain.port()).build();
            request = request.newBuilder().url(url).build();
        }
        return chain.proceed(request);
    }
}
