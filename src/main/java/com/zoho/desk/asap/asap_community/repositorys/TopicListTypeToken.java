/*
 * Captures the generic type List of CommunityTopic2 so Gson can parse a JSON array into a list of
 * that entity.
 */
package com.zoho.desk.asap.asap_community.repositorys;

import java.util.List;

import com.google.gson.reflect.TypeToken;
import com.zoho.desk.asap.asap_community.entities.CommunityTopic2;

public final class TopicListTypeToken extends TypeToken<List<? extends CommunityTopic2>> {
}
