/*
 * Lets Gson read a JSON array as an ArrayList of CommunityTopic2 while keeping the element type.
 */
package com.zoho.desk.asap.asap_community.repositorys;

import com.google.gson.reflect.TypeToken;
import com.zoho.desk.asap.asap_community.entities.CommunityTopic2;

import java.util.ArrayList;

public final class CachedTopicListTypeToken extends TypeToken<ArrayList<CommunityTopic2>> {}
