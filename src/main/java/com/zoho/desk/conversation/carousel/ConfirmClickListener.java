/*
 * On click, stores the comma-joined URLs of the selected media as the message's chat value. It
 * then returns the message to the launcher as RESULT_OK under the "message" extra and finishes.
 */
package com.zoho.desk.conversation.carousel;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

public class ConfirmClickListener implements View.OnClickListener {

    public final ZDCarouselActivity activity;

    public ConfirmClickListener(final ZDCarouselActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        String joinedUrls = ZDCarouselActivity.selectedMediaUrls(this.activity);
        // With nothing selected, the click does nothing and the preview stays open.
        if (!joinedUrls.isEmpty()) {
            this.activity.message.getChat().setValue(joinedUrls);
            Intent returnIntent = new Intent();
            returnIntent.putExtra("message", this.activity.message);
            this.activity.setResult(Activity.RESULT_OK, returnIntent);
            this.activity.finish();
        }
    }
}
