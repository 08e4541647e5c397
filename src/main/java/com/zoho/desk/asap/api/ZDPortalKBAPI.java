/*
 * Every static method here follows one path. It checks ZohoDeskAPIImpl.checkInit, reads
 * deskRepository from the shared ZohoDeskAPIImpl instance, builds one request object from its
 * arguments and passes that object to sendAPI. No KB call in this class uses an authenticated or
 * guest send. The methods keep no state of their own and return nothing; the only shared state is
 * the singleton's repository. Each request object receives the same callback in two constructor
 * slots, and params reaches it unchanged.
 */
package com.zoho.desk.asap.api;

import com.zoho.desk.asap.api.repositorys.ArticleAttachmentDownloadRequest;
import com.zoho.desk.asap.api.repositorys.ArticleAttachmentsRequest;
import com.zoho.desk.asap.api.repositorys.ArticleDetailsRequest;
import com.zoho.desk.asap.api.repositorys.ArticleFeedbackRequest;
import com.zoho.desk.asap.api.repositorys.ArticleUpdateVoteRequest;
import com.zoho.desk.asap.api.repositorys.ArticleVoteRequest;
import com.zoho.desk.asap.api.repositorys.DeskRepository;
import com.zoho.desk.asap.api.repositorys.KBArticleCommentsRepository;
import com.zoho.desk.asap.api.repositorys.KBArticleDetailsRepository;
import com.zoho.desk.asap.api.repositorys.KBArticlesByArticleRequest;
import com.zoho.desk.asap.api.repositorys.KBArticlesListRequest;
import com.zoho.desk.asap.api.repositorys.KBArticlesRepository;
import com.zoho.desk.asap.api.repositorys.KBArticlesRequest;
import com.zoho.desk.asap.api.repositorys.KBCategoriesRequest;
import com.zoho.desk.asap.api.repositorys.KBCategoryByIdRepository;
import com.zoho.desk.asap.api.repositorys.KBCategoryRepository;
import com.zoho.desk.asap.api.repositorys.KBPrevNextArticlesRepository;
import com.zoho.desk.asap.api.util.ZohoDeskAPIImpl;

import java.util.HashMap;

/**
 * The knowledge base calls: articles, search, categories, votes, feedback, comments and attachments.
 * Every call does nothing until initDesk has run; the callback hears the outcome.
 */
public class ZDPortalKBAPI {

    /**
     * Lists articles by handing params to KBArticlesListRequest as they are. The callback fills
     * both callback slots of the constructor, so its type must satisfy both parameter types.
     */
    public static void getArticlesList(ZDPortalCallback.ArticlesCallback callback, HashMap<String, String> params) {
        if (ZohoDeskAPIImpl.checkInit()) {
            DeskRepository repository = ZohoDeskAPIImpl.getInstance().deskRepository;
            repository.sendAPI(new KBArticlesListRequest(repository, params, callback, callback));
        }
    }

    /**
     * withKeywordMetrics is not read here; it is forwarded to KBArticlesRequest and placed between
     * the two callback slots.
     */
    public static void searchArticles(ZDPortalCallback.ArticlesCallback callback, boolean withKeywordMetrics, HashMap<String, String> params) {
        if (ZohoDeskAPIImpl.checkInit()) {
            DeskRepository repository = ZohoDeskAPIImpl.getInstance().deskRepository;
            repository.sendAPI(new KBArticlesRequest(repository, params, callback, withKeywordMetrics, callback));
        }
    }

    /**
     * The Repository-named request classes take a raw HashMap, hence the cast. The cast has no
     * run-time effect, so the caller's map object itself reaches the request.
     */
    public static void articlesSearchByTag(ZDPortalCallback.ArticlesCallback callback, HashMap<String, String> params) {
        if (ZohoDeskAPIImpl.checkInit()) {
            DeskRepository repository = ZohoDeskAPIImpl.getInstance().deskRepository;
            repository.sendAPI(new KBArticlesRepository(repository, (HashMap) params, callback, callback));
        }
    }

    /**
     * articleId and locale are both Strings, so swapping them still compiles and the mistake is
     * silent. Every per-article request in this class takes articleId first, then locale.
     */
    public static void getRelatedArticles(ZDPortalCallback.ArticlesCallback callback, String articleId, String locale, HashMap<String, String> params) {
        if (ZohoDeskAPIImpl.checkInit()) {
            DeskRepository repository = ZohoDeskAPIImpl.getInstance().deskRepository;
            repository.sendAPI(new KBArticlesByArticleRequest(repository, params, callback, articleId, locale, callback));
        }
    }

    /**
     * Has the same argument shape as getRelatedArticles but builds an ArticleDetailsRequest, and
     * the result goes to an ArticleDetailsCallback.
     */
    public static void getArticleDetails(ZDPortalCallback.ArticleDetailsCallback callback, String articleId, String locale, HashMap<String, String> params) {
        if (ZohoDeskAPIImpl.checkInit()) {
            DeskRepository repository = ZohoDeskAPIImpl.getInstance().deskRepository;
            repository.sendAPI(new ArticleDetailsRequest(repository, params, callback, articleId, locale, callback));
        }
    }

    /**
     * There is no articleId or locale argument here, unlike getArticleDetails, so anything that
     * picks the article has to be carried inside params.
     */
    public static void getArticleDetailsWithPermalink(ZDPortalCallback.ArticleDetailsCallback callback, HashMap<String, String> params) {
        if (ZohoDeskAPIImpl.checkInit()) {
            DeskRepository repository = ZohoDeskAPIImpl.getInstance().deskRepository;
            repository.sendAPI(new KBArticleDetailsRepository(repository, (HashMap) params, callback, callback));
        }
    }

    /**
     * Requests an article's attachment list; the result reaches an AttachmentsCallback, the same
     * callback type the tickets attachment list uses.
     */
    public static void getArticleAttachments(ZDPortalCallback.AttachmentsCallback callback, String articleId, String locale, HashMap<String, String> params) {
        if (ZohoDeskAPIImpl.checkInit()) {
            DeskRepository repository = ZohoDeskAPIImpl.getInstance().deskRepository;
            repository.sendAPI(new ArticleAttachmentsRequest(repository, params, callback, articleId, locale, callback));
        }
    }

    /**
     * Comments use a Repository-named request, so params gets the raw HashMap cast before
     * articleId and locale are passed.
     */
    public static void getArticleComments(ZDPortalCallback.ArticleCommentsCallback callback, String articleId, String locale, HashMap<String, String> params) {
        if (ZohoDeskAPIImpl.checkInit()) {
            DeskRepository repository = ZohoDeskAPIImpl.getInstance().deskRepository;
            repository.sendAPI(new KBArticleCommentsRepository(repository, (HashMap) params, callback, articleId, locale, callback));
        }
    }

    /**
     * In this public signature the callback comes third, after articleId and locale, unlike the
     * other methods. The request constructor still takes the callback right after params.
     */
    public static void getPrevNextArticles(String articleId, String locale, ZDPortalCallback.KBPrevNextArticlesCallback callback, HashMap<String, String> params) {
        if (ZohoDeskAPIImpl.checkInit()) {
            DeskRepository repository = ZohoDeskAPIImpl.getInstance().deskRepository;
            repository.sendAPI(new KBPrevNextArticlesRepository(repository, (HashMap) params, callback, articleId, locale, callback));
        }
    }

    /**
     * likeArticle and dislikeArticle share one signature and callback type; they differ only in
     * the request class they build, ArticleVoteRequest here.
     */
    public static void likeArticle(ZDPortalCallback.ArticleUpdateVoteCallback callback, String articleId, String locale, HashMap<String, String> params) {
        if (ZohoDeskAPIImpl.checkInit()) {
            DeskRepository repository = ZohoDeskAPIImpl.getInstance().deskRepository;
            repository.sendAPI(new ArticleVoteRequest(repository, params, callback, articleId, locale, callback));
        }
    }

    /**
     * This method builds an ArticleUpdateVoteRequest, the only difference from likeArticle.
     */
    public static void dislikeArticle(ZDPortalCallback.ArticleUpdateVoteCallback callback, String articleId, String locale, HashMap<String, String> params) {
        if (ZohoDeskAPIImpl.checkInit()) {
            DeskRepository repository = ZohoDeskAPIImpl.getInstance().deskRepository;
            repository.sendAPI(new ArticleUpdateVoteRequest(repository, params, callback, articleId, locale, callback));
        }
    }

    /**
     * feedback is a raw HashMap passed as its own argument after locale, kept apart from params,
     * and is not converted here before the request is built.
     */
    public static void articleFeedback(ZDPortalCallback.ArticleFeedbackCallback callback, String articleId, String locale, HashMap feedback, HashMap<String, String> params) {
        if (ZohoDeskAPIImpl.checkInit()) {
            DeskRepository repository = ZohoDeskAPIImpl.getInstance().deskRepository;
            repository.sendAPI(new ArticleFeedbackRequest(repository, params, callback, articleId, locale, feedback, callback));
        }
    }

    /**
     * articleId, locale and attachmentId are three String arguments in a row, so their order is
     * the only thing keeping them apart.
     */
    public static void downloadArticleAttachment(ZDPortalCallback.DownloadAttachmentCallback callback, String articleId, String locale, String attachmentId, HashMap<String, String> params) {
        if (ZohoDeskAPIImpl.checkInit()) {
            DeskRepository repository = ZohoDeskAPIImpl.getInstance().deskRepository;
            repository.sendAPI(new ArticleAttachmentDownloadRequest(repository, params, callback, articleId, locale, attachmentId, callback));
        }
    }

    /**
     * Takes no category id; the request is built from params alone, like getArticlesList.
     */
    public static void geRootKBCategories(ZDPortalCallback.KBCategoriesCallback callback, HashMap<String, String> params) {
        if (ZohoDeskAPIImpl.checkInit()) {
            DeskRepository repository = ZohoDeskAPIImpl.getInstance().deskRepository;
            repository.sendAPI(new KBCategoriesRequest(repository, params, callback, callback));
        }
    }

    /**
     * KBCategoryByIdRepository takes categoryId last, after both callback slots, whereas the
     * article requests take their ids before the second callback.
     */
    public static void getKBCategoriesTree(ZDPortalCallback.KBCategoryCallback callback, String categoryId, HashMap<String, String> params) {
        if (ZohoDeskAPIImpl.checkInit()) {
            DeskRepository repository = ZohoDeskAPIImpl.getInstance().deskRepository;
            repository.sendAPI(new KBCategoryByIdRepository(repository, (HashMap) params, callback, callback, categoryId));
        }
    }

    /**
     * As with getArticleDetailsWithPermalink, no id argument exists, so params has to name the
     * category.
     */
    public static void getKBCategoryWithPermalink(ZDPortalCallback.KBCategoryCallback callback, HashMap<String, String> params) {
        if (ZohoDeskAPIImpl.checkInit()) {
            DeskRepository repository = ZohoDeskAPIImpl.getInstance().deskRepository;
            repository.sendAPI(new KBCategoryRepository(repository, (HashMap) params, callback, callback));
        }
    }
}
