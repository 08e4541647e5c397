/*
 * Wraps the "data" key of a trends response. Unlike the list wrappers, it holds a single
 * CommunityTrend object, which is null when the key is absent.
 */
package com.zoho.desk.asap.api.response;

import com.google.gson.annotations.SerializedName;

public final class CommunityTrendsList {

    @SerializedName("data")
    public CommunityTrend data;

    public final CommunityTrend getData() {
        return this.data;
    }

    public final void setData(CommunityTrend communityTrend) {
        this.data = communityTrend;
    }
}
