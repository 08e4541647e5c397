/*
 * Base record shared by the content and page pattern types, holding a unique ID and a pattern key
 * that stay mutable through the public fields or the setters.
 */
package com.zoho.desk.platform.binder.core.data;

public class ZPlatformPatternData {
    public String patternKey;
    public String uniqueId;

    public ZPlatformPatternData(String uniqueId, String patternKey) {
        this.uniqueId = uniqueId;
        this.patternKey = patternKey;
    }

    /**
     * Leaves patternKey null.
     */
    public ZPlatformPatternData(String uniqueId) {
        this(uniqueId, null);
    }

    public final String getPatternKey() {
        return patternKey;
    }

    public final String getUniqueId() {
        return uniqueId;
    }

    public final void setPatternKey(String patternKey) {
        this.patternKey = patternKey;
    }

    public final void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }
}
