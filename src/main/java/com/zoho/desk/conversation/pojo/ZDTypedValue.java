package com.zoho.desk.conversation.pojo;

/**
 * type starts as an empty string, not null, with the default constructor.
 */
public class ZDTypedValue {

    @f.c.d.b0.b("type")
    public String type = "";
}
