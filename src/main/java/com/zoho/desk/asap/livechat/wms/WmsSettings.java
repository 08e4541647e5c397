/*
 * Keeps a shared instance with a settable endpoint, and builds a fresh Timestamp each time with
 * the 1, 2, 4 and 8 bits ORed into its time field.
 */
package com.zoho.desk.asap.livechat.wms;

import wms.client.state.Timestamp;

public final class WmsSettings {

    public static final WmsSettings instance = new WmsSettings();

    public String endpoint = "";

    public final Timestamp createOptions() {
        Timestamp timestamp = new Timestamp();
        // combine the option flag bits
        timestamp.time |= 1L;
        timestamp.time |= 2L;
        timestamp.time |= 8L;
        timestamp.time |= 4L;
        return timestamp;
    }

}
