package com.zoho.desk.asap.api.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * How the community is set up: its topic types, landing page and default type.
 */
public class CommunityPreference {

    @SerializedName("topicTypes")
    public ArrayList<String> topicTypes;

    @SerializedName("landingPage")
    public String landingPage;

    @SerializedName("defaultTopicType")
    public String defaultTopicType;

    public ArrayList<String> getTopicTypes() {
        return topicTypes;
    }

    public String getLandingPage() {
        return landingPage;
    }

    public String getDefaultTopicType() {
        return defaultTopicType;
    }
}
