/*
 * Handles taps on community topic rows: it records the tapped topic, logs a click event and opens
 * the topic detail screen with a bundle describing that topic. doPerform runs the parent's
 * handling first, then sets selectedTopic from the row's data. Only when that data is a
 * CommunityTopic2 do the four action keys lead to navigation. getBundle reads the same
 * selectedTopic, so it relies on doPerform having set it first.
 */
package com.zoho.desk.asap.asap_community.databinders;

import android.content.Context;
import android.os.Bundle;

import com.zoho.desk.asap.common.utils.ZDeskEvents;
import com.zoho.desk.asap.asap_community.entities.CommunityTopic2;
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData;
import com.zoho.desk.platform.binder.core.data.ZPlatformNavigationData;
import com.zoho.desk.platform.binder.core.data.ZPlatformPatternData;
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnNavigationHandler;

public abstract class CommunityTopicBinder extends CommunityCategoryBinder {
    /**
     * Topic of the latest action; each doPerform overwrites it, with null when the row holds no
     * CommunityTopic2.
     */
    public CommunityTopic2 selectedTopic;

    public final CommunityTopic2 getSelectedTopic() {
        return this.selectedTopic;
    }

    public final void setSelectedTopic(CommunityTopic2 communityTopic2) {
        this.selectedTopic = communityTopic2;
    }

    @Override
    public void doPerform(String actionKey, ZPlatformPatternData dataPattern) {
        super.doPerform(actionKey, dataPattern);
        ZPlatformContentPatternData zPlatformContentPatternData = dataPattern instanceof ZPlatformContentPatternData ? (ZPlatformContentPatternData) dataPattern : null;
        Object data = zPlatformContentPatternData == null ? null : zPlatformContentPatternData.getData();
        setSelectedTopic(data instanceof CommunityTopic2 ? (CommunityTopic2) data : null);
        switch (actionKey) {
            case "openArticleDetail":
            case "openTopicDetail":
            case "zpStickyPostClicked":
            case "zpListAction":
                // Rows with other data fall through with no event and no navigation here.
                if (getSelectedTopic() != null) {
                    triggerAnEvent(ZDeskEvents.ScreenName.COMMUNITY_TOPICS_LIST, ZDeskEvents.Event.CLICK,
                            ZDeskEvents.SourceOfTheEvent.TOPICS_LIST, ZDeskEvents.ActionName.COMMUNITY_TOPIC_LIST_CLICK,
                            getSelectedTopic().id, getSelectedTopic().subject);
                    ZPlatformOnNavigationHandler navHandler = getNavHandler();
                    if (navHandler != null) {
                        navHandler.startNavigation(ZPlatformNavigationData.Companion.invoke().setRequestKey(actionKey).add().setNavigationKey("communityTopicDetailScreen").passData(getBundle(actionKey)).build());
                    }
                }
        }
    }

    public Bundle getBundle(String actionKey) {
        // Starts from the parent's bundle; other keys, or no selected topic, return it without
        // topic fields.
        Bundle bundle = super.getBundle(actionKey);
        switch (actionKey) {
            case "openArticleDetail":
            case "openTopicDetail":
            case "zpStickyPostClicked":
            case "zpListAction":
                if (getSelectedTopic() != null) {
                    bundle.putBoolean("isHideSideMenu", isHideSideMenu());
                    bundle.putString("reqKey", actionKey);
                    bundle.putString("communityTopicId", getSelectedTopic().id);
                    bundle.putString("reqKey", actionKey);
                    bundle.putString("topicSubject", getSelectedTopic().subject);
                    // The whole topic goes as JSON, so the detail screen gets more than the id and
                    // subject.
                    bundle.putString("topicData", getGson().toJson(getSelectedTopic()));
                    break;
                }
        }
        return bundle;
    }

    public CommunityTopicBinder(Context c) {
        super(c);
    }
}
