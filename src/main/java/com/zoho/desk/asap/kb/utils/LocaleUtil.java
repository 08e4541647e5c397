package com.zoho.desk.asap.kb.utils;

import android.content.Context;

import com.zoho.desk.asap.common.utils.DeskCommonUtil;
import com.zoho.desk.asap.kb.entities.KBArticleEntity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The knowledge base's locale and its per-category lists of recent and popular articles, shared by the KB screens.
 */
public class LocaleUtil {

    public static LocaleUtil instance;

    public final HashMap<String, ArrayList<KBArticleEntity>> recentArticles = new HashMap<>();
    public final HashMap<String, ArrayList<KBArticleEntity>> popularArticles = new HashMap<>();

    /** The locale the articles are shown in: the portal language the host app set, else the device's. */
    public String getLocale(Context context) {
        return DeskCommonUtil.getInstance().getLanguage();
    }

    /** The locale sent with the KB calls. */
    public String getLocaleToSend(Context context) {
        return getLocale(context);
    }
}
