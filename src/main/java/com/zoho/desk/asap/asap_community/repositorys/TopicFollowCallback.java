/*
 * After the server accepts a topic follow or unfollow, reports success first and then toggles the
 * stored topic's followed flag inside one database transaction. The flag is flipped rather than
 * set, so each confirmed request inverts the stored state. A topic that is not stored locally is
 * skipped, but the transaction still commits.
 */
package com.zoho.desk.asap.asap_community.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.asap_community.entities.CommunityTopic2;
import com.zoho.desk.asap.asap_community.localdata.CommunityTopicDao;
import com.zoho.desk.asap.asap_community.localdata.CommunityTopicDaoImpl;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class TopicFollowCallback implements ZDPortalCallback.CommunityFollowCallback {
    public final Function0<Unit> onSuccess;
    public final CommunityRepository repository;
    public final String topicId;
    public final Function1<ZDPortalException, Unit> onFailure;

    @Override
    public void onFollowSuccess() {
        // onSuccess runs before the database write, so code it triggers may still read the old
        // flag, and an exception thrown from it stops the local update.
        this.onSuccess.invoke();
        CommunityTopicDao dao = this.repository.database.deskCommunityTopicDAO();
        String topicId = this.topicId;
        // The cast to the generated implementation exposes its database for a manual transaction,
        // so the read and the write of the topic happen together without another writer in
        // between.
        CommunityTopicDaoImpl daoImpl = (CommunityTopicDaoImpl) dao;
        // Toggle the stored follow flag of the topic in one transaction
        daoImpl.db.beginTransaction();
        try {
            CommunityTopic2 topic = daoImpl.getTopic(topicId);
            if (topic != null) {
                // XOR with true inverts the flag: false becomes true and true becomes false.
                topic.isFollowed ^= true;
                daoImpl.updateTopic(topic);
            }
            daoImpl.db.setTransactionSuccessful();
        } finally {
            daoImpl.db.endTransaction();
        }
    }

    public TopicFollowCallback(Function0<Unit> onSuccess, CommunityRepository repository, String topicId, Function1<? super ZDPortalException, Unit> onFailure) {
        this.onSuccess = onSuccess;
        this.repository = repository;
        this.topicId = topicId;
        this.onFailure = (Function1<ZDPortalException, Unit>) onFailure;
    }

    @Override
    public void onException(ZDPortalException exception) {
        this.onFailure.invoke(exception);
    }
}
