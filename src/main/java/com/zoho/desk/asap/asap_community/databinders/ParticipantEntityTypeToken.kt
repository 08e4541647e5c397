/*
 * A Gson TypeToken subclass that captures CommunityTopic2 as a type for reflection-based
 * deserialization.
 */
package com.zoho.desk.asap.asap_community.databinders

import com.google.gson.reflect.TypeToken
import com.zoho.desk.asap.asap_community.entities.CommunityTopic2

internal class ParticipantEntityTypeToken : TypeToken<CommunityTopic2>()
