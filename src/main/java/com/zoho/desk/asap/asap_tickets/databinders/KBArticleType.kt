/*
 * Gson type token for KBArticle, usable wherever Gson expects a Type.
 */
package com.zoho.desk.asap.asap_tickets.databinders

import com.google.gson.reflect.TypeToken
import com.zoho.desk.asap.api.response.KBArticle

internal class KBArticleType : TypeToken<KBArticle>()
