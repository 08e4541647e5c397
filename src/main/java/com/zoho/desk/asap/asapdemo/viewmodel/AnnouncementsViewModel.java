/*
 * Loads announcement topics page by page through the community API. One holder lives inside the
 * topics LiveData, and each page's callback adds to that same list.
 */
package com.zoho.desk.asap.asapdemo.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.zoho.desk.asap.api.ZDPortalCommunityAPI;
import com.zoho.desk.asap.api.response.CommunityTopic;
import com.zoho.desk.asap.asapdemo.util.ValueHolder;

import java.util.ArrayList;
import java.util.HashMap;

public final class AnnouncementsViewModel extends ViewModel {

    public MutableLiveData<ValueHolder<ArrayList<CommunityTopic>>> topics;


    /**
     * Returns the same LiveData on every call and creates it on the first. For example,
     * loadTopics(1) fetches; a later loadTopics(1) after the list has arrived fetches nothing;
     * loadTopics(26) always fetches.
     */
    public final MutableLiveData<ValueHolder<ArrayList<CommunityTopic>>> loadTopics(int from) {
        ValueHolder holder;
        if (this.topics == null) {
            this.topics = new MutableLiveData();
            holder = new ValueHolder();
        } else if (topics.getValue() != null) {
            holder = this.topics.getValue();
        } else {
            holder = new ValueHolder();
        }

        // The first page is only fetched when nothing has been loaded yet
        if (from > 1 || holder.value == null) {
            // Each request asks for at most 25 announcement topics starting at from.
            HashMap<String, String> params = new HashMap<>();
            params.put("from", String.valueOf(from));
            params.put("limit", "25");
            params.put("type", "ANNOUNCEMENT");
            ZDPortalCommunityAPI.getTopics(new AnnouncementsCallback(holder, this), params);
        }
        return this.topics;
    }
}
