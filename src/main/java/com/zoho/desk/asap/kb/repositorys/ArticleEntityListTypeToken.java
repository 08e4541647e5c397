/*
 * Gson type token for an ArrayList of KBArticleEntity, used to convert article lists.
 */
package com.zoho.desk.asap.kb.repositorys;

import com.zoho.desk.asap.kb.entities.KBArticleEntity;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public final class ArticleEntityListTypeToken extends TypeToken<ArrayList<KBArticleEntity>> {
}
