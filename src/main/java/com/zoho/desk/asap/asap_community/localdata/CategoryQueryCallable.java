package com.zoho.desk.asap.asap_community.localdata;

import androidx.room.RoomSQLiteQuery;

import com.zoho.desk.asap.asap_community.entities.CommunityCategory2;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Runs a category query each time its table changes, for the flowable the category list observes.
 */
public final class CategoryQueryCallable implements Callable<List<CommunityCategory2>> {

    private final CommunityCategoryDaoImpl dao;
    private final RoomSQLiteQuery query;

    public CategoryQueryCallable(CommunityCategoryDaoImpl dao, RoomSQLiteQuery query) {
        this.dao = dao;
        this.query = query;
    }

    @Override
    public List<CommunityCategory2> call() {
        return dao.getCategories(query);
    }
}
