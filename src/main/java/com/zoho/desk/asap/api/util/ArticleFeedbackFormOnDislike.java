package com.zoho.desk.asap.api.util;

public enum ArticleFeedbackFormOnDislike {
    /**
     * Hides the feedback form when the article is disliked.
     */
    HIDE("hide"),
    /**
     * Shows the feedback form when the article is disliked.
     */
    SHOW("show"),
    /**
     * Anonymous mode of the feedback form when the article is disliked.
     */
    ANONYMOUS("anonymous");

    public final String key;

    ArticleFeedbackFormOnDislike(String key) {
        this.key = key;
    }

    /**
     * Returns the lowercase string given to each constant, such as "show", not the constant's
     * name().
     */
    public final String getKey() {
        return this.key;
    }
}
