package com.zoho.desk.asap.kb.utils;

import android.content.Context;

import com.zoho.desk.asap.common.utils.DeskCommonUtil;
import com.zoho.desk.asap.kb.entities.KBArticleEntity;

import com.google.gson.Gson;
import com.zoho.desk.asap.common.utils.ZDPCommonUtil;
import com.zoho.desk.asap.kb.ZDPortalKB;
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * The knowledge base's locale and its per-category, per-locale lists of recent and popular articles, shared by the KB screens.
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

    /** Whether the article screen shows its author and its last updated time. */
    public boolean showArticleAuthor = true;
    public boolean showArticleUpdatedTime = true;

    /** How far the KB search reaches from a category or article screen. */
    public ZDPortalKB.SearchScope searchScope = ZDPortalKB.SearchScope.GLOABAL;

    public ZDPortalKB.SearchScope getSearchScope(Context context) {
        return searchScope;
    }

    public String getSelectedLocale(Context context) {
        return getLocale(context);
    }

    /** "rtl" for a right-to-left KB locale, else "ltr". */
    public String getLocaleDirection(Context context) {
        return android.text.TextUtils.getLayoutDirectionFromLocale(new Locale(getLocale(context))) == android.view.View.LAYOUT_DIRECTION_RTL ? "rtl" : "ltr";
    }

    /** A stylesheet the article body links besides the bundled one; none. */
    public String getCssContent(Context context) {
        return null;
    }

    /** Shows the KB locale's name on the language chooser. */
    public void addLocaleItems(Context context, ArrayList<ZPlatformViewData> items) {
        for (ZPlatformViewData item : items) {
            if ("zpLanguage".equals(item.getKey())) {
                item.setData(ZDPCommonUtil.Companion.getInstance(context).getDisplayLanguage(getLocale(context)), null, null);
            }
        }
    }

    public void bindTopNavigation(Context context, ArrayList<ZPlatformViewData> items) {
        addLocaleItems(context, items);
    }

    /** The portal's languages (locale to name) for the language chooser. */
    public String getLocaleMenuData(Context context) {
        return new Gson().toJson(ZDPCommonUtil.Companion.getInstance(context).getMapForLangMenu());
    }

    public String getLanguageMenuData(Context context) {
        return getLocaleMenuData(context);
    }
}
