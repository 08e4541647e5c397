/*
 * Handles the result of one fetch of community topics. A non-empty page is appended to the shared
 * holder's list, or becomes that list when the holder has none yet. In every outcome the holder is
 * pushed into the view model's topics LiveData, so observers are notified even after an error or
 * an empty page.
 */
package com.zoho.desk.asap.asapdemo.viewmodel;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.response.CommunityTopic;
import com.zoho.desk.asap.api.response.DeskTopicsList;
import com.zoho.desk.asap.asapdemo.util.ValueHolder;

import java.util.ArrayList;

public final class AnnouncementsCallback implements ZDPortalCallback.CommunityTopicsCallback {

    public final ValueHolder<java.util.ArrayList<CommunityTopic>> holder;

    public final AnnouncementsViewModel viewModel;

    public AnnouncementsCallback(
            ValueHolder<ArrayList<CommunityTopic>> holder,
            AnnouncementsViewModel viewModel
    ) {
        this.holder = holder;
        this.viewModel = viewModel;
    }

    @Override
    public void onCommunityTopicsDownloaded(DeskTopicsList response) {
        if (response != null && response.getData() != null && !response.getData().isEmpty()) {
            // Later pages extend the list already held, so the second page of 25 lands after the
            // first.
            if (holder.value != null) {
                holder.value.addAll(response.getData());
            } else {
                holder.value = response.getData();
            }
        } else {
            ZDPortalException ex = new ZDPortalException("Exception while fetching Announcements");
        }
        viewModel.topics.setValue(holder);
    }

    @Override
    public void onException(ZDPortalException exp) {
        // On failure the holder is republished unchanged, so observers still receive whatever was
        // loaded before.
        viewModel.topics.setValue(holder);
    }
}
