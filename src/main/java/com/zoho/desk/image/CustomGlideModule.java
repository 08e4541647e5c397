/*
 * Glide app module that sends every GlideUrl-to-InputStream load through OkHttp, using a client
 * built from HttpClientProvider.getClientBuilder().
 */
package com.zoho.desk.image;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.helpdesk.client.network.HttpClientProvider;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

import java.io.InputStream;

@GlideModule
public final class CustomGlideModule extends AppGlideModule {
    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        // replace drops Glide's default loaders for this model and data pair. The client is built
        // here, when Glide calls registerComponents during its initialization.
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(HttpClientProvider.getClientBuilder().build()));
    }
}
