/*
 * Gson type token that keeps the String list's element type.
 */
package com.zoho.desk.asap.kb.entities;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class DataConverter$toTags$1$1 extends TypeToken<List<? extends String>> {}
