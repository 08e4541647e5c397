/*
 * Turns a downloaded community category from the API response type into the local
 * CommunityCategory2 entity and passes it to onSuccess; errors go straight to onFailure. Nothing
 * is written to the database here.
 */
package com.zoho.desk.asap.asap_community.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.response.CommunityCategory;
import com.zoho.desk.asap.asap_community.entities.CommunityCategory2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class CategoryCallback implements ZDPortalCallback.CommunityCategoryCallback {
    public final CommunityRepository repository;
    public final Function1<CommunityCategory2, Unit> onSuccess;
    public final Function1<ZDPortalException, Unit> onFailure;

    @Override
    public void onCommunityCategoryDownloaded(CommunityCategory category) {
        // The JSON round trip through the repository's Gson means the two classes need no common
        // type; a field is copied only when its serialized name matches in both.
        CommunityCategory2 data = this.repository.gson.fromJson(this.repository.gson.toJson(category), CommunityCategory2.class);
        this.onSuccess.invoke(data);
    }

    public CategoryCallback(CommunityRepository repository, Function1<? super CommunityCategory2, Unit> onSuccess, Function1<? super ZDPortalException, Unit> onFailure) {
        this.repository = repository;
        this.onSuccess = (Function1<CommunityCategory2, Unit>) onSuccess;
        this.onFailure = (Function1<ZDPortalException, Unit>) onFailure;
    }

    @Override
    public void onException(ZDPortalException exception) {
        this.onFailure.invoke(exception);
    }
}
