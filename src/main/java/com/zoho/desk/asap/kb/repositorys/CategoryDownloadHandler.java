/*
 * Handles one downloaded knowledge-base category. If the allowed root-category id list in prefUtil
 * is non-empty and lacks the category's root id, onFailure gets code 403. Otherwise the category
 * is flattened into entity rows, written to the repository's database, and then handed unchanged
 * to onSuccess. Because the write comes before the callback, a listener that reads the database
 * sees the new rows. Download errors go straight to onFailure.
 */
package com.zoho.desk.asap.kb.repositorys;

import android.database.sqlite.SQLiteConstraintException;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.response.KBCategory;
import com.zoho.desk.asap.kb.entities.KBCategoryEntitiy;
import com.zoho.desk.asap.kb.localdata.DeskKBDatabase;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;

public final class CategoryDownloadHandler implements ZDPortalCallback.KBCategoryCallback {
    public final KBRepository repository;
    public final Function1<ZDPortalException, Unit> onFailure;
    public final Function1<KBCategory, Unit> onSuccess;
    @Override
    public void onKBCategoryDownloaded(KBCategory kbCategory) {
        //Root category Ids validation
        if (repository.prefUtil.getKBRootCategIds() != null && !repository.prefUtil.getKBRootCategIds().isEmpty() && !repository.prefUtil.getKBRootCategIds().contains(kbCategory.getRootCategoryId())) {
            // A null or empty id list turns the check off, so any root id passes. For example, a
            // stored list [r1, r2] and a category with root id r3 land here.
            onFailure.invoke(new ZDPortalException(403, "Un Authenticated"));
        } else {
            //Save to database and send the result to the UI.
            ArrayList<KBCategory> categoryList= new ArrayList<>();
            categoryList.add(kbCategory);
            DeskKBDatabase kbDatabase = repository.kbDatabase;
            // The downloaded category's own root id is passed as the parent argument when
            // flattening, and totalList receives the resulting rows.
            String rootCategoryId = categoryList.get(0).getRootCategoryId();
            ArrayList<KBCategoryEntitiy> totalList = new ArrayList<>();
            kbDatabase.collectCategoryEntities(rootCategoryId, categoryList, totalList, 0);
            try {
                kbDatabase.deskKBDAO().insertCategories(totalList);
            } catch (SQLiteConstraintException exception) {
                // Retry without the parent link that violated the constraint
                totalList.get(0).setParentCategoryId(null);
                // If this second insert also throws, the exception leaves the callback and
                // onSuccess is not called.
                kbDatabase.deskKBDAO().insertCategories(totalList);
            }
            onSuccess.invoke(kbCategory);
        }

    }

    /**
     * Passes the exception on to the failure callback.
     *
     * @param exception  <b>ZDPortalException</b> ZDPortalException object
     */
    @Override
    public void onException(ZDPortalException exception) {
        onFailure.invoke(exception);
    }

    /**
     * Applies the same unchecked narrowing of the wildcard callback types as the article handler.
     */
    public CategoryDownloadHandler(KBRepository repository, Function1<? super ZDPortalException, Unit> onFailure, Function1<? super KBCategory, Unit> onSuccess) {
        this.repository=repository;
        this.onFailure=(Function1<ZDPortalException, Unit>) onFailure;
        this.onSuccess=(Function1<KBCategory, Unit>) onSuccess;
    }
}
