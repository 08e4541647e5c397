/*
 * Fetches knowledge-base articles related to one community topic for the related-articles section.
 * The constructor stores the topic id and takes the process-wide CommunityRepository, creating it
 * if absent. fetchRelatedArticles then asks the community API for up to 5 articles in the current
 * language and routes the reply through an ArticlesDownloadCallback.
 */
package com.zoho.desk.asap.asap_community.databinders;

import android.content.Context;

import com.zoho.desk.asap.api.ZDPortalCommunityAPI;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.response.KBArticlesList;
import com.zoho.desk.asap.asap_community.repositorys.ArticlesDownloadCallback;
import com.zoho.desk.asap.asap_community.repositorys.CommunityRepository;
import com.zoho.desk.asap.common.databinders.RelatedArticlesBaseBinder;
import com.zoho.desk.asap.common.utils.DeskCommonUtil;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import java.util.HashMap;

public final class TopicRelatedArticlesBinder extends RelatedArticlesBaseBinder {
    public final CommunityRepository communityRepository;
    public final String topicId;

    @Override
    public void fetchRelatedArticles(
            String searchText,
            Function1<? super KBArticlesList, Unit> onSuccess,
            Function1<? super ZDPortalException, Unit> onFailure
    ) {
        // The side menu is hidden and the last-article pattern set on every fetch, before the
        // request is sent.
        setHideSideMenu(true);
        setLastArticlePattern("lastArticlePattern");
        HashMap<String, String> params = new HashMap<>();
        params.put("limit", "5");
        params.put("locale", DeskCommonUtil.getInstance().getLanguage());
        ZDPortalCommunityAPI.getRelatedArticlesWithTopic(this.topicId,
                new ArticlesDownloadCallback(onFailure, onSuccess), params);
    }

    public TopicRelatedArticlesBinder(Context c, String topicId, Function0<Unit> onLoaded) {
        super(c, onLoaded);
        this.topicId = topicId;
        Context context = getContext();
        // shared repository, created on first use
        CommunityRepository repository = CommunityRepository.instance;
        // The repository is built from this binder's context only when no instance exists; later
        // binders reuse it and their own context is not passed to it.
        if (repository == null) {
            repository = new CommunityRepository(context);
            CommunityRepository.instance = repository;
        }
        this.communityRepository = repository;
    }
}
