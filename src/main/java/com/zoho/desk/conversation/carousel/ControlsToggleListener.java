/*
 * Click handler that hides the carousel video's controller and play icon while the controller is
 * shown, and otherwise calls the fragment's showControls with the clicked view.
 */
package com.zoho.desk.conversation.carousel;

import android.view.View;

public class ControlsToggleListener implements View.OnClickListener {
    public final VideoCarouselFragment owner;
    public ControlsToggleListener(VideoCarouselFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if(owner.controller.isShown()) {
            owner.controller.setVisibility(View.GONE);
            owner.playIcon.setVisibility(View.GONE);
        } else {
            VideoCarouselFragment.showControls(owner, v);
        }
    }
}
