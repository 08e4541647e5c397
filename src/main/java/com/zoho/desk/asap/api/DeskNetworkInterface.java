/*
 * Declares the help-desk portal's REST endpoints as a Retrofit service interface, from which
 * Retrofit generates the implementation. Each method only describes a request and returns a Call
 * that the caller must execute or enqueue. Most methods take a map of query parameters and an
 * Authorization header value, so the caller assembles the shared parameters and the token before
 * every call. Path segments come from @Path arguments, and the declared return type picks how the
 * body is read: typed classes, raw JsonObject or HashMap, or ResponseBody for deletes, votes and
 * downloads. Several names are overloaded, so the arguments chosen at a call site decide which
 * endpoint is hit.
 */
package com.zoho.desk.asap.api;

import com.google.gson.JsonObject;
import com.zoho.desk.asap.api.response.*;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;

/**
 * The portal's REST calls, relative to "portal/api/". Every call carries the portal id in its query and, for a
 * signed-in user, the OAuth token in its Authorization header.
 */
public interface DeskNetworkInterface {

    /**
     * Filters, paging and any other parameters travel in the map; Retrofit copies every entry into
     * the query string and rejects a map holding a null key or value with an exception.
     */
    @GET("tickets")
    Call<TicketsList> getTickets(@QueryMap HashMap<String, String> params, @Header("Authorization") String authToken);

    /**
     * Returns the same TicketsList shape as getTickets but from the search path, so a caller can
     * switch between listing and searching without changing how it reads the reply.
     */
    @GET("tickets/search")
    Call<TicketsList> getAlternateTickets(@QueryMap HashMap<String, String> params, @Header("Authorization") String authToken);

    /**
     * The counts come back as a raw JsonObject rather than a typed class, so the caller has to
     * read the grouped values by key itself.
     */
    @GET("ticketsCountByFieldValues")
    Call<JsonObject> getTicketsCount(@QueryMap HashMap<String, String> params, @Header("Authorization") String authToken);

    /**
     * Retrofit URL-encodes ticketId before putting it in the path, so an id containing a slash
     * stays a single segment instead of changing the route.
     */
    @GET("tickets/{ticketId}")
    Call<Ticket> getTicket(@Path("ticketId") String ticketId, @QueryMap HashMap<String, String> params, @Header("Authorization") String authToken);

    /**
     * The body holds only the keys present in ticketData, so the caller builds a partial update by
     * adding just the fields it wants changed.
     */
    @PATCH("tickets/{ticketId}")
    Call<Ticket> updateTicket(@Body JsonObject ticketData, @Path("ticketId") String ticketId, @QueryMap HashMap<String, String> params, @Header("Authorization") String authToken);

    /**
     * Creates a ticket on behalf of the token's user; createGuestTicket below takes the same body
     * and map but sends no token.
     */
    @POST("tickets")
    Call<Ticket> createTicket(@Body JsonObject ticketData, @QueryMap HashMap<String, String> params, @Header("Authorization") String authToken);

    /**
     * This is the only method in the interface without an Authorization parameter, so the request
     * never carries a token whatever state the caller is in.
     */
    @POST("guestTickets")
    Call<Ticket> createGuestTicket(@Body JsonObject ticketData, @QueryMap HashMap<String, String> params);

    @GET("tickets/{ticketId}/conversations")
    Call<TicketConversation> getTicketConversation(@Path("ticketId") String ticketId, @QueryMap HashMap<String, String> params, @Header("Authorization") String authToken, @Query("skipPlainTextConversion") boolean skipPlainTextConversion);

    @GET("tickets/{ticketId}/threads")
    Call<TicketThreads> getTicketThreads(@Path("ticketId") String ticketId, @QueryMap HashMap<String, String> params, @Header("Authorization") String authToken);

    /**
     * Retrofit fills the two placeholders by annotation name, not by position, so the argument
     * order only has to match this Java signature.
     */
    @GET("tickets/{ticketId}/threads/{threadId}")
    Call<TicketThread> getTicketThread(@Path("ticketId") String ticketId, @Path("threadId") String threadId, @QueryMap HashMap<String, String> params, @Header("Authorization") String authToken);

    /**
     * The created thread comes back in the reply, so a caller can show it without fetching the
     * thread list again.
     */
    @POST("tickets/{ticketId}/threads")
    Call<TicketThread> postTicketThread(@Body JsonObject threadData, @Path("ticketId") String ticketId, @QueryMap HashMap<String, String> params, @Header("Authorization") String authToken);

    @PATCH("tickets/{ticketId}/threads/{threadId}")
    Call<TicketThread> updateTicketThread(@Body JsonObject threadData, @Path("ticketId") String ticketId, @Path("threadId") String threadId, @QueryMap HashMap<String, String> params, @Header("Authorization") String authToken);

    /**
     * Like getTicketConversation, this call takes skipPlainTextConversion as a separate query flag
     * next to the map.
     */
    @POST("tickets/{ticketId}/comments")
    Call<TicketComment> addTicketComment(@Body JsonObject commentData, @Path("ticketId") String ticketId, @QueryMap HashMap<String, String> params, @Header("Authorization") String authToken, @Query("skipPlainTextConversion") boolean skipPlainTextConversion);

    @PATCH("tickets/{ticketId}/comments/{commentId}")
    Call<TicketComment> updateTicketComment(@Body JsonObject commentData, @Path("ticketId") String ticketId, @Path("commentId") String commentId, @QueryMap HashMap<String, String> params, @Header("Authorization") String authToken, @Query("skipPlainTextConversion") boolean skipPlainTextConversion);

    /**
     * Nothing in the reply is parsed, so it stays a raw ResponseBody; the caller should close it,
     * because OkHttp keeps the connection until the body is closed.
     */
    @DELETE("tickets/{ticketId}/comments/{commentId}")
    Call<ResponseBody> deleteTicketComment(@Path("ticketId") String ticketId, @Path("commentId") String commentId, @QueryMap HashMap<String, String> params, @Header("Authorization") String authToken);

    @GET("tickets/{ticketId}/attachments")
    Call<ASAPAttachmentsList> getTicketAttachments(@Path("ticketId") String ticketId, @QueryMap HashMap<String, String> params, @Header("Authorization") String authToken);

    @Multipart
    @POST("uploads")
    Call<ASAPAttachmentUploadResponse> uploadAttachment(@Part MultipartBody.Part file, @QueryMap HashMap<String, String> params, @Header("Authorization") String authToken);

    /**
     * Uses the same DELETE path as deleteCommunityAttachment below, so for the same attachment id
     * the two methods send identical requests.
     */
    @DELETE("uploads/{attachmentId}")
    Call<ResponseBody> deleteTicketAttachment(@Path("attachmentId") String attachmentId, @QueryMap HashMap<String, String> params, @Header("Authorization") String authToken);

    @DELETE("uploads/{attachmentId}")
    Call<ResponseBody> deleteCommunityAttachment(@Path("attachmentId") String attachmentId, @QueryMap HashMap<String, String> params, @Header("Authorization") String authToken);

    @Streaming
    @GET("tickets/{ticketId}/attachments/{attachmentId}/content")
    Call<ResponseBody> downloadTicketAttachment(@Path("ticketId") String ticketId, @Path("attachmentId") String attachmentId, @QueryMap HashMap<String, String> params, @Header("Authorization") String authToken);

    /**
     * Three path values locate a thread's attachment; each one is encoded separately, like the
     * single id in downloadTicketAttachment.
     */
    @Streaming
    @GET("tickets/{ticketId}/threads/{threadId}/attachments/{attachmentId}/content")
    Call<ResponseBody> downloadThreadAttachment(@Path("ticketId") String ticketId, @Path("threadId") String threadId, @Path("attachmentId") String attachmentId, @QueryMap HashMap<String, String> params, @Header("Authorization") String authToken);

    @Streaming
    @GET("tickets/{ticketId}/comments/{commentId}/attachments/{attachmentId}/content")
    Call<ResponseBody> downloadCommentAttachment(@Path("ticketId") String ticketId, @Path("commentId") String commentId, @Path("attachmentId") String attachmentId, @QueryMap HashMap<String, String> params, @Header("Authorization") String authToken);

    /**
     * featureFlags is sent as its own query parameter after the map, and Retrofit leaves it out
     * entirely when the value is null.
     */
    @GET("ticketFields")
    Call<TicketFieldsList> getTicketFields(@QueryMap HashMap<String, String> params, @Header("Authorization") String authToken, @Query("featureFlags") String featureFlags);

    /**
     * Like getTicketFields, the flags string is a separate query parameter, dropped from the URL
     * when it is null.
     */
    @GET("ticketForm")
    Call<TicketForm> getTicketForm(@QueryMap HashMap<String, String> params, @Header("Authorization") String authToken, @Query("featureFlags") String flags);

    @GET("layoutRules")
    Call<LayoutRulesList> getLayoutRules(@QueryMap HashMap<String, String> params, @Header("Authorization") String authToken);

    @GET("validationRules")
    Call<ValidationRulesList> getValidationRules(@QueryMap HashMap<String, String> params, @Header("Authorization") String authToken);

    /**
     * The reply is a bare JSON array, which the ArrayList return type lets the converter read
     * without a wrapper class.
     */
    @GET("ticketTemplates")
    Call<ArrayList<TicketTemplate>> getTemplatesList(@QueryMap HashMap<String, String> params, @Header("Authorization") String authToken);

    /**
     * The template detail is read into an untyped map, so callers reach nested values by key and
     * must cast each one.
     */
    @GET("ticketTemplates/{templateId}")
    Call<HashMap<String, Object>> getTemplateDetails(@Path("templateId") String templateId, @QueryMap HashMap<String, String> params, @Header("Authorization") String authToken);

    @GET("tickets/{ticketId}/resolution")
    Call<TicketResolution> getTicketResolution(@Path("ticketId") String ticketId, @QueryMap HashMap<String, String> params, @Header("Authorization") String authToken);

    @GET("accounts")
    Call<ASAPAccounts> getAccounts(@QueryMap HashMap<String, String> params, @Header("Authorization") String authToken);

    @GET("departments")
    Call<DepartmentsList> getDepartments(@QueryMap HashMap<String, String> params, @Header("Authorization") String authToken);

    @GET("layouts")
    Call<Layouts> getLayouts(@QueryMap HashMap<String, String> params, @Header("Authorization") String authToken);

    /**
     * Lists products, while getProducts below reads the search path; both give a ProductsList, so
     * one reader handles either.
     */
    @GET("products")
    Call<ProductsList> getProductsList(@QueryMap HashMap<String, String> params, @Header("Authorization") String authToken);

    @GET("products/search")
    Call<ProductsList> getProducts(@QueryMap HashMap<String, String> params, @Header("Authorization") String authToken);

    /**
     * Results are left as a JsonObject because a global search can mix several kinds of record in
     * one reply.
     */
    @GET("search")
    Call<JsonObject> globalSearch(@QueryMap HashMap<String, String> params, @Header("Authorization") String authToken);

    @GET("helpCenters/{hcId}/preferences")
    Call<HCPreferences> getHCPreferences(@Path("hcId") String hcId, @QueryMap HashMap<String, String> params, @Header("Authorization") String authToken);

    /**
     * Returns the profile inside a wrapper, while myProfile/details below gives a DeskUserProfile
     * directly, which updateProfileDetails also returns.
     */
    @GET("myProfile")
    Call<DeskUserProfileWrapper> getProfileInfo(@QueryMap HashMap<String, String> params, @Header("Authorization") String authToken);

    @GET("myProfile/details")
    Call<DeskUserProfile> getProfileDetails(@QueryMap HashMap<String, String> params, @Header("Authorization") String authToken);

    /**
     * The reply to the PATCH is the updated profile, so the caller can refresh its copy from the
     * response.
     */
    @PATCH("myProfile/details")
    Call<DeskUserProfile> updateProfileDetails(@Body JsonObject userDetails, @QueryMap HashMap<String, String> params, @Header("Authorization") String authToken);

    @GET("installationId")
    Call<HashMap<String, Object>> getInstallationId(@QueryMap HashMap<String, String> params, @Header("Authorization") String authToken);

    /**
     * Both push calls declare isRegister, so the caller states true or false explicitly, and
     * Retrofit appends it after the map's entries.
     */
    @POST("push/register")
    Call<ResponseBody> registerPush(@QueryMap HashMap<String, String> params, @Query("isRegister") boolean isRegister, @Header("Authorization") String authToken);

    @POST("push/unregister")
    Call<ResponseBody> unregisterPush(@QueryMap HashMap<String, String> params, @Query("isRegister") boolean isRegister, @Header("Authorization") String authToken);

    @GET("contacts")
    Call<ASAPContacts> getContacts(@QueryMap HashMap<String, String> params, @Header("Authorization") String authToken);

    @GET("contacts/search")
    Call<ASAPContacts> getAlternateContacts(@QueryMap HashMap<String, String> params, @Header("Authorization") String authToken);

    /**
     * The email is put into the path and encoded by Retrofit, so characters that are not allowed
     * in a path segment cannot break the route.
     */
    @GET("contacts/email/{email}")
    Call<ASAPContact> getContactByEmail(@Path("email") String email, @QueryMap HashMap<String, String> params, @Header("Authorization") String authToken);

    @POST("contacts")
    Call<ASAPContact> addContact(@Body JsonObject contactData, @QueryMap HashMap<String, String> params, @Header("Authorization") String authToken);

    /**
     * getArticles has three overloads: this one lists articles, the boolean overload below
     * searches, and the overload that takes a topic id first lists a topic's related articles.
     */
    @GET("kbArticles")
    Call<KBArticlesList> getArticles(@QueryMap HashMap<String, String> params, @Header("Authorization") String authToken);

    /**
     * The extra withKeywordMetrics boolean is what makes Java pick this overload and the search
     * path over the plain listing.
     */
    @GET("kbArticles/search")
    Call<KBArticlesList> getArticles(@QueryMap HashMap<String, String> params, @Query("withKeywordMetrics") boolean withKeywordMetrics, @Header("Authorization") String authToken);

    @GET("kbArticles/tags")
    Call<KBArticlesList> getKBArticles(@QueryMap HashMap<String, String> params, @Header("Authorization") String authToken);

    /**
     * Takes the article and locale as path ids; the overload below, which has no ids, finds the
     * article through permalink parameters in the map.
     */
    @GET("kbArticles/{articleId}/locale/{localeId}")
    Call<KBArticle> getArticleDetails(@Path("articleId") String articleId, @Path("localeId") String localeId, @QueryMap HashMap<String, String> params, @Header("Authorization") String authToken);

    @GET("kbArticles/permalink")
    Call<KBArticle> getArticleDetails(@QueryMap HashMap<String, String> params, @Header("Authorization") String authToken);

    @GET("kbArticles/{articleId}/locale/{localeId}/attachments")
    Call<ASAPAttachmentsList> getArticleAttachments(@Path("articleId") String articleId, @Path("localeId") String localeId, @QueryMap HashMap<String, String> params, @Header("Authorization") String authToken);

    @GET("kbArticles/{articleId}/locale/{localeId}/comments")
    Call<ArticleCommentsList> getArticleComments(@Path("articleId") String articleId, @Path("localeId") String localeId, @QueryMap HashMap<String, String> params, @Header("Authorization") String authToken);

    /**
     * Returns the neighbouring articles for the given article and locale in a
     * KBPrevNextArticlesList.
     */
    @GET("kbArticles/{articleId}/locale/{localeId}/prevNext")
    Call<KBPrevNextArticlesList> getPrevNextArticles(@Path("articleId") String articleId, @Path("localeId") String localeId, @QueryMap HashMap<String, String> params, @Header("Authorization") String authToken);

    /**
     * Streams the file like the ticket downloads, so the same rules apply: read off the main
     * thread and close the body.
     */
    @Streaming
    @GET("kbArticles/{articleId}/locale/{localeId}/attachments/{attachmentId}/content")
    Call<ResponseBody> downloadArticleAttachment(@Path("articleId") String articleId, @Path("localeId") String localeId, @Path("attachmentId") String attachmentId, @QueryMap HashMap<String, String> params, @Header("Authorization") String authToken);

    /**
     * Like and dislike are separate POST paths without a body, so the caller chooses the vote by
     * which method it calls.
     */
    @POST("kbArticles/{articleId}/locale/{localeId}/like")
    Call<ResponseBody> voteArticle(@Path("articleId") String articleId, @Path("localeId") String localeId, @QueryMap HashMap<String, String> params, @Header("Authorization") String authToken);

    @POST("kbArticles/{articleId}/locale/{localeId}/dislike")
    Call<ResponseBody> updateArticleVote(@Path("articleId") String articleId, @Path("localeId") String localeId, @QueryMap HashMap<String, String> params, @Header("Authorization") String authToken);

    /**
     * The feedback JSON is declared before the map; Retrofit does not care about argument order,
     * only about each annotation.
     */
    @POST("kbArticles/{articleId}/locale/{localeId}/feedbacks")
    Call<ResponseBody> postArticleFeedback(@Path("articleId") String articleId, @Path("localeId") String localeId, @Body JsonObject feedback, @QueryMap HashMap<String, String> params, @Header("Authorization") String authToken);

    @GET("kbArticles/{articleId}/locale/{locale}/related")
    Call<KBArticlesList> getArticlesForArticle(@Path("articleId") String articleId, @Path("locale") String locale, @QueryMap HashMap<String, String> params, @Header("Authorization") String authToken);

    @GET("kbRootCategories")
    Call<KBCategoriesList> getKBCategories(@QueryMap HashMap<String, String> params, @Header("Authorization") String authToken);

    @GET("kbCategories/{categoryId}")
    Call<KBCategory> getKBCategoryById(@Path("categoryId") String categoryId, @QueryMap HashMap<String, String> params, @Header("Authorization") String authToken);

    /**
     * Looks up a category by the permalink parameters in the map; getKBCategoryById above takes
     * the id in the path instead.
     */
    @GET("kbCategories/permalink")
    Call<KBCategory> getKBCategory(@QueryMap HashMap<String, String> params, @Header("Authorization") String authToken);

    @GET("communityTopics")
    Call<DeskTopicsList> getCommunityTopics(@QueryMap HashMap<String, String> params, @Header("Authorization") String authToken);

    /**
     * Each topic query differs only in its path; the map carries the category, ids, paging or
     * search text that path expects.
     */
    @GET("communityTopics/byCategory")
    Call<DeskTopicsList> getTopicsByCategory(@QueryMap HashMap<String, String> params, @Header("Authorization") String authToken);

    @GET("communityTopics/byIds")
    Call<DeskTopicsList> getCommunityTopicsById(@QueryMap HashMap<String, String> params, @Header("Authorization") String authToken);

    @GET("communityTopics/popular")
    Call<DeskTopicsList> getPopularTopics(@QueryMap HashMap<String, String> params, @Header("Authorization") String authToken);

    @GET("communityTopics/search")
    Call<DeskTopicsList> searchCommunityTopics(@QueryMap HashMap<String, String> params, @Header("Authorization") String authToken);

    @GET("users/{userId}/topics")
    Call<DeskTopicsList> getUserTopics(@Path("userId") String userId, @QueryMap HashMap<String, String> params, @Header("Authorization") String authToken);

    @GET("communityTopics/{topicId}")
    Call<CommunityTopic> getCommunityTopic(@Path("topicId") String topicId, @QueryMap HashMap<String, String> params, @Header("Authorization") String authToken);

    /**
     * Finds a topic by permalink parameters, while getCommunityTopic above takes the topic id in
     * the path; both return a CommunityTopic.
     */
    @GET("communityTopics/permalink")
    Call<CommunityTopic> getCommunityTopicDetails(@QueryMap HashMap<String, String> params, @Header("Authorization") String authToken);

    @POST("communityTopics")
    Call<CommunityTopic> addCommunityTopic(@Body JsonObject topicData, @QueryMap HashMap<String, String> params, @Header("Authorization") String authToken);

    /**
     * Unlike updateTicket, the topic id comes before the body here; Retrofit binds by annotation,
     * so either order works.
     */
    @PATCH("communityTopics/{topicId}")
    Call<CommunityTopic> updateCommunityTopic(@Path("topicId") String topicId, @Body JsonObject topicData, @QueryMap HashMap<String, String> params, @Header("Authorization") String authToken);

    @DELETE("communityTopics/{topicId}")
    Call<ResponseBody> deleteTopic(@Path("topicId") String topicId, @QueryMap HashMap<String, String> params, @Header("Authorization") String authToken);

    /**
     * The target category is sent as a JSON body, while the topic being moved is named in the
     * path.
     */
    @POST("communityTopics/{topicId}/move")
    Call<ResponseBody> moveCommunityTopic(@Path("topicId") String topicId, @Body JsonObject category, @QueryMap HashMap<String, String> params, @Header("Authorization") String authToken);

    /**
     * Voting, following and unfollowing are bodiless POSTs whose raw replies are not parsed.
     */
    @POST("communityTopics/{topicId}/vote")
    Call<ResponseBody> voteTopic(@Path("topicId") String topicId, @QueryMap HashMap<String, String> params, @Header("Authorization") String authToken);

    @POST("communityTopics/{topicId}/follow")
    Call<ResponseBody> followTopic(@Path("topicId") String topicId, @QueryMap HashMap<String, String> params, @Header("Authorization") String authToken);

    @POST("communityTopics/{topicId}/unfollow")
    Call<ResponseBody> unfollowTopic(@Path("topicId") String topicId, @QueryMap HashMap<String, String> params, @Header("Authorization") String authToken);

    /**
     * Topic comments arrive as a bare JSON array, read straight into an ArrayList.
     */
    @GET("communityTopics/{topicId}/comments")
    Call<ArrayList<CommunityTopicComment>> getCommunityTopicComments(@Path("topicId") String topicId, @QueryMap HashMap<String, String> params, @Header("Authorization") String authToken);

    @POST("communityTopics/{topicId}/comments")
    Call<CommunityTopicComment> addTopicComment(@Body JsonObject commentData, @Path("topicId") String topicId, @QueryMap HashMap<String, String> params, @Header("Authorization") String authToken);

    @PATCH("communityTopics/{topicId}/comments/{commentId}")
    Call<CommunityTopicComment> updateTopicComment(@Body JsonObject commentData, @Path("topicId") String topicId, @Path("commentId") String commentId, @QueryMap HashMap<String, String> params, @Header("Authorization") String authToken);

    @DELETE("communityTopics/{topicId}/comments/{commentId}")
    Call<ResponseBody> deleteComment(@Path("topicId") String topicId, @Path("commentId") String commentId, @QueryMap HashMap<String, String> params, @Header("Authorization") String authToken);

    /**
     * Replies are posted under their parent comment, so both ids are needed, and the reply comes
     * back as a CommunityTopicComment.
     */
    @POST("communityTopics/{topicId}/comments/{commentId}/replies")
    Call<CommunityTopicComment> replyToTopicComment(@Body JsonObject commentData, @Path("topicId") String topicId, @Path("commentId") String commentId, @QueryMap HashMap<String, String> params, @Header("Authorization") String authToken);

    /**
     * This overload of updateTopicComment edits a reply; the extra replyId argument is what
     * selects it over the overload above.
     */
    @PATCH("communityTopics/{topicId}/comments/{commentId}/replies/{replyId}")
    Call<CommunityTopicComment> updateTopicComment(@Body JsonObject commentData, @Path("topicId") String topicId, @Path("commentId") String commentId, @Path("replyId") String replyId, @QueryMap HashMap<String, String> params, @Header("Authorization") String authToken);

    @DELETE("communityTopics/{topicId}/comments/{commentId}/replies/{replyId}")
    Call<ResponseBody> deleteCommentReply(@Path("topicId") String topicId, @Path("commentId") String commentId, @Path("replyId") String replyId, @QueryMap HashMap<String, String> params, @Header("Authorization") String authToken);

    @Streaming
    @GET("communityTopics/{topicId}/attachments/{attachmentId}/content")
    Call<ResponseBody> downloadTopicAttachment(@Path("topicId") String topicId, @Path("attachmentId") String attachmentId, @QueryMap HashMap<String, String> params, @Header("Authorization") String authToken);

    /**
     * Overload of downloadTopicAttachment for a comment's file; the extra commentId picks this
     * nested path.
     */
    @Streaming
    @GET("communityTopics/{topicId}/comments/{commentId}/attachments/{attachmentId}/content")
    Call<ResponseBody> downloadTopicAttachment(@Path("topicId") String topicId, @Path("commentId") String commentId, @Path("attachmentId") String attachmentId, @QueryMap HashMap<String, String> params, @Header("Authorization") String authToken);

    @GET("communityTopics/{topicId}/participants")
    Call<ASAPUsersList> getTopicUsers(@Path("topicId") String topicId, @QueryMap HashMap<String, String> params, @Header("Authorization") String authToken);

    /**
     * This getArticles overload is picked by its leading String topic id and returns the articles
     * related to that topic.
     */
    @GET("communityTopics/{topicId}/relatedArticles")
    Call<KBArticlesList> getArticles(@Path("topicId") String topicId, @QueryMap HashMap<String, String> params, @Header("Authorization") String authToken);

    @GET("communityCategories")
    Call<CommunityCategoriesList> getCommunityCategories(@QueryMap HashMap<String, String> params, @Header("Authorization") String authToken);

    /**
     * Reads the list path of community categories; getCommunityCategories above reads the base
     * path, and both return a CommunityCategoriesList.
     */
    @GET("communityCategories/list")
    Call<CommunityCategoriesList> getCommunityCategoriesList(@QueryMap HashMap<String, String> params, @Header("Authorization") String authToken);

    @GET("communityCategories/{categoryId}")
    Call<CommunityCategory> getCommunityCategory(@Path("categoryId") String categoryId, @QueryMap HashMap<String, String> params, @Header("Authorization") String authToken);

    @POST("communityCategories/{categoryId}/follow")
    Call<ResponseBody> followCategory(@Path("categoryId") String categoryId, @QueryMap HashMap<String, String> params, @Header("Authorization") String authToken);

    @POST("communityCategories/{categoryId}/unfollow")
    Call<ResponseBody> unfollowCategory(@Path("categoryId") String categoryId, @QueryMap HashMap<String, String> params, @Header("Authorization") String authToken);

    /**
     * getUsers has three overloads: this one returns a category's followers, and the two below
     * read the users path, one adding an isFollowing flag.
     */
    @GET("communityCategories/{categoryId}/followers")
    Call<ASAPUsersList> getUsers(@Path("categoryId") String categoryId, @QueryMap HashMap<String, String> params, @Header("Authorization") String authToken);

    @GET("communityPreferences")
    Call<CommunityPreference> getCommunityPreference(@QueryMap HashMap<String, String> params, @Header("Authorization") String authToken);

    @GET("users")
    Call<ASAPUsersList> getUsers(@QueryMap HashMap<String, String> params, @Header("Authorization") String authToken);

    /**
     * With isFollowing set, the flag is sent as "true" or "false" next to the map's entries on the
     * same users path.
     */
    @GET("users")
    Call<ASAPUsersList> getUsers(@QueryMap HashMap<String, String> params, @Query("isFollowing") boolean isFollowing, @Header("Authorization") String authToken);

    @GET("users/{userId}")
    Call<ASAPCommunityUser> getCommunityUser(@Path("userId") String userId, @QueryMap HashMap<String, String> params, @Header("Authorization") String authToken);

    /**
     * Statistics, badges, achievements and score boards are each fetched for one user id by a
     * separate call.
     */
    @GET("users/{userId}/statistics")
    Call<ASAPUserStatistics> getUserStatistics(@Path("userId") String userId, @QueryMap HashMap<String, String> params, @Header("Authorization") String authToken);

    @GET("users/{userId}/badges")
    Call<ASAPBadges> getBadges(@Path("userId") String userId, @QueryMap HashMap<String, String> params, @Header("Authorization") String authToken);

    @GET("users/{userId}/gameAchievement")
    Call<ASAPGameAchievement> getGameAchievement(@Path("userId") String userId, @QueryMap HashMap<String, String> params, @Header("Authorization") String authToken);

    @GET("users/{userId}/scoreBoard")
    Call<ASAPScoreBoards> getScoreBoards(@Path("userId") String userId, @QueryMap HashMap<String, String> params, @Header("Authorization") String authToken);

    @POST("users/{userId}/follow")
    Call<ResponseBody> followUser(@Path("userId") String userId, @QueryMap HashMap<String, String> params, @Header("Authorization") String authToken);

    /**
     * Follow and unfollow mirror each other by path; the caller picks the action by which method
     * it calls.
     */
    @POST("users/{userId}/unfollow")
    Call<ResponseBody> unfollowUser(@Path("userId") String userId, @QueryMap HashMap<String, String> params, @Header("Authorization") String authToken);
}
