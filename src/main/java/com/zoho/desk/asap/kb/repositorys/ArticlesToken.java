/*
 * Gson type token for reading JSON into an ArrayList of article entities.
 */
package com.zoho.desk.asap.kb.repositorys;

import com.google.gson.reflect.TypeToken;
import com.zoho.desk.asap.kb.entities.KBArticleEntity;

import java.util.ArrayList;

public final class ArticlesToken extends TypeToken<ArrayList<KBArticleEntity>> {
}
