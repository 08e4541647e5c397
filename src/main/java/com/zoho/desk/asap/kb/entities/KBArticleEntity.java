/*
 * Gson fills the fields by their SerializedName keys and Room stores them under their ColumnInfo
 * names, so a field's JSON key and its column can differ; id, for example, is stored as
 * solutionId. Three fields have no SerializedName: rowId, likeOrDislike and categoryName. They
 * keep their defaults after a JSON round trip and are set locally through setters. The setters are
 * limited to the row id, the two counts, the vote state and the category name.
 */
package com.zoho.desk.asap.kb.entities;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;
import com.zoho.desk.asap.api.response.ASAPUser;

import java.util.List;

/**
 * An article kept in the knowledge-base database (table SolutionDetails), one row an article and locale. Its JSON
 * names are KBArticle's, so a downloaded article turns into an entity by a JSON round trip.
 */
@Entity(tableName = "SolutionDetails")
public class KBArticleEntity {

    /**
     * Zero means the row is not stored yet, and inserting it lets SQLite assign the id; JSON never
     * supplies this value.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    public int rowId;

    @ColumnInfo(name = "solutionId")
    @SerializedName("id")
    public String id;

    @ColumnInfo(name = "solutionTitle")
    @SerializedName("title")
    public String title;

    @ColumnInfo(name = "solution")
    @SerializedName("answer")
    public String answer;

    /**
     * Without ColumnInfo the column takes the field name; author, tags, webUrl, categoryId,
     * rootCategoryId and the two times are stored the same way.
     */
    @SerializedName("summary")
    public String summary;

    @ColumnInfo(name = "likeVotes")
    @SerializedName("likeCount")
    public int likeCount;

    @ColumnInfo(name = "disLikeVotes")
    @SerializedName("dislikeCount")
    public int dislikeCount;

    /** 0 not voted, 1 liked, 2 disliked. */
    public int likeOrDislike;

    @ColumnInfo(name = "localeId")
    @SerializedName("locale")
    public String locale;

    @ColumnInfo(name = "permaLink")
    @SerializedName("permalink")
    public String permalink;

    /**
     * ASAPUser and List are not SQLite types; they are stored as text through DataConverter, which
     * the database registers and the insertion adapter calls directly.
     */
    @SerializedName("author")
    public ASAPUser author;

    @SerializedName("tags")
    public List<String> tags;

    @SerializedName("webUrl")
    public String webUrl;

    @SerializedName("categoryId")
    public String categoryId;

    public String categoryName;

    @SerializedName("rootCategoryId")
    public String rootCategoryId;

    /**
     * Both times are kept as the strings received and are never parsed here.
     */
    @SerializedName("createdTime")
    public String createdTime;

    @SerializedName("modifiedTime")
    public String modifiedTime;

    public int getRowId() {
        return rowId;
    }

    public void setRowId(int rowId) {
        this.rowId = rowId;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getAnswer() {
        return answer;
    }

    public String getSummary() {
        return summary;
    }

    public int getLikeCount() {
        return likeCount;
    }

    /**
     * A changed count is written back through ArticleDao.updateArticle, which matches the row by
     * rowId.
     */
    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getDislikeCount() {
        return dislikeCount;
    }

    public void setDislikeCount(int dislikeCount) {
        this.dislikeCount = dislikeCount;
    }

    public int getLikeOrDislike() {
        return likeOrDislike;
    }

    public void setLikeOrDislike(int likeOrDislike) {
        this.likeOrDislike = likeOrDislike;
    }

    public String getLocale() {
        return locale;
    }

    public String getPermalink() {
        return permalink;
    }

    public ASAPUser getAuthor() {
        return author;
    }

    public List<String> getTags() {
        return tags;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getRootCategoryId() {
        return rootCategoryId;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public String getModifiedTime() {
        return modifiedTime;
    }
}
