package com.zoho.desk.conversation.pojo.resources;

import f.c.d.b0.b;

public class ZDResources {

    @b("version")
    public int version = 0;

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }


    @b("DESK_GC_BOT")
    public ZDGCBOT deskGcBot;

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

    @b("DESK_ZIA_BOT")
    public ZDZIABOT deskZiaBot;

    public ZDZIABOT getDeskZiaBot() {
        return deskZiaBot;
    }

    public void setDeskZiaBot(ZDZIABOT deskZiaBot) {
        this.deskZiaBot = deskZiaBot;
    }

    @b("IM_TALK")
    public ZDIMTALK imtalk;

    public ZDIMTALK getImtalk() {
        return imtalk;
    }

    public void setImtalk(ZDIMTALK imtalk) {
        this.imtalk = imtalk;
    }
}
