/*
 * Finishes the carousel activity given at construction on any click, without setting a result, so
 * the caller sees a cancel.
 */
package com.zoho.desk.conversation.carousel;

import android.view.View;

public class BackClickListener implements View.OnClickListener {

    public final ZDCarouselActivity activity;

    public BackClickListener(final ZDCarouselActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }

}
