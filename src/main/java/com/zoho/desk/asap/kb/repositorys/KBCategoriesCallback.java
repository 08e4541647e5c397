/*
 * Handles one page of downloaded knowledge-base categories by handing the list to the repository's
 * category save routine, together with the page and error callbacks. It tells that routine whether
 * this is a follow-on page and whether the page was full. If the first page fails, it wipes the
 * local knowledge-base database before reporting the error.
 */
package com.zoho.desk.asap.kb.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.response.KBCategoriesList;
import com.zoho.desk.asap.api.response.KBCategory;
import com.zoho.desk.asap.kb.entities.KBCategoryEntitiy;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

public final class KBCategoriesCallback implements ZDPortalCallback.KBCategoriesCallback {
    public final KBRepository repository;
    public final Function3<List<? extends KBCategoryEntitiy>, Boolean, Boolean, Unit> pageCallback;
    public final Function1<ZDPortalException, Unit> errorCallback;
    public final int page;
    public final int pageSize;

    public KBCategoriesCallback(KBRepository repository,
            Function3<? super List<? extends KBCategoryEntitiy>, ? super Boolean, ? super Boolean, Unit> pageCallback,
            Function1<? super ZDPortalException, Unit> errorCallback, int page, int pageSize) {
        this.repository = repository;
        this.pageCallback = (Function3) pageCallback;
        this.errorCallback = (Function1) errorCallback;
        this.page = page;
        this.pageSize = pageSize;
    }

    @Override
    public void onException(ZDPortalException exception) {
        // Only a first-page failure clears the tables, and error code 101 keeps the stored data;
        // failures on later pages never remove what earlier pages saved.
        if (page == 1 && exception.getErrorCode() != 101) {
            repository.kbDatabase.clearAllTables();
        }
        errorCallback.invoke(exception);
    }

    @Override
    public void onKBCategoriesDownloaded(KBCategoriesList kbCategoriesList) {
        ArrayList<KBCategory> data = kbCategoriesList != null ? kbCategoriesList.getData() : null;
        // A full page, for example 20 categories when pageSize is 20, signals that more may
        // remain; a null response or null list counts as not full.
        boolean isFullPage = data != null && data.size() == pageSize;
        KBRepository.saveCategories(
                repository,
                null, null, kbCategoriesList,
                pageCallback,
                errorCallback,
                page != 1, isFullPage
        );
    }
}
