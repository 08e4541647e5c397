/*
 * Gives Gson the generic list type so a JSON array is read as a list of CommunityComment elements.
 */
package com.zoho.desk.asap.asap_community.repositorys;

import com.google.gson.reflect.TypeToken;
import com.zoho.desk.asap.asap_community.entities.CommunityComment;

import java.util.List;

public final class TopicCommentListTypeToken extends TypeToken<List<? extends CommunityComment>> {}
