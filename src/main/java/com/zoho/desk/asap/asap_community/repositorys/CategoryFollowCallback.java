/*
 * After the server confirms a follow or unfollow of a category, flips the stored category's follow
 * flag, adjusts its follower count, writes it back in one database transaction and then reports
 * success. isFollowing holds the state before the request, so the new state is its negation. If
 * the category is not stored locally, only onSuccess runs.
 */
package com.zoho.desk.asap.asap_community.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.asap_community.entities.CommunityCategory2;
import com.zoho.desk.asap.asap_community.localdata.CommunityCategoryDaoImpl;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class CategoryFollowCallback implements ZDPortalCallback.CommunityFollowCallback {
    public final CommunityRepository repository;
    public final String categoryId;
    public final Function0<Unit> onSuccess;
    public final boolean isFollowing;
    public final Function1<ZDPortalException, Unit> onFailure;

    @Override
    public void onFollowSuccess() {
        CommunityCategory2 category = this.repository.database.deskCommunityCategoryDAO().getCategory(this.categoryId);
        if (category != null) {
            boolean isFollowing = this.isFollowing;
            CommunityRepository repository = this.repository;
            boolean followed = !isFollowing;
            category.isFollowing = followed;
            // Example: a category with 10 followers and isFollowing false becomes followed with
            // 11; with isFollowing true it becomes unfollowed with 9.
            category.followerCount = !isFollowing ? category.followerCount + 1 : category.followerCount - 1;
            // Store the updated category in one transaction
            CommunityCategoryDaoImpl dao = (CommunityCategoryDaoImpl) repository.database.deskCommunityCategoryDAO();
            // The DAO is cast to its generated implementation to reach its database and update
            // adapter directly; the cast throws if any other DAO type is returned.
            dao.db.assertNotSuspendingTransaction();
            dao.db.beginTransaction();
            try {
                dao.updateAdapter.handle(category);
                // Without marking the transaction successful, endTransaction rolls the update
                // back.
                dao.db.setTransactionSuccessful();
            } finally {
                dao.db.endTransaction();
            }
        }
        this.onSuccess.invoke();
    }

    public CategoryFollowCallback(CommunityRepository repository, String categoryId, Function0<Unit> onSuccess, boolean isFollowing, Function1<? super ZDPortalException, Unit> onFailure) {
        this.repository = repository;
        this.categoryId = categoryId;
        this.onSuccess = onSuccess;
        this.isFollowing = isFollowing;
        this.onFailure = (Function1<ZDPortalException, Unit>) onFailure;
    }

    @Override
    public void onException(ZDPortalException exception) {
        this.onFailure.invoke(exception);
    }
}
