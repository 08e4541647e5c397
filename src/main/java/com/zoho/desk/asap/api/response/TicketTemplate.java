/*
 * A ticket template as Gson reads it from a reply: its id and name, and the department and layout
 * it belongs to, each a string left null when absent.
 */
package com.zoho.desk.asap.api.response;

import com.google.gson.annotations.SerializedName;

/**
 * A ticket template: a preset of field values.
 */
public class TicketTemplate {

    @SerializedName("id")
    public String id;

    @SerializedName("templateName")
    public String templateName;

    @SerializedName("departmentId")
    public String departmentId;

    @SerializedName("layoutId")
    public String layoutId;

    public String getId() {
        return id;
    }

    public String getTemplateName() {
        return templateName;
    }

    public String getDepartmentId() {
        return departmentId;
    }

    public String getLayoutId() {
        return layoutId;
    }
}
