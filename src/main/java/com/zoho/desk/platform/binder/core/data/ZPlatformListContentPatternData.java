/*
 * Adds a section name to content pattern data. Only the four-argument constructor passes a tag to
 * the parent, and the two-argument one leaves section null.
 */
package com.zoho.desk.platform.binder.core.data;

public class ZPlatformListContentPatternData extends ZPlatformContentPatternData {
    public ZPlatformListContentPatternData(String id, Object data) {
        super(id, data);
    }

    public ZPlatformListContentPatternData(String id, Object data, String section, String tag) {
        super(id, data, tag);
        this.section = section;
    }

    public ZPlatformListContentPatternData(String id, Object data, String section) {
        super(id, data);
        this.section = section;
    }

    public String section;


}
