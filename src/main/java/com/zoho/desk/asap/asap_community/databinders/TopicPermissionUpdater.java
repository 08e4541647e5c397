/*
 * Applies a fetched category's lock and permissions to a topic details binder, then completes that
 * binder's topic load. When invoked with the category, it copies isLocked, decides whether the
 * user may respond and sets the refresh flag it was built with. Only then does it call
 * invokeSuccess with the held topic and callback, so the binder's flags are in place before
 * success is reported.
 */
package com.zoho.desk.asap.asap_community.databinders;

import com.zoho.desk.asap.asap_community.entities.CommunityCategory2;
import com.zoho.desk.asap.asap_community.entities.CommunityTopic2;
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.util.List;

public final class TopicPermissionUpdater extends Lambda<Unit> implements Function1<CommunityCategory2, Unit> {
    @Override
    public Unit invoke(CommunityCategory2 communityCategory2) {
        CommunityCategory2 it = communityCategory2;
        this.binder.isLocked = it.isLocked;
        TopicDetailsBinder topicDetailsBinder = this.binder;
        List<String> allowedActions = it.permissions;
        // without a permission list, responding is allowed
        topicDetailsBinder.hasPermToRespond = allowedActions == null || allowedActions.contains("RESPOND");
        this.binder.setNeedRefresh(this.needRefresh);
        this.binder.invokeSuccess(this.topic, this.callback);
        return Unit.INSTANCE;
    }

    public TopicPermissionUpdater(
            TopicDetailsBinder binder,
            boolean needRefresh,
            CommunityTopic2 topic,
            Function1<? super ZPlatformContentPatternData, Unit> callback
    ) {
        super(1);
        this.binder = binder;
        this.needRefresh = needRefresh;
        this.topic = topic;
        this.callback = (Function1<ZPlatformContentPatternData, Unit>) callback;
    }

    public final TopicDetailsBinder binder;
    public final boolean needRefresh;
    public final CommunityTopic2 topic;
    public final Function1<ZPlatformContentPatternData, Unit> callback;
}
