/*
 * Static community calls that all follow one pattern: check ZohoDeskAPIImpl.checkInit(), take
 * communityRepository from the ZohoDeskAPIImpl singleton, build one request object around the
 * caller's params, ids and callback, and pass it to the repository. Reads go through sendAPI.
 * Calls that create, change, delete, follow, vote or upload go through sendAuthenticatedAPI, and
 * the drafts listing is the one read sent that way. Bodies given as HashMap<String, Object> are
 * turned into JSON by APIProviderUtil.convertToJson before the request is built. When the init
 * check fails, the method returns without sending and without calling the callback.
 */
package com.zoho.desk.asap.api;

import com.zoho.desk.asap.api.repositorys.AddCommunityCommentRequest;
import com.zoho.desk.asap.api.repositorys.AddCommunityTopicRequest;
import com.zoho.desk.asap.api.repositorys.ArticlesRequest;
import com.zoho.desk.asap.api.repositorys.AttachmentUploadRequest2;
import com.zoho.desk.asap.api.repositorys.CommunityAttachmentDeleteRequest;
import com.zoho.desk.asap.api.repositorys.CommunityCategoriesFetchRequest;
import com.zoho.desk.asap.api.repositorys.CommunityCategoryRequest;
import com.zoho.desk.asap.api.repositorys.CommunityPopularTopicsRequest;
import com.zoho.desk.asap.api.repositorys.CommunityPreferenceRequest;
import com.zoho.desk.asap.api.repositorys.CommunityRepository;
import com.zoho.desk.asap.api.repositorys.CommunityTopicCommentsRequest;
import com.zoho.desk.asap.api.repositorys.CommunityTopicDetailsRequest;
import com.zoho.desk.asap.api.repositorys.CommunityTopicDetailsRequest2;
import com.zoho.desk.asap.api.repositorys.CommunityTopicsRepository;
import com.zoho.desk.asap.api.repositorys.CommunityTopicsRequest;
import com.zoho.desk.asap.api.repositorys.CommunityTopicsSearchRepository;
import com.zoho.desk.asap.api.repositorys.DeleteCommentRequest;
import com.zoho.desk.asap.api.repositorys.DeleteTopicRequest;
import com.zoho.desk.asap.api.repositorys.DownloadAttachmentRequest;
import com.zoho.desk.asap.api.repositorys.FollowCategoryRequest;
import com.zoho.desk.asap.api.repositorys.FollowTopicRequest;
import com.zoho.desk.asap.api.repositorys.MoveCommunityTopicRequest;
import com.zoho.desk.asap.api.repositorys.ReplyCommunityCommentRequest;
import com.zoho.desk.asap.api.repositorys.TopicAttachmentDownloadRequest;
import com.zoho.desk.asap.api.repositorys.TopicUsersRepository;
import com.zoho.desk.asap.api.repositorys.UpdateCommunityCommentRequest;
import com.zoho.desk.asap.api.repositorys.UpdateCommunityTopicCommentRepository;
import com.zoho.desk.asap.api.repositorys.UpdateCommunityTopicRequest;
import com.zoho.desk.asap.api.repositorys.UserTopicsRequest;
import com.zoho.desk.asap.api.repositorys.UsersRepository;
import com.zoho.desk.asap.api.repositorys.UsersRequest;
import com.zoho.desk.asap.api.repositorys.VoteTopicRequest;
import com.zoho.desk.asap.api.util.APIProviderUtil;
import com.zoho.desk.asap.api.util.ZohoDeskAPIImpl;

import java.io.File;
import java.util.HashMap;

/**
 * The community calls: topics, comments and replies, categories, follows, votes, attachments and users.
 * Every call does nothing until initDesk has run; the callback hears the outcome.
 */
public class ZDPortalCommunityAPI {

    /**
     * Plain topic listing: params reach CommunityTopicsRequest unchanged, unlike the drafts and
     * unreplied variants below, which add a filter key.
     */
    public static void getTopics(ZDPortalCallback.CommunityTopicsCallback callback, HashMap<String, String> params) {
        if (ZohoDeskAPIImpl.checkInit()) {
            CommunityRepository repository = ZohoDeskAPIImpl.getInstance().communityRepository;
            repository.sendAPI(new CommunityTopicsRequest(repository, params, callback, callback));
        }
    }

    public static void getTopicDraftsList(ZDPortalCallback.CommunityTopicsCallback callback, HashMap<String, String> params) {
        if (ZohoDeskAPIImpl.checkInit()) {
            CommunityRepository repository = ZohoDeskAPIImpl.getInstance().communityRepository;
            // The caller's map is copied, or replaced by an empty one when null, so adding the
            // filter never changes the caller's map. Example: {"from":"1","limit":"10"} is sent as
            // {"from":"1","limit":"10","status":"DRAFT"}, and a status value given by the caller
            // is overwritten with DRAFT.
            params = params == null ? new HashMap<String, String>() : new HashMap<>(params);
            params.put("status", "DRAFT");
            // getUnrepliedTopics builds the same CommunityTopicsRepository, but this listing goes
            // through sendAuthenticatedAPI instead of sendAPI.
            repository.sendAuthenticatedAPI(new CommunityTopicsRepository(repository, (HashMap) params, callback, callback));
        }
    }

    public static void getUnrepliedTopics(ZDPortalCallback.CommunityTopicsCallback callback, HashMap<String, String> params) {
        if (ZohoDeskAPIImpl.checkInit()) {
            CommunityRepository repository = ZohoDeskAPIImpl.getInstance().communityRepository;
            // Same copy as in getTopicDraftsList; the filter added here is isUnreplied=true, which
            // replaces any value the caller gave for that key.
            params = params == null ? new HashMap<String, String>() : new HashMap<>(params);
            params.put("isUnreplied", "true");
            repository.sendAPI(new CommunityTopicsRepository(repository, (HashMap) params, callback, callback));
        }
    }

    public static void getMostDiscussedTopics(ZDPortalCallback.CommunityTopicsCallback callback, HashMap<String, String> params) {
        if (ZohoDeskAPIImpl.checkInit()) {
            CommunityRepository repository = ZohoDeskAPIImpl.getInstance().communityRepository;
            repository.sendAPI(new CommunityPopularTopicsRequest(repository, params, callback, callback));
        }
    }

    /**
     * Unlike the listings above, the user is chosen by a separate userId argument rather than by a
     * params entry.
     */
    public static void getTopicsByUser(ZDPortalCallback.CommunityTopicsCallback callback, String userId, HashMap<String, String> params) {
        if (ZohoDeskAPIImpl.checkInit()) {
            CommunityRepository repository = ZohoDeskAPIImpl.getInstance().communityRepository;
            repository.sendAPI(new UserTopicsRequest(repository, params, callback, userId, callback));
        }
    }

    public static void searchTopics(ZDPortalCallback.CommunityTopicsCallback callback, HashMap<String, String> params) {
        if (ZohoDeskAPIImpl.checkInit()) {
            CommunityRepository repository = ZohoDeskAPIImpl.getInstance().communityRepository;
            // This passes the caller's map itself rather than a copy, and a null map is not
            // replaced with an empty one.
            repository.sendAPI(new CommunityTopicsSearchRepository(repository, (HashMap) params, callback, callback));
        }
    }

    public static void getTopicDetails(ZDPortalCallback.CommunityTopicDetailsCallback callback, String topicId, HashMap<String, String> params) {
        if (ZohoDeskAPIImpl.checkInit()) {
            CommunityRepository repository = ZohoDeskAPIImpl.getInstance().communityRepository;
            repository.sendAPI(new CommunityTopicDetailsRequest(repository, params, callback, topicId, callback));
        }
    }

    /**
     * Unlike getTopicDetails, this takes no topic id argument, so only params and the callback
     * reach CommunityTopicDetailsRequest2.
     */
    public static void getTopicByPermaLink(ZDPortalCallback.CommunityTopicDetailsCallback callback, HashMap<String, String> params) {
        if (ZohoDeskAPIImpl.checkInit()) {
            CommunityRepository repository = ZohoDeskAPIImpl.getInstance().communityRepository;
            repository.sendAPI(new CommunityTopicDetailsRequest2(repository, params, callback, callback));
        }
    }

    public static void addNewTopic(ZDPortalCallback.CommunityAddTopicCallback callback, HashMap<String, Object> data, HashMap<String, String> params) {
        if (ZohoDeskAPIImpl.checkInit()) {
            CommunityRepository repository = ZohoDeskAPIImpl.getInstance().communityRepository;
            // The body map is converted by APIProviderUtil.convertToJson while the request is
            // being built, so a conversion that throws does so here, before sendAuthenticatedAPI
            // is reached.
            repository.sendAuthenticatedAPI(new AddCommunityTopicRequest(repository, params, callback, APIProviderUtil.convertToJson(data), callback));
        }
    }

    public static void updateTopic(ZDPortalCallback.CommunityUpdateTopicCallback callback, String topicId, HashMap<String, Object> data, HashMap<String, String> params) {
        if (ZohoDeskAPIImpl.checkInit()) {
            CommunityRepository repository = ZohoDeskAPIImpl.getInstance().communityRepository;
            // topicId names the topic to change and the converted data is its new content; the
            // callback type declares the result as a CommunityTopic through onTopicUpdated.
            repository.sendAuthenticatedAPI(new UpdateCommunityTopicRequest(repository, params, callback, topicId, APIProviderUtil.convertToJson(data), callback));
        }
    }

    public static void deleteTopic(ZDPortalCallback.CommunityDeleteTopicCallback callback, String topicId, HashMap<String, String> params) {
        if (ZohoDeskAPIImpl.checkInit()) {
            CommunityRepository repository = ZohoDeskAPIImpl.getInstance().communityRepository;
            repository.sendAuthenticatedAPI(new DeleteTopicRequest(repository, params, callback, topicId, callback));
        }
    }

    public static void moveTopic(ZDPortalCallback.CommunityMoveTopicCallback callback, String topicId, String categoryId, HashMap<String, String> params) {
        if (ZohoDeskAPIImpl.checkInit()) {
            CommunityRepository repository = ZohoDeskAPIImpl.getInstance().communityRepository;
            // MoveCommunityTopicRequest takes categoryId before topicId, the reverse of this
            // method's parameters; both are Strings, so swapping them in an edit would send the
            // wrong ids without a compile error.
            repository.sendAuthenticatedAPI(new MoveCommunityTopicRequest(repository, params, callback, categoryId, topicId, callback));
        }
    }

    public static void voteTopic(ZDPortalCallback.CommunityVoteTopicCallback callback, String topicId, HashMap<String, String> params) {
        if (ZohoDeskAPIImpl.checkInit()) {
            CommunityRepository repository = ZohoDeskAPIImpl.getInstance().communityRepository;
            // Voting, like deleteTopic above, takes only the topic id and params, and its callback
            // reports success with no payload.
            repository.sendAuthenticatedAPI(new VoteTopicRequest(repository, params, callback, topicId, callback));
        }
    }

    public static void followTopic(ZDPortalCallback.CommunityFollowCallback callback, String topicId, HashMap<String, String> params) {
        if (ZohoDeskAPIImpl.checkInit()) {
            CommunityRepository repository = ZohoDeskAPIImpl.getInstance().communityRepository;
            // FollowTopicRequest serves both follow and unfollow; the boolean, true here and false
            // in unFollowTopic, is the only difference between the two calls.
            repository.sendAuthenticatedAPI(new FollowTopicRequest(repository, params, callback, true, topicId, callback));
        }
    }

    public static void unFollowTopic(ZDPortalCallback.CommunityFollowCallback callback, String topicId, HashMap<String, String> params) {
        if (ZohoDeskAPIImpl.checkInit()) {
            CommunityRepository repository = ZohoDeskAPIImpl.getInstance().communityRepository;
            repository.sendAuthenticatedAPI(new FollowTopicRequest(repository, params, callback, false, topicId, callback));
        }
    }

    public static void followCategory(ZDPortalCallback.CommunityFollowCallback callback, String categoryId, HashMap<String, String> params) {
        if (ZohoDeskAPIImpl.checkInit()) {
            CommunityRepository repository = ZohoDeskAPIImpl.getInstance().communityRepository;
            // Same pattern as the topic follow calls, with FollowCategoryRequest and true to
            // follow, or false in unFollowCategory to stop.
            repository.sendAuthenticatedAPI(new FollowCategoryRequest(repository, params, callback, true, categoryId, callback));
        }
    }

    public static void unFollowCategory(ZDPortalCallback.CommunityFollowCallback callback, String categoryId, HashMap<String, String> params) {
        if (ZohoDeskAPIImpl.checkInit()) {
            CommunityRepository repository = ZohoDeskAPIImpl.getInstance().communityRepository;
            repository.sendAuthenticatedAPI(new FollowCategoryRequest(repository, params, callback, false, categoryId, callback));
        }
    }

    public static void getCommunityCategories(ZDPortalCallback.CommunityCategoriesCallback callback, HashMap<String, String> params) {
        if (ZohoDeskAPIImpl.checkInit()) {
            CommunityRepository repository = ZohoDeskAPIImpl.getInstance().communityRepository;
            repository.sendAPI(new CommunityCategoriesFetchRequest(repository, params, callback, callback));
        }
    }

    public static void getCommunityCategory(ZDPortalCallback.CommunityCategoryCallback callback, String categoryId, HashMap<String, String> params) {
        if (ZohoDeskAPIImpl.checkInit()) {
            CommunityRepository repository = ZohoDeskAPIImpl.getInstance().communityRepository;
            // A single category is fetched by categoryId through sendAPI and returned as a
            // CommunityCategory; the plural call above takes no id.
            repository.sendAPI(new CommunityCategoryRequest(repository, params, callback, categoryId, callback));
        }
    }

    public static void getCommunityPreference(ZDPortalCallback.CommunityPreferenceCallback callback, HashMap<String, String> params) {
        if (ZohoDeskAPIImpl.checkInit()) {
            CommunityRepository repository = ZohoDeskAPIImpl.getInstance().communityRepository;
            repository.sendAPI(new CommunityPreferenceRequest(repository, params, callback, callback));
        }
    }

    public static void getTopicComments(ZDPortalCallback.CommunityTopicCommentsCallback callback, String topicId, HashMap<String, String> params) {
        if (ZohoDeskAPIImpl.checkInit()) {
            CommunityRepository repository = ZohoDeskAPIImpl.getInstance().communityRepository;
            repository.sendAPI(new CommunityTopicCommentsRequest(repository, params, callback, topicId, callback));
        }
    }

    public static void addTopicComment(ZDPortalCallback.CommunityAddCommentCallback callback, HashMap<String, Object> data, String topicId, HashMap<String, String> params) {
        if (ZohoDeskAPIImpl.checkInit()) {
            CommunityRepository repository = ZohoDeskAPIImpl.getInstance().communityRepository;
            // Here the converted body comes before topicId in the request arguments, whereas
            // UpdateCommunityTopicRequest takes topicId first.
            repository.sendAuthenticatedAPI(new AddCommunityCommentRequest(repository, params, callback, APIProviderUtil.convertToJson(data), topicId, callback));
        }
    }

    public static void addTopicCommentReply(ZDPortalCallback.CommunityAddCommentCallback callback, HashMap<String, Object> data, String topicId, String commentId, HashMap<String, String> params) {
        if (ZohoDeskAPIImpl.checkInit()) {
            CommunityRepository repository = ZohoDeskAPIImpl.getInstance().communityRepository;
            // A reply is built from the parent topicId and commentId, with the body first; the
            // created reply reaches the same onTopicCommentAdded as a new comment.
            repository.sendAuthenticatedAPI(new ReplyCommunityCommentRequest(repository, params, callback, APIProviderUtil.convertToJson(data), topicId, commentId, callback));
        }
    }

    public static void editTopicComment(ZDPortalCallback.CommunityUpdateCommentCallback callback, HashMap<String, Object> data, String topicId, String commentId, HashMap<String, String> params) {
        if (ZohoDeskAPIImpl.checkInit()) {
            CommunityRepository repository = ZohoDeskAPIImpl.getInstance().communityRepository;
            repository.sendAuthenticatedAPI(new UpdateCommunityCommentRequest(repository, params, callback, APIProviderUtil.convertToJson(data), topicId, commentId, callback));
        }
    }

    public static void editTopicCommentReply(ZDPortalCallback.CommunityUpdateCommentCallback callback, HashMap<String, Object> data, String topicId, String commentId, String replyId, HashMap<String, String> params) {
        if (ZohoDeskAPIImpl.checkInit()) {
            CommunityRepository repository = ZohoDeskAPIImpl.getInstance().communityRepository;
            // Editing a reply uses its own request class, taking topicId, commentId and replyId
            // after the body, with params passed as a raw HashMap; the result arrives through the
            // same onTopicCommentUpdated as a comment edit.
            repository.sendAuthenticatedAPI(new UpdateCommunityTopicCommentRepository(repository, (HashMap) params, callback, APIProviderUtil.convertToJson(data), topicId, commentId, replyId, callback));
        }
    }

    public static void deleteTopicComment(ZDPortalCallback.CommentDeleteCallback callback, String topicId, String commentId, HashMap<String, String> params) {
        if (ZohoDeskAPIImpl.checkInit()) {
            CommunityRepository repository = ZohoDeskAPIImpl.getInstance().communityRepository;
            // DeleteCommentRequest takes the callback twice, then the reply id, then topicId and
            // commentId; here the reply position holds null, while deleteTopicCommentReply puts
            // replyId there, and that is the only difference between the two calls.
            repository.sendAuthenticatedAPI(new DeleteCommentRequest(repository, params, callback, callback, null, topicId, commentId));
        }
    }

    public static void deleteTopicCommentReply(ZDPortalCallback.CommentDeleteCallback callback, String topicId, String commentId, String replyId, HashMap<String, String> params) {
        if (ZohoDeskAPIImpl.checkInit()) {
            CommunityRepository repository = ZohoDeskAPIImpl.getInstance().communityRepository;
            // Same request class as deleteTopicComment, now with replyId in the reply position;
            // topicId and commentId still identify the parent comment.
            repository.sendAuthenticatedAPI(new DeleteCommentRequest(repository, params, callback, callback, replyId, topicId, commentId));
        }
    }

    public static void uploadAttachment(ZDPortalCallback.UploadAttachmentCallback callback, File file, HashMap<String, String> params) {
        if (ZohoDeskAPIImpl.checkInit()) {
            CommunityRepository repository = ZohoDeskAPIImpl.getInstance().communityRepository;
            // The repository's check receives the callback and the file first; the null-or-missing
            // test below is then repeated here so that such a file never reaches
            // AttachmentUploadRequest2, whatever that check did.
            repository.checkFileExistanceAndThrowError(callback, file);
            // For a null file the left test short-circuits, so exists() is never called on null.
            if (file == null || !file.exists()) {
                return;
            }
            // Only reached for a non-null file that existed at the check just above.
            repository.sendAuthenticatedAPI(new AttachmentUploadRequest2(repository, params, callback, file, callback));
        }
    }

    public static void deleteAttachment(ZDPortalCallback.AttachmentDeleteCallback callback, String attachmentId, HashMap<String, String> params) {
        if (ZohoDeskAPIImpl.checkInit()) {
            CommunityRepository repository = ZohoDeskAPIImpl.getInstance().communityRepository;
            // Deleting takes only the attachment id, with no topic or comment id, unlike the two
            // download calls below.
            repository.sendAuthenticatedAPI(new CommunityAttachmentDeleteRequest(repository, params, callback, attachmentId, callback));
        }
    }

    public static void downloadTopicAttachment(ZDPortalCallback.DownloadAttachmentCallback callback, String topicId, String attachmentId, HashMap<String, String> params) {
        if (ZohoDeskAPIImpl.checkInit()) {
            CommunityRepository repository = ZohoDeskAPIImpl.getInstance().communityRepository;
            // Topic attachment downloads go through sendAPI, and the content is handed to
            // onAttachmentDownloaded as an InputStream.
            repository.sendAPI(new DownloadAttachmentRequest(repository, params, callback, topicId, attachmentId, callback));
        }
    }

    public static void downloadTopicCommentAttachment(ZDPortalCallback.DownloadAttachmentCallback callback, String topicId, String commentId, String attachmentId, HashMap<String, String> params) {
        if (ZohoDeskAPIImpl.checkInit()) {
            CommunityRepository repository = ZohoDeskAPIImpl.getInstance().communityRepository;
            // The comment-level download needs topicId, commentId and attachmentId, in that order,
            // and uses its own request class.
            repository.sendAPI(new TopicAttachmentDownloadRequest(repository, params, callback, topicId, commentId, attachmentId, callback));
        }
    }

    public static void getTopicParticipants(ZDPortalCallback.UsersCallback callback, String topicId, HashMap<String, String> params) {
        if (ZohoDeskAPIImpl.checkInit()) {
            CommunityRepository repository = ZohoDeskAPIImpl.getInstance().communityRepository;
            // Params are passed as a raw HashMap together with topicId; results arrive as an
            // ASAPUsersList through onUsersDownloaded, as in the two user calls below.
            repository.sendAPI(new TopicUsersRepository(repository, (HashMap) params, callback, topicId, callback));
        }
    }

    public static void getTopContributors(ZDPortalCallback.UsersCallback callback, HashMap<String, String> params) {
        if (ZohoDeskAPIImpl.checkInit()) {
            CommunityRepository repository = ZohoDeskAPIImpl.getInstance().communityRepository;
            repository.sendAPI(new UsersRepository(repository, (HashMap) params, callback, callback));
        }
    }

    /**
     * Unlike most methods here, the id comes before the callback in the parameter list, as it does
     * in getRelatedArticlesWithTopic below.
     */
    public static void getCategoryFollowers(String categoryId, ZDPortalCallback.UsersCallback callback, HashMap<String, String> params) {
        if (ZohoDeskAPIImpl.checkInit()) {
            CommunityRepository repository = ZohoDeskAPIImpl.getInstance().communityRepository;
            repository.sendAPI(new UsersRequest(repository, params, callback, categoryId, callback));
        }
    }

    /**
     * Although this is a community call, the callback receives a KBArticlesList through
     * ArticlesCallback; topicId is handed to ArticlesRequest together with params.
     */
    public static void getRelatedArticlesWithTopic(String topicId, ZDPortalCallback.ArticlesCallback callback, HashMap<String, String> params) {
        if (ZohoDeskAPIImpl.checkInit()) {
            CommunityRepository repository = ZohoDeskAPIImpl.getInstance().communityRepository;
            repository.sendAPI(new ArticlesRequest(repository, params, callback, topicId, callback));
        }
    }
}
