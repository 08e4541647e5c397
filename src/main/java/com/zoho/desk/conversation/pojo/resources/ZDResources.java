/*
 * Gson model for a versioned set of resources: an integer version plus three label groups read
 * from the DESK_GC_BOT, DESK_ZIA_BOT and IM_TALK keys, each wrapping its own string map.
 */
package com.zoho.desk.conversation.pojo.resources;

import com.google.gson.annotations.SerializedName;

public class ZDResources {

    @SerializedName("version")
    public int version = 0;

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }


    @SerializedName("DESK_GC_BOT")
    public ZDGCBOT deskGcBot;

    /**
     * Creates every group up front, so a default instance exposes empty label maps rather than
     * null. The same holds when Gson builds the object through this constructor from JSON that
     * lacks one of the keys.
     */
    public ZDResources() {
        version = 0;
        deskGcBot = new ZDGCBOT();
        deskZiaBot = new ZDZIABOT();
        imtalk = new ZDIMTALK();
    }

    public ZDGCBOT getDeskGcBot() {
        return deskGcBot;
    }

    public void setDeskGcBot(ZDGCBOT deskGcBot) {
        this.deskGcBot = deskGcBot;
    }

    @SerializedName("DESK_ZIA_BOT")
    public ZDZIABOT deskZiaBot;

    public ZDZIABOT getDeskZiaBot() {
        return deskZiaBot;
    }

    public void setDeskZiaBot(ZDZIABOT deskZiaBot) {
        this.deskZiaBot = deskZiaBot;
    }

    @SerializedName("IM_TALK")
    public ZDIMTALK imtalk;

    public ZDIMTALK getImtalk() {
        return imtalk;
    }

    public void setImtalk(ZDIMTALK imtalk) {
        this.imtalk = imtalk;
    }
}
