/*
 * Holds one content item for a pattern: an arbitrary data object and an optional section name, on
 * top of the unique ID and pattern key kept by the parent. Each shorter constructor delegates to
 * the four-argument one and passes null for the values it omits.
 */
package com.zoho.desk.platform.binder.core.data;

public class ZPlatformContentPatternData extends ZPlatformPatternData {
    /**
     * Typed as Object, so readers must cast it back to whatever type the producer stored.
     */
    public Object data;
    public String section;

    public ZPlatformContentPatternData(String uniqueId, Object data, String patternKey, String section) {
        super(uniqueId, patternKey);
        this.data = data;
        this.section = section;
    }

    public ZPlatformContentPatternData(String uniqueId, Object data) {
        this(uniqueId, data, null, null);
    }

    public ZPlatformContentPatternData(String uniqueId, Object data, String patternKey) {
        this(uniqueId, data, patternKey, null);
    }

    public ZPlatformContentPatternData(String uniqueId) {
        this(uniqueId, null, null, null);
    }

    public final Object getData() {
        return data;
    }

    public final String getSection() {
        return section;
    }

    public final void setData(Object data) {
        this.data = data;
    }

    public final void setSection(String section) {
        this.section = section;
    }
}
