/*
 * Gson type token carrying the full generic type List<ASAPContact> for deserialization.
 */
package com.zoho.desk.asap.asap_tickets.databinders

import com.google.gson.reflect.TypeToken
import com.zoho.desk.asap.api.response.ASAPContact

internal class ASAPContactListType : TypeToken<List<ASAPContact>>()
