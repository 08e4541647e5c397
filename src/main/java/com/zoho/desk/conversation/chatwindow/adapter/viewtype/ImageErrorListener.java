package com.zoho.desk.conversation.chatwindow.adapter.viewtype;

import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.zoho.desk.conversation.R;

import androidx.core.content.ContextCompat;

public class ImageErrorListener implements com.bumptech.glide.request.RequestListener {
    
    public final ImageView imageView;

    public ImageErrorListener(final ImageView imageView) {
        this.imageView = imageView;
    }

    /**
     * On ContextCompat load error, sets the file-error drawable itself and returns true.
     */
    @Override
    public boolean onLoadFailed(com.bumptech.glide.load.engine.GlideException imageLoadError, Object model, com.bumptech.glide.request.target.Target target, boolean isFirstResource) {
        imageView.setImageDrawable(ContextCompat.getDrawable(imageView.getContext(), R.drawable.zd_fileerror));
        return true;
    }

    /**
     * Returns false for ContextCompat loaded resource and does nothing else here.
     */
    @Override
    public boolean onResourceReady(Object resource, Object model, com.bumptech.glide.request.target.Target target, DataSource dataSource, boolean isFirstResource) {
        return false;
    }
}
