/*
 * Gson maps one category object onto these fields, and child nests more KBCategory objects of the
 * same shape. The tree is therefore walked recursively until child is null or empty. id,
 * parentCategoryId and rootCategoryId are all Strings, so links between levels compare with
 * equals.
 */
package com.zoho.desk.asap.api.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A knowledge-base category or section, with its sub-categories as "child".
 */
public class KBCategory {

    @SerializedName("id")
    public String id;

    @SerializedName("name")
    public String name;

    /**
     * Filled from its own key, separately from name; either may be null.
     */
    @SerializedName("translatedName")
    public String translatedName;

    @SerializedName("description")
    public String description;

    @SerializedName("logoUrl")
    public String logoUrl;

    @SerializedName("permalink")
    public String permalink;

    @SerializedName("locale")
    public String locale;

    @SerializedName("rootCategoryId")
    public String rootCategoryId;

    @SerializedName("parentCategoryId")
    public String parentCategoryId;

    /**
     * Counts are Strings, e.g. "7", and need parsing before arithmetic; a missing key leaves null.
     */
    @SerializedName("sectionsCount")
    public String sectionsCount;

    @SerializedName("articlesCount")
    public String articlesCount;

    @SerializedName("allArticleCount")
    public String allArticleCount;

    @SerializedName("child")
    public ArrayList<KBCategory> child;

    public String getId() {
        return id;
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

    public String getPermalink() {
        return permalink;
    }

    public String getLocale() {
        return locale;
    }

    public String getRootCategoryId() {
        return rootCategoryId;
    }

    public String getParentCategoryId() {
        return parentCategoryId;
    }

    public String getSectionsCount() {
        return sectionsCount;
    }

    public String getArticlesCount() {
        return articlesCount;
    }

    public String getAllArticleCount() {
        return allArticleCount;
    }

    public ArrayList<KBCategory> getChild() {
        return child;
    }
}
