package com.zoho.desk.image;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.helpdesk.client.network.HttpClientProvider;

import d.c.a.r.a;

import java.io.InputStream;

public final class CustomGlideModule extends a {
    @Override
    public void b(Context context, Glide glide, Registry registry) {
        registry.c(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(HttpClientProvider.getClientBuilder().build()));
    }
}
