/*
 * Click handler with the same toggle as the other controls listener: a shown controller and its
 * play icon are hidden, otherwise the fragment's showControls is called with the clicked view.
 */
package com.zoho.desk.conversation.carousel;

import android.view.View;

public class ControlsVisibilityListener implements View.OnClickListener {
    public final VideoCarouselFragment owner;
    public ControlsVisibilityListener(VideoCarouselFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if(owner.controller.isShown()) {
            owner.controller.setVisibility(View.GONE);
            owner.playIcon.setVisibility(View.GONE);
        } else {
            VideoCarouselFragment.showControls(owner, view);
        }
    }
}
