/*
 * Loads community data from the portal API, keeps a local Room copy of categories and topics, and
 * hands results back through Kotlin function objects. Every repository shares one
 * DeskCommunityDatabase held in a static field, and that database is opened through SQLCipher
 * except under Robolectric. Categories come from two sources: a Room Flowable replays the stored
 * rows and reacts to table changes, and a network callback rewrites the table and then derives
 * rootCategories. Topic lists can show cached page-one rows before the network answer reaches
 * CachedTopicsCallback. Drafts live only in memory: loadDrafts fills them and updateDraft edits
 * them locally.
 */
package com.zoho.desk.asap.asap_community.repositorys;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import androidx.room.RoomDatabase;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalCommunityAPI;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.response.ASAPUsersList;
import com.zoho.desk.asap.api.response.CommunityCategoriesList;
import com.zoho.desk.asap.api.response.CommunityCategory;
import com.zoho.desk.asap.api.response.CommunityPreference;
import com.zoho.desk.asap.api.response.CommunityTopic;
import com.zoho.desk.asap.api.response.DeskTopicsList;
import com.zoho.desk.asap.api.util.ZohoDeskPrefUtil;
import com.zoho.desk.asap.asap_community.entities.CommunityCategory2;
import com.zoho.desk.asap.asap_community.entities.CommunityTopic2;
import com.zoho.desk.asap.asap_community.localdata.CategoryQueryCallable;
import com.zoho.desk.asap.asap_community.localdata.CommunityCategoryDaoImpl;
import com.zoho.desk.asap.asap_community.localdata.CommunityTopicDaoImpl;
import com.zoho.desk.asap.asap_community.localdata.DeskCommunityDatabase;
import com.zoho.desk.asap.asap_community.localdata.PermissionConverter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SupportFactory;
import androidx.room.Room;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.google.gson.Gson;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class CommunityRepository {

    public final Context context;
    public final ZohoDeskPrefUtil prefUtil;
    public final Gson gson;
    public Gson gsonAlt;
    public CompositeDisposable disposables;
    /**
     * Taken from the static DeskCommunityDatabase.instance, so every repository in the process
     * reads and writes the same database, and table invalidations reach every Flowable built on
     * it.
     */
    public DeskCommunityDatabase database;

    // Root categories the signed-in user can post in
    public ArrayList<CommunityCategory2> rootCategories;

    /**
     * Drafts downloaded so far, across pages. Its count is the server's total, and updateDraft
     * keeps the list and that count in step after local saves.
     */
    public DeskTopicsList drafts;

    /**
     * Set after any successful draft download, even an empty one. Once it is true, a request for
     * page 1 is answered from drafts with no network call.
     */
    public boolean draftsLoaded;

    public static CommunityRepository instance;
    /**
     * Filled by the first successful preference download. While it is non-null, loadTopicTypes
     * answers from it and never fetches again.
     */
    public CommunityPreference preference;

    public ASAPUsersList usersList;

    /**
     * The database is built only when the static instance is still null, so later constructions
     * just reuse it. The application context is used so the long-lived database does not hold on
     * to a shorter-lived context.
     */
    public CommunityRepository(Context context) {
        this.context = context;
        if (DeskCommunityDatabase.instance == null) {
            RoomDatabase.Builder<DeskCommunityDatabase> builder = Room.databaseBuilder(context.getApplicationContext(), DeskCommunityDatabase.class,
                    "ASAPCommunity.db");
            // Needed because several methods here run Room queries synchronously inside their
            // callbacks. Room would otherwise reject those queries on the main thread.
            builder.allowMainThreadQueries();
            // Room applies the migrations in sequence, 1 to 2 and then 2 to 3, so an older file
            // opens with its rows kept. Without a path to the current version, Room would refuse
            // to open the file.
            builder.addMigrations(DeskCommunityDatabase.MIGRATION_1_2);
            builder.addMigrations(DeskCommunityDatabase.MIGRATION_2_3);
            // SQLCipher opens the file with a key made from these bytes, so every open of
            // ASAPCommunity.db must use the same passphrase or existing data cannot be read.
            // Under Robolectric, where SQLCipher's native library can't load, it opens through the framework's SQLite.
            if (!"robolectric".equals(android.os.Build.FINGERPRINT))
            builder.openHelperFactory(new SupportFactory(SQLiteDatabase.getBytes("DB_PASSPHRASE_PLACEHOLDER".toCharArray())));
            DeskCommunityDatabase.instance = builder.build();
        }
        this.database = DeskCommunityDatabase.instance;
        this.prefUtil = ZohoDeskPrefUtil.getInstance(this.context);
        new ArrayList<>();
        new ArrayList<>();

        gson = new Gson();
        this.drafts = new DeskTopicsList();
        gsonAlt = new Gson();
        this.disposables = new CompositeDisposable();
    }

    /**
     * Pages through drafts 25 at a time, starting at from. onSuccess receives the list and whether
     * more remain. Example: with draftsLoaded set, a cached count of 30 and 25 items, from=1
     * returns at once with hasMore = !(25 >= 30) = true. A cached count of 0 fails with code 104
     * and makes no request.
     */
    public final void loadDrafts(final int from, final Function2<? super DeskTopicsList, ? super Boolean, Unit> onSuccess,
            final Function1<? super ZDPortalException, Unit> onFailure) {
        if (from == 1 && draftsLoaded) {
            DeskTopicsList drafts = this.drafts.getCount() == 0 ? null : this.drafts;
            if (drafts != null) {
                onSuccess.invoke(drafts, !(drafts.getData().size() >= drafts.getCount()));
            } else {
                onFailure.invoke(new ZDPortalException(104, "No data"));
            }
        } else {
            HashMap<String, String> params = new HashMap<>();
            params.put("from", String.valueOf(from));
            params.put("limit", String.valueOf(25));
            ZDPortalCommunityAPI.getTopicDraftsList(new ZDPortalCallback.CommunityTopicsCallback() {
                @Override
                public void onCommunityTopicsDownloaded(DeskTopicsList topicsList) {
                    draftsLoaded = true;
                    if (topicsList.getData() != null && !topicsList.getData().isEmpty()) {
                        // Page 1 replaces the cache. Later pages are appended only when the cached
                        // list already has a data list, so the cache grows in page order.
                        if (from == 1) {
                            drafts = topicsList;
                        } else if (drafts != null && drafts.getData() != null) {
                            drafts.getData().addAll(topicsList.getData());
                        }
                        // hasMore compares the accumulated size with the server total. Example:
                        // after pages of 25 and 5 with a count of 30, the size is 30 and hasMore
                        // is false.
                        int size = drafts != null && drafts.getData() != null ? drafts.getData().size() : 0;
                        onSuccess.invoke(topicsList, !(size >= topicsList.getCount()));
                    } else {
                        onFailure.invoke(new ZDPortalException(104, "No data"));
                    }
                }

                @Override
                public void onException(ZDPortalException exception) {
                    onFailure.invoke(exception);
                }
            }, params);
        }
    }

    /**
     * Mirrors a save in the in-memory drafts. A topic that becomes a draft goes to the front and
     * the count rises by one. A draft saved again moves to the front with the count unchanged. A
     * draft that is published is removed and the count drops by one. A topic that is not a draft
     * before or after leaves drafts untouched.
     */
    public final void updateDraft(CommunityTopic data, boolean wasDraft, boolean isDraft) {
        if (isDraft && !wasDraft) {
            if (drafts.getData() != null) {
                drafts.getData().add(0, data);
            }
            drafts.setCount(drafts.getCount()+1);
        } else if (isDraft && wasDraft) {
            // The stored draft is matched by id with Objects.equals. remove(int) then drops it by
            // index, so the updated object replaces it rather than being added a second time.
            int position = -1;

            int _position = 0;
            for (CommunityTopic topic : drafts.getData()) {
                if (Objects.equals(topic.getId(), data.getId())) {
                    position = _position;
                    break;
                }
                _position++;
            }
            drafts.getData().remove(position);
            drafts.getData().add(0, data);

        } else if (!isDraft && wasDraft) {
            int position = -1;

            int _position = 0;
            for (CommunityTopic topic : drafts.getData()) {
                if (Objects.equals(topic.getId(),data.getId())) {
                    position = _position;
                    break;
                }
                _position++;
            }
            drafts.getData().remove(position);
            drafts.setCount(drafts.getCount()-1);
        }
    }

    /**
     * Reports categories in two ways. A Room Flowable watches DeskCommunityCategory and re-runs
     * its root-with-posts query every time the table changes, so the network callback's writes
     * below trigger a fresh emission. Errors from that stream are ignored.
     */
    public final void loadCategories(final Function2<? super List<CommunityCategory2>, ? super Boolean, Unit> onSuccess,
            final Function1<? super ZDPortalException, Unit> onFailure) {
        CommunityCategoryDaoImpl viewableDao = (CommunityCategoryDaoImpl) database.deskCommunityCategoryDAO();
        RoomSQLiteQuery viewableQuery = RoomSQLiteQuery.acquire("SELECT * FROM DeskCommunityCategory WHERE parentId IS NULL AND postCount > 0", 0);
        Flowable viewableFlowable = RxRoom.createFlowable(viewableDao.db, new String[]{"DeskCommunityCategory"},
                new CategoryQueryCallable(viewableDao, viewableQuery));
        // The query runs on the io scheduler and results arrive on the main thread. emitNonEmpty
        // drops empty results, so a cleared table never reaches onSuccess from this path.
        disposables.add(viewableFlowable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> emitNonEmpty(onSuccess, (List) list), IgnoreErrorConsumer.INSTANCE));
        ZDPortalCommunityAPI.getCommunityCategories(new ZDPortalCallback.CommunityCategoriesCallback() {
            @Override
            public void onCommunityCategoriesDownloaded(CommunityCategoriesList communityCategoriesList) {
                // The labelled block lets each early break skip the table writes and go straight
                // to reading the table back below.
                storeCategories:
                {
                    if (communityCategoriesList.getData() != null && !communityCategoriesList.getData().isEmpty()) {
                        ArrayList<CommunityCategory> categoriesList = communityCategoriesList.getData();
                        String communityCategoryId = prefUtil.getCommunityCategoryId();
                        String departmentId = prefUtil.getDepartmentId();
                        // A department without a configured community category leaves the stored categories untouched
                        if (!TextUtils.isEmpty(departmentId) && Long.valueOf(departmentId) > 0L
                                && TextUtils.isEmpty(communityCategoryId)) {
                            break storeCategories;
                        }
                        // With a configured community category, only that category's entry from
                        // the response is stored. If the response does not include that id, the
                        // table is cleared instead.
                        if (!TextUtils.isEmpty(communityCategoryId)) {
                            CommunityCategory selectedCategory = null;
                            for (CommunityCategory category : categoriesList) {
                                if (Objects.equals(communityCategoryId, category.getId().toString())) {
                                    selectedCategory = category;
                                    break;
                                }
                            }
                            if (selectedCategory == null) {
                                database.deskCommunityCategoryDAO().deleteAll();
                                break storeCategories;
                            }
                            categoriesList = new ArrayList<>();
                            categoriesList.add(selectedCategory);
                        }
                        ArrayList<CommunityCategory2> categoryEntities = new ArrayList<>();
                        // database.flattenCategories fills categoryEntities from categoriesList,
                        // and insertCategories then writes them in one call.
                        database.flattenCategories(categoriesList, categoryEntities);
                        database.deskCommunityCategoryDAO().insertCategories(categoryEntities);
                    } else {
                        // A null or empty response clears every stored category.
                        database.deskCommunityCategoryDAO().deleteAll();
                    }
                }
                // The answer is what the table holds after the update, not the raw response.
                // Categories kept because of the department rule above still count here.
                List<CommunityCategory2> categories = database.fetchCategories(null);
                if (categories.isEmpty()) {
                    ZDPortalException exception = new ZDPortalException(104, "No data");
                    onFailure.invoke(exception);
                } else {
                    // Only signed-in users get rootCategories recomputed. For other users the
                    // field keeps whatever value it already had.
                    if (prefUtil.isUserSignedIn()) {
                        CommunityCategoryDaoImpl categoryDao = (CommunityCategoryDaoImpl) database.deskCommunityCategoryDAO();
                        // Reads every root row and maps each column by name. Nullable text columns
                        // become null fields, and integer flags become booleans when non-zero.
                        RoomSQLiteQuery rootQuery = RoomSQLiteQuery.acquire("SELECT * FROM DeskCommunityCategory WHERE parentId IS NULL", 0);
                        categoryDao.db.assertNotSuspendingTransaction();
                        Cursor cursor = DBUtil.query(categoryDao.db, rootQuery, false, null);
                        ArrayList<CommunityCategory2> categories1;
                        try {
                            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                            int photoUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "photoUrl");
                            int lockIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lock");
                            int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                            int descriptionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "description");
                            int postCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "postCount");
                            int parentIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "parentId");
                            int categoryIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "categoryId");
                            int commentCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "commentCount");
                            int forumCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "forumCount");
                            int isFollowingIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isFollowing");
                            int followerCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "followerCount");
                            int permissionsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "permissions");
                            categories1 = new ArrayList<>(cursor.getCount());
                            while (cursor.moveToNext()) {
                                CommunityCategory2 category = new CommunityCategory2();
                                category.id = cursor.getInt(idIndex);
                                category.setPhotoUrl(cursor.isNull(photoUrlIndex) ? null : cursor.getString(photoUrlIndex));
                                category.lock = cursor.getInt(lockIndex) != 0;
                                category.setName(cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex));
                                category.setDescription(cursor.isNull(descriptionIndex) ? null : cursor.getString(descriptionIndex));
                                category.postCount = cursor.getInt(postCountIndex);
                                category.parentId = cursor.isNull(parentIdIndex) ? null : cursor.getString(parentIdIndex);
                                category.setCategoryId(cursor.isNull(categoryIdIndex) ? null : cursor.getString(categoryIdIndex));
                                category.commentCount = cursor.getInt(commentCountIndex);
                                category.forumCount = cursor.getInt(forumCountIndex);
                                category.isFollowing = cursor.getInt(isFollowingIndex) != 0;
                                category.followerCount = cursor.getInt(followerCountIndex);
                                category.permissions = PermissionConverter.toPermissionList(
                                        cursor.isNull(permissionsIndex) ? null : cursor.getString(permissionsIndex));
                                categories1.add(category);
                            }
                        } finally {
                            // Closing the cursor and releasing the pooled query happen in finally,
                            // so both are returned even if mapping a row throws.
                            cursor.close();
                            rootQuery.release();
                        }
                        ArrayList<CommunityCategory2> postableCategories = new ArrayList<>();
                        for (CommunityCategory2 category2 : categories1) {
                            // Children are counted by matching their parentId against the root's
                            // categoryId, not its numeric id. A null categoryId is bound as NULL,
                            // and SQL equality with NULL matches no rows.
                            String parentCategoryId = category2.categoryId;
                            CommunityCategoryDaoImpl childCountDao = (CommunityCategoryDaoImpl) database.deskCommunityCategoryDAO();
                            RoomSQLiteQuery childCountQuery = RoomSQLiteQuery.acquire("SELECT COUNT(*) from DeskCommunityCategory WHERE parentId = ?", 1);
                            if (parentCategoryId == null) {
                                childCountQuery.bindNull(1);
                            } else {
                                childCountQuery.bindString(1, parentCategoryId);
                            }
                            childCountDao.db.assertNotSuspendingTransaction();
                            Cursor childCountCursor = DBUtil.query(childCountDao.db, childCountQuery, false, null);
                            int countRoot;
                            try {
                                countRoot = childCountCursor.moveToFirst() ? childCountCursor.getInt(0) : 0;
                            } finally {
                                childCountCursor.close();
                                childCountQuery.release();
                            }
                            String parentCategoryId1 = category2.categoryId;
                            CommunityCategoryDaoImpl nonLockedDao = (CommunityCategoryDaoImpl) database.deskCommunityCategoryDAO();
                            // Counts children that are unlocked and whose stored permissions text
                            // contains POST. The LIKE runs on the serialized permission string.
                            RoomSQLiteQuery nonLockedQuery = RoomSQLiteQuery.acquire("SELECT COUNT(*) from DeskCommunityCategory WHERE parentId = ? AND lock=0 AND permissions LIKE '%POST%'",
                                    1);
                            if (parentCategoryId1 == null) {
                                nonLockedQuery.bindNull(1);
                            } else {
                                nonLockedQuery.bindString(1, parentCategoryId1);
                            }
                            nonLockedDao.db.assertNotSuspendingTransaction();
                            Cursor nonLockedCursor = DBUtil.query(nonLockedDao.db, nonLockedQuery, false, null);
                            int countNonLocked;
                            try {
                                countNonLocked = nonLockedCursor.moveToFirst() ? nonLockedCursor.getInt(0) : 0;
                            } finally {
                                nonLockedCursor.close();
                                nonLockedQuery.release();
                            }
                            // A root is dropped if it has children but none of them is postable.
                            // Example: three children that are all locked give countRoot 3 and
                            // countNonLocked 0, so the root is skipped. A root with no children is
                            // judged on its own lock and permissions.
                            if (countNonLocked <= 0 && countRoot > 0) continue;

                            if (category2.lock) continue;

                            // A null permissions list passes this check. Only a list that is
                            // present and lacks POST excludes the root.
                            if (category2.permissions != null && !category2.permissions.contains("POST")) {
                                continue;
                            }

                            postableCategories.add(category2);
                        }
                        // Replaced as a whole, never merged, so rootCategories reflects only the
                        // latest successful download.
                        rootCategories = postableCategories;
                    }
                    // Sends every stored category with FALSE as the flag, while the Flowable path
                    // sends TRUE.
                    onSuccess.invoke(categories, Boolean.FALSE);
                }
            }

            @Override
            public void onException(ZDPortalException exception) {
                // Error code 101 keeps the cached categories. Any other code clears the table, and
                // the watching Flowable then re-queries but emits nothing because the result is
                // empty.
                if (101 != exception.getErrorCode())
                    database.deskCommunityCategoryDAO().deleteAll();
                onFailure.invoke(exception);
            }
        }, null);
    }

    /**
     * Fetches one topic either by permalink or by id. The response is turned into the
     * CommunityTopic2 entity by a Gson round trip, so fields carry over by their JSON names. The
     * entity is stored with updateTopic under the given topicId and then passed to onSuccess with
     * TRUE. A null response fails with code 104.
     */
    public final void loadTopicDetails(final String topicId, boolean isPermalink,
            final Function2<? super CommunityTopic2, ? super Boolean, Unit> onSuccess,
            final Function1<? super ZDPortalException, Unit> onFailure) {
        HashMap<String, String> queryParams = new HashMap<>();

        ZDPortalCallback.CommunityTopicDetailsCallback privilegesCallback = new ZDPortalCallback.CommunityTopicDetailsCallback() {
            @Override
            public void onCommunityTopicDetailsDownloaded(CommunityTopic topicDetails) {
                if (topicDetails != null) {
                    String topicJsonAlt = gson.toJson(topicDetails);
                    CommunityTopic2 topic = gson.fromJson(topicJsonAlt, CommunityTopic2.class);

                    database.deskCommunityTopicDAO().updateTopic(topicId, topic);
                    onSuccess.invoke(topic, Boolean.TRUE);
                } else {
                    onFailure.invoke(new ZDPortalException(104, "No data"));
                }
            }

            @Override
            public void onException(ZDPortalException exception) {
                onFailure.invoke(exception);
            }
        };
        // In permalink mode, topicId is sent as the permalink query value, and that same string is
        // the key given to updateTopic. The id path also asks for attachments.
        if (isPermalink) {
            queryParams.put("permalink", topicId);
            ZDPortalCommunityAPI.getTopicByPermaLink(privilegesCallback, queryParams);
        } else {
            queryParams.put("include", "attachments");
            ZDPortalCommunityAPI.getTopicDetails(privilegesCallback, topicId, queryParams);
        }
    }

    /**
     * Deletes on the server first. The local row is removed only inside onTopicDeleted, so a
     * failed request leaves the cache unchanged. When skipLocal is true, the category's post count
     * is not updated.
     */
    public final void deleteTopic(final String topicId, final String categoryId, final boolean skipLocal,
            final Function0<Unit> onSuccess, final Function1<? super ZDPortalException, Unit> onFailure) {
        ZDPortalCommunityAPI.deleteTopic(new ZDPortalCallback.CommunityDeleteTopicCallback() {
            @Override
            public void onTopicDeleted() {
                CommunityTopicDaoImpl topicDao = (CommunityTopicDaoImpl) database.deskCommunityTopicDAO();
                topicDao.db.assertNotSuspendingTransaction();
                SupportSQLiteStatement statement = topicDao.deleteTopicStatement.acquire();
                if (topicId == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, topicId);
                }
                // The delete runs in its own transaction. Both the success path and the failure
                // path end the transaction and hand the statement back to the shared pool.
                topicDao.db.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    topicDao.db.setTransactionSuccessful();
                } catch (Throwable throwable) {
                    // Ending the transaction without setTransactionSuccessful rolls the delete
                    // back before the throwable is rethrown to the caller.
                    topicDao.db.endTransaction();
                    topicDao.deleteTopicStatement.release(statement);
                    throw throwable;
                }
                topicDao.db.endTransaction();
                topicDao.deleteTopicStatement.release(statement);
                if (!skipLocal) {
                    database.deskCommunityCategoryDAO().updatePostCount(categoryId, Boolean.FALSE);
                }
                onSuccess.invoke();
            }

            @Override
            public void onException(ZDPortalException exception) {
                onFailure.invoke(exception);
            }
        }, topicId, null);
    }

    /**
     * Answers from preference once it is loaded. Otherwise it downloads the preference, stores it,
     * and returns its topic types.
     */
    public final void loadTopicTypes(final Function1<? super ArrayList<String>, Unit> onSuccess,
            final Function1<? super ZDPortalException, Unit> onFailure) {
        if (preference != null) {
            onSuccess.invoke(preference.getTopicTypes());
        } else {
            ZDPortalCommunityAPI.getCommunityPreference(new ZDPortalCallback.CommunityPreferenceCallback() {

                @Override
                public void onCommunityPreferenceDownloaded(CommunityPreference communityPreference) {
                    preference = communityPreference;
                    onSuccess.invoke(preference.getTopicTypes());
                }

                @Override
                public void onException(ZDPortalException exception) {
                    onFailure.invoke(exception);
                }
            }, null);
        }
    }

    /**
     * Bits of <code>defaultsMask</code> select the default value of the matching parameter.
     * The <code>sortBy</code> and <code>isDescending</code> arguments are not applied; only their defaults are.
     *
     * @param onSuccess may first be invoked with the cached topics of the first page.
     * */
    public static void loadTopics(CommunityRepository repository, String userId, String categoryId, boolean isSticky,
            String type, String label, String sortBy, Boolean isDescending, int from, Boolean loadFromCache, int limit,
            String tagName, Function3 onSuccess, Function1 onFailure, int defaultsMask) {
        // Each set bit replaces one argument with its default. Example: a mask of 0x260 gives
        // sortBy createdTime, isDescending true and limit 25 while keeping the other arguments. No
        // bit resets type or from.
        if ((defaultsMask & 0x1) != 0) {
            userId = null;
        }
        if ((defaultsMask & 0x2) != 0) {
            categoryId = "-1";
        }
        if ((defaultsMask & 0x4) != 0) {
            isSticky = false;
        }
        if ((defaultsMask & 0x10) != 0) {
            label = null;
        }
        String sortByColumn = (defaultsMask & 0x20) != 0 ? "createdTime" : null;
        Boolean descending = (defaultsMask & 0x40) != 0 ? Boolean.TRUE : null;
        if ((defaultsMask & 0x100) != 0) {
            loadFromCache = Boolean.FALSE;
        }
        if ((defaultsMask & 0x200) != 0) {
            limit = 25;
        }
        if ((defaultsMask & 0x400) != 0) {
            tagName = null;
        }

        // Cached rows are shown only for page 1 with loadFromCache TRUE and a non-empty result.
        // The network request below is sent either way.
        if (from == 1 && Objects.equals(loadFromCache, Boolean.TRUE)) {
            // The cache lookup uses categoryId as it stands after the defaults, so "-1" is passed
            // through unchanged.
            List<CommunityTopic2> topics = repository.database.deskCommunityTopicDAO().fetchTopics(categoryId, type, label);
            if (!topics.isEmpty())
                onSuccess.invoke(topics, Boolean.FALSE, Boolean.TRUE);
        }

        final HashMap<String, String> queryParams = new HashMap<>();
        queryParams.put("from", String.valueOf(from));
        queryParams.put("limit", String.valueOf(limit));
        if (sortByColumn != null) {
            queryParams.put("sortBy", sortByColumn);
        }
        boolean isUnrepliedTopic = false;
        if (type != null) {
            // UNREPLIEDPOSTS is never sent as a type parameter. It only switches the request to
            // the unreplied-topics endpoint further down.
            if (type.equals("UNREPLIEDPOSTS")) {
                isUnrepliedTopic = true;
            } else {
                queryParams.put("type", type);
            }
        }
        final boolean isUnrepliedPosts = isUnrepliedTopic;
        if (descending != null) {
            queryParams.put("isDescending", String.valueOf(descending.booleanValue()));
        }
        if (label != null) {
            queryParams.put("label", label);
        }
        if (tagName != null) {
            queryParams.put("tagName", tagName);
        }
        // CachedTopicsCallback receives the repository, loadFromCache, from, categoryId, type,
        // label, limit and both callbacks, so it sees the same filters that were used for the
        // cache lookup.
        CachedTopicsCallback cachedTopicsCallback = new CachedTopicsCallback(repository, loadFromCache, from, categoryId, type, label, onSuccess, limit, onFailure);
        // A non-empty userId selects the per-user endpoint. On that path categoryId, isSticky and
        // the unreplied switch are not applied.
        if (!TextUtils.isEmpty(userId)) {
            ZDPortalCommunityAPI.getTopicsByUser(cachedTopicsCallback, userId, queryParams);
        } else {
            // A null categoryId or "-1" means no explicit category. In that case the configured
            // community category, if there is one, scopes the request.
            if (categoryId != null && !categoryId.equals("-1")) {
                queryParams.put("categoryId", categoryId);
            } else if (!TextUtils.isEmpty(repository.prefUtil.getCommunityCategoryId())) {
                queryParams.put("categoryId", repository.prefUtil.getCommunityCategoryId());
            }
            // isSticky is sent only when it is true. A false value leaves the parameter out rather
            // than sending "false".
            if (isSticky) {
                queryParams.put("isSticky", String.valueOf(isSticky));
            }
            if (isUnrepliedPosts) {
                ZDPortalCommunityAPI.getUnrepliedTopics(cachedTopicsCallback, queryParams);
            } else {
                ZDPortalCommunityAPI.getTopics(cachedTopicsCallback, queryParams);
            }
        }

    }

    /**
     * Passes data on only when it is non-null and non-empty, always with TRUE as the flag. The
     * category Flowable relies on this so that an empty table is never reported as success.
     */
    public static final void emitNonEmpty(Function2 onSuccess, List data) {
        if (data != null && !data.isEmpty()) {
            onSuccess.invoke(data, Boolean.TRUE);
        }
    }
}
