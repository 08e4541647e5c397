/*
 * Base for knowledge-base list screens: it remembers the locale the list was loaded in, the
 * article the user picked and whether the locale changed since. Each time the screen is
 * initialized, the remembered locale is compared with LocaleUtil's current one, and on a mismatch
 * the list and paging are reset so the next load starts over. The top navigation gains locale
 * items, and a click on the language chooser navigates with a bundle that carries the locale menu
 * and the current choice. getBundle also fills the article-detail bundle from selectedArticle.
 * LocaleUtil and KBRepository are shared instances, each created on first use.
 */
package com.zoho.desk.asap.kb.databinders;

import android.content.Context;
import android.os.Bundle;

import com.zoho.desk.asap.common.databinders.ZDPortalListBinder;
import com.zoho.desk.asap.common.utils.ZDPCommonConstants;
import com.zoho.desk.asap.kb.ZDPortalKB;
import com.zoho.desk.asap.kb.entities.KBArticleEntity;
import com.zoho.desk.asap.kb.repositorys.KBRepository;
import com.zoho.desk.asap.kb.utils.LocaleUtil;
import com.zoho.desk.platform.binder.core.data.ZPlatformNavigationData;
import com.zoho.desk.platform.binder.core.data.ZPlatformPatternData;
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData;
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnListUIHandler;
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnNavigationHandler;
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public abstract class KBPortalListBinder extends ZDPortalListBinder {

    /**
     * Context passed at construction; getKbRepository uses it when it first creates the
     * repository.
     */
    public Context c;

    /**
     * Locale the current list data belongs to; initialize compares it with LocaleUtil's locale to
     * detect a switch.
     */
    public String latestLocale;

    /**
     * Article whose id and title go into the bundle for the "openArticleDetail" action; while it
     * is null those keys are left out.
     */
    public KBArticleEntity selectedArticle;
    
    /**
     * Set by initialize when the locale changed; nothing in this class clears it except
     * setLocaleChanged.
     */
    public boolean isLocaleChanged;
    
    // Default-argument constructor: when (mask & 2) is set, the current KB locale is used.
    public KBPortalListBinder(Context c, String latestLocale, int mask, DefaultConstructorMarker marker) {
        this(c, (mask & 2) != 0 ? defaultLocale(c) : latestLocale);
    }

    public KBPortalListBinder(Context c) {
        // Mask 2 makes the delegating constructor ignore the null locale and read the current one
        // from LocaleUtil.
        this(c, null, 2, null);
    }

    public KBPortalListBinder(Context c, String latestLocale) {
        super(c, ZDPCommonConstants.Companion.getKB_ID());
        this.c = c;
        this.latestLocale = latestLocale;
    }
    /**
     * Static because it is evaluated inside this(...) arguments, where no instance method may be
     * called yet.
     */
    private static String defaultLocale(Context appContext){
        LocaleUtil locObj = LocaleUtil.instance;
        if (locObj == null) {
            locObj = new LocaleUtil();
            LocaleUtil.instance = locObj;
        }
        return locObj.getLocale(appContext);
    }

    @Override
    public ArrayList<ZPlatformViewData> bindTopNavigation(ArrayList<ZPlatformViewData> arrayList) {
        // The superclass fills the list first; LocaleUtil then adds its locale items to that same
        // list, which is returned.
        super.bindTopNavigation(arrayList);

        LocaleUtil locObj = LocaleUtil.instance;
        if (locObj == null) {
            locObj = new LocaleUtil();
            LocaleUtil.instance = locObj;
        }
        locObj.addLocaleItems(getContext(),arrayList);

        return arrayList;
    }


    @Override
    public void doPerform(@NotNull String actionKey, @Nullable ZPlatformPatternData patternData) {
        // The language chooser is handled here and every other action goes to the superclass; with
        // no navigation handler the click does nothing.
        if("onLangChoserClick".equals(actionKey)){
            ZPlatformOnNavigationHandler navHandler = getNavHandler();
            if(navHandler != null){
                // Navigation data carries the bundle from getBundle, whose "onLangChoserClick"
                // branch supplies menuData and selectedValues.
                ZPlatformNavigationData data = ZPlatformNavigationData.Companion.invoke()
                        .add()
                        .passData(getBundle(actionKey))
                        .build();

                navHandler.startNavigation(data);
            }
        }else{
            super.doPerform(actionKey,patternData);
        }
    }

    @NotNull
    @Override
    public Bundle getBundle(@NotNull String actionKey) {
        Bundle bundle = super.getBundle(actionKey);
        if(Intrinsics.areEqual(actionKey, "openArticleDetail")){
            // isHideSideMenu is always added for article detail, even when no article is selected.
            bundle.putBoolean("isHideSideMenu", isHideSideMenu());
            if(selectedArticle != null){
                bundle.putString("articleId", selectedArticle.getId());
                // The category name sent along is this screen's title.
                bundle.putString("categoryName", getScreenTitle());
                bundle.putString("articleTitle", selectedArticle.getTitle());
            }
        }else if(Intrinsics.areEqual(actionKey, "onLangChoserClick")){
            LocaleUtil locObj = LocaleUtil.instance;
            if (locObj == null) {
                locObj = new LocaleUtil();
                LocaleUtil.instance = locObj;
            }
            // menuData describes the locale choices and selectedValues marks the locale currently
            // active, both read from LocaleUtil.
            bundle.putString("menuData", locObj.getLocaleMenuData(getContext()));
            bundle.putString("selectedValues", locObj.getLocale(getContext()));
        }
        return bundle;
    }

    @Override
    public void initialize(@NotNull Bundle bundle, @NotNull Function0<Unit> onSuccess, @NotNull Function1<? super ZPlatformUIProtoConstants.ZPUIStateType, Unit> onFail, @NotNull ZPlatformOnListUIHandler listUIHandler, @NotNull ZPlatformOnNavigationHandler navigationHandler) {

        Intrinsics.checkNotNullParameter(onSuccess, "onSuccess");
        Intrinsics.checkNotNullParameter(onFail, "onFail");
        Intrinsics.checkNotNullParameter(listUIHandler, "listUIHandler");
        Intrinsics.checkNotNullParameter(navigationHandler, "navigationHandler");

        // The superclass is initialized first, so the list data cleared below is the data it
        // holds.
        super.initialize(bundle, onSuccess, onFail, listUIHandler, navigationHandler);

        LocaleUtil locObj = LocaleUtil.instance;
        if (locObj == null) {
            locObj = new LocaleUtil();
            LocaleUtil.instance = locObj;
        }
        // Example: the list was loaded in "en" and the user has since switched to "de", so the
        // strings differ; latestLocale becomes "de", the list is emptied and paging restarts at
        // index 1 so the next fetch loads page one in the new language.
        if(!latestLocale.equals(locObj.getLocale(getContext()))){
            latestLocale = locObj.getLocale(getContext());
            getCurrentListData().clear();
            setFromIdx(1);
            isLocaleChanged=true;
        }
    }

    public final Context getC() {
        return c;
    }

    public final String getLatestLocale() {
        return latestLocale;
    }

    /** The shared KB repository, created on first use. */
    public final KBRepository getKbRepository() {
        if (KBRepository.instance == null) {
            KBRepository.instance = new KBRepository(c);
        }
        return KBRepository.instance;
    }

    /**
     * Same value as latestLocale under another name.
     */
    public final String getArticleLocale() {
        return latestLocale;
    }

    public final void setArticleLocale(String locale) {
        // Goes through setLatestLocale, so a null locale throws instead of being stored.
        setLatestLocale(locale);
    }

    public final KBArticleEntity getSelectedArticle() {
        return selectedArticle;
    }

    public final boolean isLocaleChanged() {
        return isLocaleChanged;
    }

    public final void setC(Context c) {
        Intrinsics.checkNotNullParameter(c, "<set-?>");
        this.c = c;
    }

    public final void setLatestLocale(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        latestLocale = str;
    }

    public final void setLocaleChanged(boolean z) {
        isLocaleChanged = z;
    }

    public final void setSelectedArticle(KBArticleEntity kBArticleEntity) {
        selectedArticle = kBArticleEntity;
    }

    /**
     * Sets the KB search category according to the configured scope; a null scope leaves
     * everything unchanged.
     */
    public final void setSearchCategory(String category, String section) {
        LocaleUtil localeUtil = LocaleUtil.instance;
        if (localeUtil == null) {
            localeUtil = new LocaleUtil();
            LocaleUtil.instance = localeUtil;
        }
        ZDPortalKB.SearchScope searchScope = localeUtil.getSearchScope(getContext());
        if (searchScope == null) {
            return;
        }
        switch (searchScope) {
            case GLOABAL:
                // Global scope clears the category whatever arguments are passed.
                setCurrentKBSearchCategory(null);
                break;
            case CATEGORY:
                // A null category or section leaves the current search category as it was instead
                // of clearing it.
                if (category != null) {
                    setCurrentKBSearchCategory(category);
                }
                break;
            case SECTION:
                if (section != null) {
                    setCurrentKBSearchCategory(section);
                }
                break;
            default:
                break;
        }

    }

}
