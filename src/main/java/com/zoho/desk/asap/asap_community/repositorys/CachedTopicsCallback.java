/*
 * Handles one downloaded page of community topics and converts the portal's topic objects into
 * CommunityTopic2 entities by writing them to JSON with the repository's gsonAlt and reading them
 * back. When isFirstPage is TRUE it stores the converted topics in the local topic table and then
 * hands them to onSuccess with a flag for whether a full page arrived. An empty result and
 * exceptions go to onError. On page 1 of a first-page load, the cached rows for the same portal,
 * category and filter are cleared before new rows go in, and also on an empty result or on any
 * exception whose code is not 101.
 */
package com.zoho.desk.asap.asap_community.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.response.CommunityTopic;
import com.zoho.desk.asap.api.response.DeskTopicsList;
import com.zoho.desk.asap.asap_community.entities.CommunityTopic2;
import com.zoho.desk.asap.asap_community.localdata.CommunityTopicDaoImpl;
import app.util.text.StringHelpers;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

/**
 * Download callback for fetching communityTopics, passes result to the success callback and caches it locally.
 */
public final class CachedTopicsCallback implements ZDPortalCallback.CommunityTopicsCallback {
    /**
     * Supplies both the database used for deleting and inserting topics and the gsonAlt instance
     * used for the conversion.
     */
    public final CommunityRepository cache;
    /**
     * A Boolean object is checked with Boolean.TRUE.equals, so null counts as false and never
     * touches the cache.
     */
    public final Boolean isFirstPage;
    public final int pageNumber;
    public final String portalId;
    public final String categoryId;
    public final String topicFilter;
    /**
     * Receives the converted topics, whether a full page came back, and a third flag that this
     * class always passes as FALSE.
     */
    public final Function3<List<CommunityTopic2>, Boolean, Boolean, Unit> onSuccess;
    public final int pageSize;
    public final Function1<ZDPortalException, Unit> onError;

    public CachedTopicsCallback(
            CommunityRepository cache,
            Boolean isFirstPage,
            int pageNumber,
            String portalId,
            String categoryId,
            String topicFilter,
            Function3<? super List<CommunityTopic2>, ? super Boolean, ? super Boolean, Unit> onSuccess,
            int pageSize, Function1<? super ZDPortalException, Unit> onError) {
        this.cache = cache;
        this.isFirstPage = isFirstPage;
        this.pageNumber = pageNumber;
        this.portalId = portalId;
        this.categoryId = categoryId;
        this.topicFilter = topicFilter;
        this.onSuccess = (Function3<List<CommunityTopic2>, Boolean, Boolean, Unit>) (Function3) onSuccess;
        this.pageSize = pageSize;
        this.onError = (Function1<ZDPortalException, Unit>) onError;
    }

    @Override
    public void onCommunityTopicsDownloaded(DeskTopicsList topicsList) {
        ArrayList<CommunityTopic> data = topicsList.getData();
        // A null or empty page is reported as error code 104 rather than as an empty success.
        if (data == null || topicsList.getData().isEmpty()) {
            // Clearing only on a fresh page-1 load keeps earlier cached pages when a later page
            // comes back empty.
            if (pageNumber == 1 && Boolean.TRUE.equals(isFirstPage)) {
                cache.database.deskCommunityTopicDAO().delete(portalId, categoryId, topicFilter);
            }
            StringHelpers.deliverApiError(104, "No data", onError);
            return;
        }

        // The JSON round trip maps CommunityTopic fields onto CommunityTopic2 by matching names,
        // and fields without a counterpart in the target are dropped.
        String gsonBodyString = cache.gsonAlt.toJson(topicsList.getData());

        ArrayList<CommunityTopic2> communityTopics = cache.gsonAlt.fromJson(
                gsonBodyString,
                new CachedTopicListTypeToken().getType()
        );

        // Only a TRUE isFirstPage writes to the cache. With page 1 the old rows are deleted first,
        // while higher page numbers are appended to what is already stored.
        if (Boolean.TRUE.equals(isFirstPage)) {
            if (pageNumber == 1)
                cache.database.deskCommunityTopicDAO().delete(portalId, categoryId, topicFilter);

            // Insert all topics in a single transaction
            CommunityTopicDaoImpl topicDao = (CommunityTopicDaoImpl) cache.database.deskCommunityTopicDAO();
            // endTransaction runs in finally so the transaction is closed even if insert throws.
            // If setTransactionSuccessful is never reached, the inserted rows are not committed.
            topicDao.db.assertNotSuspendingTransaction();
            topicDao.db.beginTransaction();
            try {
                topicDao.topicInsertionAdapter.insert(communityTopics);
                topicDao.db.setTransactionSuccessful();
            } finally {
                topicDao.db.endTransaction();
            }
        }

        // The middle flag compares the raw page size with pageSize: with pageSize 20, a page of 20
        // topics gives true and a page of 13 gives false.
        onSuccess.invoke(
                communityTopics,
                topicsList.getData().size() == pageSize,
                Boolean.FALSE
        );
    }

    @Override
    public void onException(ZDPortalException exception) {
        // Error code 101 leaves the cached topics in place, and any other error on a fresh page-1
        // load wipes them before the error is reported.
        if (pageNumber == 1 && exception.getErrorCode() != 101
                && Boolean.TRUE.equals(isFirstPage)
        ) {
            cache.database.deskCommunityTopicDAO().delete(portalId, categoryId, topicFilter);
        }
        onError.invoke(exception);
    }

}
