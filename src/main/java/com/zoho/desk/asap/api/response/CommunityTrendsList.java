package com.zoho.desk.asap.api.response;

import f.c.d.b0.b;

/**
 * data is a single CommunityTrend rather than a list, and it stays null until set.
 */
public final class CommunityTrendsList {

    @b("data")
    public CommunityTrend data;

    public final CommunityTrend getData() {
        return this.data;
    }

    public final void setData(CommunityTrend communityTrend) {
        this.data = communityTrend;
    }
}
