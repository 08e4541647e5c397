/*
 * Mutable Gson model that pairs comment and topic trend data, each a CommunityTrendData with a
 * count and a date.
 */
package com.zoho.desk.asap.api.response;

import com.google.gson.annotations.SerializedName;

public final class CommunityTrend {

    @SerializedName("commentTrend")
    public CommunityTrendData commentTrend;

    /**
     * The field name and JSON key differ: topicTrend is filled from postTrend, so renaming the
     * field keeps parsing intact but changing the annotation breaks it.
     */
    @SerializedName("postTrend")
    public CommunityTrendData topicTrend;

    public final CommunityTrendData getCommentTrend() {
        return this.commentTrend;
    }

    public final CommunityTrendData getTopicTrend() {
        return this.topicTrend;
    }

    public final void setCommentTrend(CommunityTrendData communityTrendData) {
        this.commentTrend = communityTrendData;
    }

    public final void setTopicTrend(CommunityTrendData communityTrendData) {
        this.topicTrend = communityTrendData;
    }
}
