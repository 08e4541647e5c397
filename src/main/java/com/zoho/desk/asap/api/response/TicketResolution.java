package com.zoho.desk.asap.api.response;

import com.google.gson.annotations.SerializedName;

public final class TicketResolution {
    
    @SerializedName("content")
    public String content;
    @SerializedName("modifiedBy")
    public ASAPUser modifiedBy;
    /**
     * Kept as the raw string from the response. Nothing here parses or checks the time format.
     */
    @SerializedName("modifiedTime")
    public String modifiedTime;


    /**
     * Gets the content.
     * @return the resolution in string format
     */
    public final String getContent() {
        return content;
    }

    /**
     * Gets the modifiedBy.
     * @return the user who last modified the resolution
     * @see ASAPUser
     */
    public final ASAPUser getModifiedBy() {
        return modifiedBy;
    }

    /**
     * Gets the modifiedTime.
     * @return the time when the resolution was last modified
     */
    public final String getModifiedTime() {
        return modifiedTime;
    }

    
    /**
     * Sets the content.
     * @param content the resolution
     */
    public final void setContent(String content) {
        this.content = content;
    }

    /**
     * Sets the modifiedBy.
     * @param modifiedBy the user who last modified the resolution
     */
    public final void setModifiedBy(ASAPUser modifiedBy) {
        this.modifiedBy = modifiedBy;
    }

    /**
     * Sets the modifiedTime.
     * @param modifiedTime the time when the resolution was last modified
     */
    public final void setModifiedTime(String modifiedTime) {
        this.modifiedTime = modifiedTime;
    }
}
