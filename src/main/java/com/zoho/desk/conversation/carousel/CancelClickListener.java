/*
 * Closes the carousel activity it holds on every click, leaving the result unset so the launcher
 * receives RESULT_CANCELED.
 */
package com.zoho.desk.conversation.carousel;

import android.view.View;

public class CancelClickListener implements View.OnClickListener {

    public final ZDCarouselActivity activity;

    public CancelClickListener(final ZDCarouselActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }

}
