/*
 * Gson type token that carries the ASAPUser type.
 */
package com.zoho.desk.asap.kb.entities;

import com.zoho.desk.asap.api.response.ASAPUser;

import com.google.gson.reflect.TypeToken;

public final class DataConverter$toAuthor$1$1 extends TypeToken<ASAPUser> {}
