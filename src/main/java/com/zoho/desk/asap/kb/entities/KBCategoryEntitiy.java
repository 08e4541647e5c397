/*
 * Gson fills the SerializedName fields, while rowId and rootCategId are local.
 * DeskKBDatabase.collectCategoryEntities sets rootCategId on every entity it converts, so the
 * whole tree downloaded for one root shares that value. Only categoryId has a ColumnInfo rename;
 * the other columns use the field names. The section and article counts are kept as strings as
 * received.
 */
package com.zoho.desk.asap.kb.entities;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

/**
 * A category or section kept in the knowledge-base database (table KBCategoryDetails), with the root category it was
 * downloaded under. Its JSON names are KBCategory's.
 */
@Entity(tableName = "KBCategoryDetails")
public class KBCategoryEntitiy {

    /**
     * The key is this row id, not the category id, so the same category can be stored in more than
     * one row, for example under two roots or locales.
     */
    @PrimaryKey(autoGenerate = true)
    public int rowId;

    @ColumnInfo(name = "categoryId")
    @SerializedName("id")
    public String id;

    /**
     * Lookups and deletes in KBCategoryDao go by this value, so it groups every row written for
     * one downloaded list.
     */
    public String rootCategId;

    @SerializedName("parentCategoryId")
    public String parentCategoryId;

    @SerializedName("name")
    public String name;

    @SerializedName("translatedName")
    public String translatedName;

    @SerializedName("description")
    public String description;

    @SerializedName("logoUrl")
    public String logoUrl;

    @SerializedName("locale")
    public String locale;

    @SerializedName("sectionsCount")
    public String sectionsCount;

    @SerializedName("articlesCount")
    public String articlesCount;

    public int getRowId() {
        return rowId;
    }

    public void setRowId(int rowId) {
        this.rowId = rowId;
    }

    public String getId() {
        return id;
    }

    public String getRootCategId() {
        return rootCategId;
    }

    public void setRootCategId(String rootCategId) {
        this.rootCategId = rootCategId;
    }

    public String getParentCategoryId() {
        return parentCategoryId;
    }

    /**
     * The parent id can be overwritten after parsing; the other JSON fields are read-only through
     * accessors.
     */
    public void setParentCategoryId(String parentCategoryId) {
        this.parentCategoryId = parentCategoryId;
    }

    public String getName() {
        return name;
    }

    public String getTranslatedName() {
        return translatedName;
    }

    public String getDescription() {
        return description;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getSectionsCount() {
        return sectionsCount;
    }

    public String getArticlesCount() {
        return articlesCount;
    }
}
