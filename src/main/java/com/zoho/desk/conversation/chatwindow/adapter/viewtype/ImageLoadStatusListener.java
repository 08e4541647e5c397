/*
 * Glide request listener that hides both the progress bar and the image view when a load ends,
 * whether it fails or succeeds.
 */
package com.zoho.desk.conversation.chatwindow.adapter.viewtype;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class ImageLoadStatusListener implements RequestListener<Drawable> {

    public final ProgressBar progressBar;
    public final ImageView imageView;

    public ImageLoadStatusListener(ProgressBar progressBar, ImageView imageView) {
        this.progressBar = progressBar;
        this.imageView = imageView;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        progressBar.setVisibility(View.GONE);
        imageView.setVisibility(View.GONE);
        // Returning false leaves the failure unhandled here, so Glide goes on with its own error
        // handling for the target.
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        progressBar.setVisibility(View.GONE);
        imageView.setVisibility(View.GONE);
        // Returning false lets Glide still deliver the drawable to the target, even though the
        // image view has just been set to GONE.
        return false;
    }
}
