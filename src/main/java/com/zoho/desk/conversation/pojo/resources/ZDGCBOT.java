package com.zoho.desk.conversation.pojo.resources;

import f.c.d.b0.b;

import java.util.HashMap;

public class ZDGCBOT {

    @b("labels")
    public HashMap<String, String> labels = new HashMap<>();

    public HashMap<String, String> getLabels() {
        return labels;
    }

    public void setLabels(HashMap<String, String> labels) {
        this.labels = labels;
    }
}
