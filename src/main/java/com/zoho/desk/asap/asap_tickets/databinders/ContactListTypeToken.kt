/*
 * Carries the generic List<ASAPContact> type so Gson can deserialize contact lists.
 */
package com.zoho.desk.asap.asap_tickets.databinders

import com.google.gson.reflect.TypeToken
import com.zoho.desk.asap.api.response.ASAPContact

class ContactListTypeToken : TypeToken<List<ASAPContact>>()
