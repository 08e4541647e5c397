/*
 * Describes an image view loaded from a URL string or from a g value. getPhotoGlideURL delivers
 * that value through its ApplyPhotoGlideURL callback. Circular and zoomable display both start
 * off.
 */
package com.zoho.desk.platform.binder.core.data;

import com.zoho.desk.platform.binder.core.uiConstants.ZPlatformComponentType;

import d.c.a.p.o.g;

public class ZPlatformImageData extends ZPlatformViewData {

    public String photoURL;
    public boolean isCircular = false;
    public boolean isZoomable = false;
    public g photoGlideURL;
    /**
     * A String here, where ZPlatformIconData uses a Drawable.
     */
    public String placeHolder;
    public GetPhotoGlideURL getPhotoGlideURL;

    @FunctionalInterface
    public interface GetPhotoGlideURL {
        void invoke(String id, String data, ApplyPhotoGlideURL pack);
    }

    @FunctionalInterface
    public interface ApplyPhotoGlideURL {
        void invoke(g photoGlideURL);
    }

    public ZPlatformImageData(String id) {
        super(id, ZPlatformComponentType.imageView);
    }
}
