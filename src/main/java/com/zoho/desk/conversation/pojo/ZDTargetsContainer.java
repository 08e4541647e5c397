package com.zoho.desk.conversation.pojo;

import java.util.ArrayList;

/**
 * targets starts as an empty list rather than null until reassigned.
 */
public class ZDTargetsContainer {

    @f.c.d.b0.b("targets")
    public ArrayList<ZDTypedValue> targets = new ArrayList<>();
}
