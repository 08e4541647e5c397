/*
 * Rows are keyed by attachment id, which defaults to empty so the non-null key holds even when
 * JSON has no id. articleId has no JSON key, so it must be set apart from parsing;
 * deleteAllAttachmentsOfArticle matches on it.
 */
package com.zoho.desk.asap.kb.entities;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

/**
 * An attachment of an article kept in the knowledge-base database.
 */
@Entity(tableName = "ArticleAttachments")
public class KBAttachmentEntity {

    @NonNull
    @PrimaryKey
    @SerializedName("id")
    public String id = "";

    public String articleId;

    @SerializedName("name")
    public String name;

    @SerializedName("size")
    public String size;

    @SerializedName("href")
    public String href;
}
