/*
 * Gson type token used to describe a nullable CommunityTopic2 type.
 */
package com.zoho.desk.asap.asap_community.databinders

import com.google.gson.reflect.TypeToken
import com.zoho.desk.asap.asap_community.entities.CommunityTopic2

internal class TopicDataType : TypeToken<CommunityTopic2?>()
