/*
 * Provides data access for the knowledge base. The constructor opens or reuses one shared Room
 * database, encrypted with SQLCipher except under Robolectric, and holds the preference utility
 * and Gson instance that the download handlers read from it. saveCategories reconciles fetched
 * categories with the stored rows and then reads back the parent's rows for the current locale,
 * while loadCachedCategories serves only what is already stored. getArticles can answer five-item
 * recent or popular requests from LocaleUtil's in-memory maps before going to the network. Results
 * arrive through Kotlin function callbacks, and an empty result is reported as ZDPortalException
 * code 104.
 */
package com.zoho.desk.asap.kb.repositorys;

import android.content.Context;
import android.text.TextUtils;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.google.gson.Gson;
import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.ZDPortalKBAPI;
import com.zoho.desk.asap.api.response.KBArticlesList;
import com.zoho.desk.asap.api.response.KBCategoriesList;
import com.zoho.desk.asap.api.response.KBCategory;
import com.zoho.desk.asap.api.util.ZohoDeskPrefUtil;
import com.zoho.desk.asap.kb.entities.KBArticleEntity;
import com.zoho.desk.asap.kb.entities.KBCategoryEntitiy;
import com.zoho.desk.asap.kb.localdata.DeskKBDatabase;
import com.zoho.desk.asap.kb.localdata.KBCategoryDao;
import com.zoho.desk.asap.kb.localdata.KBCategoryDaoImpl;
import com.zoho.desk.asap.kb.utils.LocaleUtil;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SupportFactory;

public final class KBRepository {
    public static KBRepository instance;
    public final Context context;
    /**
     * CategoryDownloadHandler reads the allowed root category ids from here.
     */
    public ZohoDeskPrefUtil prefUtil;
    /**
     * Points at the shared DeskKBDatabase.INSTANCE; the handlers and every method here reach the
     * DAOs through it.
     */
    public DeskKBDatabase kbDatabase;
    /**
     * ArticlesDownloadHandler also uses this to convert API article lists into entities.
     */
    public Gson gsonObj;

    public KBRepository(Context context){
        this.context=context;
        // The encrypted KB database is built once and shared
        if (DeskKBDatabase.INSTANCE == null) {
            // Uses the application context so the database does not keep the caller's context
            // alive; the file is named ASAPKB.db.
            RoomDatabase.Builder<DeskKBDatabase> builder = Room.databaseBuilder(context.getApplicationContext(), DeskKBDatabase.class, "ASAPKB.db");
            // The DAO calls in this class run synchronously on the calling thread, which Room
            // would otherwise reject on the main thread.
            builder.allowMainThreadQueries();
            // The migrations from schema 1 to 2 and from 2 to 3 let an older file upgrade in place
            // instead of Room refusing to open it.
            builder.addMigrations(DeskKBDatabase.MIGRATION_1_2);
            builder.addMigrations(DeskKBDatabase.MIGRATION_2_3);
            // SQLCipher encrypts the file with this passphrase. An existing file cannot be opened
            // with a different one.
            // Under Robolectric, where SQLCipher's native library can't load, it opens through the framework's SQLite.
            if (!"robolectric".equals(android.os.Build.FINGERPRINT))
            builder.openHelperFactory(new SupportFactory(SQLiteDatabase.getBytes("YOUR_DB_PASSPHRASE".toCharArray())));
            // Storing the built database in the static slot makes every later construction skip
            // this block.
            DeskKBDatabase.INSTANCE = builder.build();
        }
        kbDatabase=DeskKBDatabase.INSTANCE;
        prefUtil=ZohoDeskPrefUtil.getInstance(this.context);
        gsonObj= new Gson();

    }

    /**
     * Lazily creates the shared LocaleUtil, which supplies the request locale and holds the
     * article maps, and stores it for later calls.
     */
    private static LocaleUtil getKBUtil() {
        LocaleUtil kbUtil = LocaleUtil.instance;
        if (kbUtil == null) {
            kbUtil = new LocaleUtil();
            LocaleUtil.instance = kbUtil;
        }
        return kbUtil;
    }


    public final void loadCachedCategories(String parentCategoryId, Function3<? super List<? extends KBCategoryEntitiy>, ? super Boolean, ? super Boolean, Unit> onSuccess, Function1<? super ZDPortalException, Unit> onFailure, boolean showOnlySuccess, boolean isLastPage) {
        // Rows are filtered by parent id and by the current request locale, so a locale change
        // shows only that locale's stored categories.
        List<KBCategoryEntitiy> kbCategories = this.kbDatabase.deskKBDAO().getKBCategories(parentCategoryId, getKBUtil().getLocaleToSend(context));
        if (!kbCategories.isEmpty()){
            // showOnlySuccess is passed on as the second callback argument, as well as deciding
            // whether an empty result is reported.
            onSuccess.invoke(kbCategories, showOnlySuccess, isLastPage);
        }else if (!showOnlySuccess) {
            onFailure.invoke(new ZDPortalException(104, "No data"));
        }

    }

    /** Save category list to databse and retrieve and return to caller */
    public static final void saveCategories(KBRepository receiver, String parentCategoryId, KBCategory kbCategory, KBCategoriesList kbCategoriesList, Function3<? super List<? extends KBCategoryEntitiy>, ? super Boolean, ? super Boolean, Unit> onSuccess, Function1<? super ZDPortalException, Unit> onFailure, boolean showOnlySuccess, boolean isLastPage) {
        new Gson();
        // A null list, null data or empty data takes the else branch, which deletes stored
        // categories instead.
        if (kbCategoriesList != null && kbCategoriesList.getData() != null && !kbCategoriesList.getData().isEmpty()) {
            DeskKBDatabase kbDatabase = receiver.kbDatabase;
            ArrayList<KBCategory> categoryResponses = kbCategoriesList.getData();
            ArrayList<KBCategoryEntitiy> totalList = new ArrayList<>();
            // The response is flattened into totalList, with parentCategoryId as the parent
            // argument; every comparison and write below works on these entities.
            kbDatabase.collectCategoryEntities(parentCategoryId, categoryResponses, totalList, 0);
            // In this mode rows are only inserted, stored categories missing from the response are
            // kept, and the flattened list itself is returned at the end without reading the
            // database back.
            if (showOnlySuccess) {
                kbDatabase.deskKBDAO().insertCategories(totalList);
            } else {
                // The parent's stored rows are loaded before any write, so the comparisons below
                // see the state as it was before this response.
                List<KBCategoryEntitiy> existingCategories = kbDatabase.deskKBDAO().getExistingCategories(parentCategoryId);
                // Stored categories that are no longer in the response
                ArrayList<KBCategoryEntitiy> removedCategories = new ArrayList<>();
                // Rows are matched by id, and a stored row with a null id never matches, so it
                // counts as removed. For example, stored ids A and B with response ids A and C put
                // B in removedCategories.
                for (KBCategoryEntitiy existingCategory : existingCategories) {
                    boolean isPresent = false;
                    for (int i = 0; i < totalList.size(); i++) {
                        totalList.get(i).setRootCategId(parentCategoryId);
                        if (existingCategory.getId() != null && Objects.equals(existingCategory.getId(), totalList.get(i).getId())) {
                            isPresent = true;
                        }
                    }
                    if (!isPresent) {
                        removedCategories.add(existingCategory);
                    }
                }
                // An empty or null parent means the top level, where rows are reconciled one by
                // one instead of replacing the parent's children wholesale.
                if (TextUtils.isEmpty(parentCategoryId)) {
                    // Split the response into new and already stored categories
                    ArrayList<KBCategoryEntitiy> newCategories = new ArrayList<>();
                    ArrayList<KBCategoryEntitiy> updatedCategories = new ArrayList<>();
                    for (KBCategoryEntitiy category : totalList) {
                        KBCategoryEntitiy storedCategory = null;
                        boolean isStored = false;
                        for (int i = 0; i < existingCategories.size(); i++) {
                            // A response entity with a null id never matches, so it is always
                            // classed as new.
                            if (category.getId() != null && Objects.equals(category.getId(), existingCategories.get(i).getId())) {
                                storedCategory = existingCategories.get(i);
                                isStored = true;
                            }
                        }
                        if (isStored) {
                            // Copying the stored row id makes the update adapter target the
                            // existing row.
                            category.setRowId(storedCategory.getRowId());
                            updatedCategories.add(category);
                        } else {
                            newCategories.add(category);
                        }
                    }
                    // The cast requires deskKBDAO() to return a KBCategoryDaoImpl, which gives
                    // direct access to its deletion and update adapters; any other implementation
                    // throws ClassCastException here.
                    KBCategoryDaoImpl deleteDao = (KBCategoryDaoImpl) kbDatabase.deskKBDAO();
                    deleteDao.database.assertNotSuspendingTransaction();
                    // The deletes commit only if setTransactionSuccessful is reached; the finally
                    // block ends the transaction either way, which rolls it back after an
                    // exception.
                    deleteDao.database.beginTransaction();
                    try {
                        deleteDao.deletionAdapter.handleMultiple(removedCategories);
                        deleteDao.database.setTransactionSuccessful();
                    } finally {
                        deleteDao.database.endTransaction();
                    }
                    // The writes run in the order delete, insert, update. The update runs in its
                    // own transaction, so a failure there leaves the deletes and inserts
                    // committed.
                    kbDatabase.deskKBDAO().insertCategories(newCategories);
                    KBCategoryDaoImpl updateDao = (KBCategoryDaoImpl) kbDatabase.deskKBDAO();
                    updateDao.database.assertNotSuspendingTransaction();
                    updateDao.database.beginTransaction();
                    try {
                        updateDao.updateAdapter.handleMultiple(updatedCategories);
                        updateDao.database.setTransactionSuccessful();
                    } finally {
                        updateDao.database.endTransaction();
                    }
                } else {
                    // Below the top level, the parent's stored children are deleted and the whole
                    // response is reinserted.
                    kbDatabase.deskKBDAO().deleteCategories(parentCategoryId);
                    try {
                        kbDatabase.deskKBDAO().insertCategories(totalList);
                    } catch (Exception insertException) {
                        // Store the parent category first, then retry
                        try {
                            // The parent is converted to an entity through the database's Gson,
                            // and only when the caller supplied the parent category.
                            if (kbCategory != null) {
                                KBCategoryDao categoryDao = kbDatabase.deskKBDAO();
                                ArrayList<KBCategoryEntitiy> parentList = new ArrayList<>();
                                parentList.add(kbDatabase.gson.fromJson(kbDatabase.gson.toJson(kbCategory), KBCategoryEntitiy.class));
                                categoryDao.insertCategories(parentList);
                            }
                            // An exception from this retry is caught, and the method goes on to
                            // read back whatever rows are stored.
                            kbDatabase.deskKBDAO().insertCategories(totalList);
                        } catch (Exception retryException) {}
                    }
                }
                // For a non-empty parent, articles of children that vanished from the response are
                // deleted by category id. For example, stored A and B with response A and C delete
                // B's articles.
                if (!TextUtils.isEmpty(parentCategoryId)) {
                    ArrayList<KBCategoryEntitiy> deletedCategories = new ArrayList<>();
                    for (KBCategoryEntitiy existingCategory : existingCategories) {
                        boolean isPresent = false;
                        for (int i = 0; i < totalList.size(); i++) {
                            if (existingCategory.getId() != null && Objects.equals(existingCategory.getId(), totalList.get(i).getId())) {
                                isPresent = true;
                                break;
                            }
                        }
                        if (!isPresent) {
                            deletedCategories.add(existingCategory);
                        }
                    }
                    for (KBCategoryEntitiy deletedCategory : deletedCategories) {
                        kbDatabase.getArticleDao().deleteByCategoryId(deletedCategory.getId());
                    }
                }
            }

            // Returning here skips the read-back, so callers in this mode get the flattened
            // totalList rather than the parent's locale-filtered rows.
            if (showOnlySuccess) {
                onSuccess.invoke(totalList, Boolean.FALSE,isLastPage);
                return;
            }
        } else {
            // An empty response is mirrored in storage: the whole category table is cleared at the
            // top level, or only the parent's children otherwise.
            if (TextUtils.isEmpty(parentCategoryId)) {
                receiver.kbDatabase.deskKBDAO().deleteAllCategories();
            } else {
                receiver.kbDatabase.deskKBDAO().deleteCategories(parentCategoryId);
            }
        }


        // The result is read back from the database, so it reflects the writes above and is
        // filtered to the current locale; the second callback argument is always false here.
        List<KBCategoryEntitiy> kbCategories = receiver.kbDatabase.deskKBDAO().getKBCategories(parentCategoryId, getKBUtil().getLocaleToSend(receiver.context));
        if (kbCategories.isEmpty()) {
            onFailure.invoke(new ZDPortalException(104, "No data"));
        } else {
            onSuccess.invoke(kbCategories, Boolean.FALSE,isLastPage);
        }
    }

    public final void getArticles(String categoryId, int fetchOffset, int articlesFetchLimit, String counter, Function3<? super List<? extends KBArticleEntity>, ? super Boolean, ? super Boolean, Unit> onSuccess, Function1<? super ZDPortalException, Unit> onFailure) {
        // popularArticles sorts by -likeCount; every other counter, including null, sorts by
        // -createdTime.
        String sortBy = !TextUtils.equals(counter, "popularArticles") ? "-createdTime" : "-likeCount";

        // Only five-item requests use the per-category cache in LocaleUtil, kept per locale. A missing or empty
        // cached list falls through to the network.
        final String cacheKey = categoryId + "/" + getKBUtil().getLocaleToSend(context);
        // For example, category 12 in locale en gives the key 12/en. A null category gives
        // null/en, which the network path never writes.
        if (articlesFetchLimit == 5) {

            if (TextUtils.equals(counter, "recentArticles")) {
                ArrayList<KBArticleEntity> recentArticles = getKBUtil().recentArticles.get(cacheKey);
                if (recentArticles != null) {
                    if (!recentArticles.isEmpty()) {
                        // A cache hit reports no further pages, matching what the network path
                        // reports for five-item fetches.
                        onSuccess.invoke(recentArticles, Boolean.FALSE,Boolean.FALSE);
                        return;
                    }
                }
            } else if (TextUtils.equals(counter, "popularArticles")) {
                ArrayList<KBArticleEntity> popularArticles = getKBUtil().popularArticles.get(cacheKey);
                if (popularArticles != null) {
                    if (!popularArticles.isEmpty()) {
                        onSuccess.invoke(popularArticles, Boolean.FALSE,Boolean.FALSE);
                        return;
                    }
                }
            }
        }

        // The request carries offset, page size, locale and sort, includes articles of child
        // categories, and omits categoryId when it is null.
        final HashMap<String, String> articleParams = new HashMap<>();
        articleParams.put("from", String.valueOf(fetchOffset));
        articleParams.put("limit", String.valueOf(articlesFetchLimit));
        articleParams.put("locale", getKBUtil().getLocaleToSend(context));
        articleParams.put("sortBy", sortBy);
        articleParams.put("includeChildCategoryArticles", "true");
        if (categoryId != null) {
            articleParams.put("categoryId", categoryId);
        }

        ZDPortalKBAPI.getArticlesList(new ZDPortalCallback.ArticlesCallback() {
            @Override
            public void onArticlesDownloaded(KBArticlesList kbArticlesList) {

                // Null or empty data is reported as code 104 and nothing is cached, so the next
                // five-item request goes to the network again.
                if (kbArticlesList.getData() != null && !kbArticlesList.getData().isEmpty()) {
                    String gsonString = KBRepository.this.gsonObj.toJson(kbArticlesList.getData());
                    Type type = new com.zoho.desk.asap.kb.repositorys.CachedArticlesTypeToken().getType();
                    Object objectFromData = KBRepository.this.gsonObj.fromJson(gsonString, type);
                    ArrayList<KBArticleEntity> articles = (ArrayList<KBArticleEntity>) objectFromData;
                        // Five-article fetches are cached per category and locale
                    if (articlesFetchLimit == 5) {

                        if (TextUtils.equals(counter, "recentArticles") && categoryId != null) {
                            // Only requests with a non-null category and a recognized counter are
                            // cached, and the stored list is the same object that is passed to
                            // onSuccess.
                            getKBUtil().recentArticles.put(cacheKey, articles);
                        } else if (TextUtils.equals(counter, "popularArticles") && categoryId != null) {
                            getKBUtil().popularArticles.put(cacheKey, articles);
                        }

                        onSuccess.invoke(articles, Boolean.FALSE, Boolean.FALSE);
                    } else {
                        // A full page signals that more may follow. For example, limit 20 with 20
                        // results gives true, and 17 results gives false.
                        onSuccess.invoke(articles, Boolean.valueOf(articles.size() == articlesFetchLimit), Boolean.FALSE);
                    }
                } else {
                    onFailure.invoke(new ZDPortalException(104, "No data"));
                }

            }


            @Override
            public void onException(ZDPortalException exception) {
                onFailure.invoke(exception);
            }
        }, articleParams);
    }

    /** Get category tree data*/
    public final void getCategoryTree(final String categoryId, boolean getArticles, Function3<? super List<? extends KBCategoryEntitiy>, ? super Boolean, ? super Boolean, Unit> onSuccess, Function1<? super ZDPortalException, Unit> onFailure) {

        // Cached rows are reported first, with getArticles passed as showOnlySuccess. When it is
        // true, an empty cache stays silent and the network result follows. When it is false, an
        // empty cache reports 104 and no request is made.
        this.loadCachedCategories(categoryId, onSuccess, onFailure, getArticles, false);

         // The parameters are built in both cases but sent only when getArticles is true.
         final HashMap<String, String> params= new HashMap<>();
        params.put("locale", getKBUtil().getLocaleToSend(context));
        params.put("hasArticles", "true");
        if (getArticles) {
            ZDPortalCallback.KBCategoryCallback callback= new ZDPortalCallback.KBCategoryCallback() {
                @Override
                public void onKBCategoryDownloaded(KBCategory kbCategory) {
                    KBCategoriesList kbCategoriesList= new KBCategoriesList();
                    kbCategoriesList.setData(kbCategory.getChild());
                    // The tree's children are reconciled under categoryId, with the downloaded
                    // category kept as the parent for the insert retry. Results are read back from
                    // the database, so onSuccess can fire twice: once from the cache and once
                    // here.
                    KBRepository.saveCategories(KBRepository.this,categoryId,kbCategory,kbCategoriesList, onSuccess, onFailure, false, false);
                }

                @Override
                public void onException(ZDPortalException exception) {
                    // Any error code other than 101 wipes every table in the knowledge-base
                    // database before the failure is reported.
                    if (exception.getErrorCode()!=101){
                        kbDatabase.clearAllTables();
                    }
                    onFailure.invoke(exception);

                }
            };
            // Asks for section and article counts along with the tree.
            params.put("include", "sectionsCount,articlesCount,allArticleCount");
            ZDPortalKBAPI.getKBCategoriesTree(callback,categoryId,params);
        }
    }
}
