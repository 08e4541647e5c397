/*
 * The same runtime type, used by KBRepository when parsing fetched article pages.
 */
package com.zoho.desk.asap.kb.repositorys;

import com.google.gson.reflect.TypeToken;
import com.zoho.desk.asap.kb.entities.KBArticleEntity;

import java.util.ArrayList;

public final class CachedArticlesTypeToken extends TypeToken<ArrayList<KBArticleEntity>> {
}
