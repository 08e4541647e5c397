/*
 * Gson maps one ticket object onto these public fields, and the getters return them unchanged.
 * Plain values, counts and times are Strings; the assignee reuses ASAPUser, resolution reuses
 * TicketResolution, and custom values arrive in two untyped maps. The blueprint flag is read
 * through hasBluePrint rather than a getter named after the field.
 */
package com.zoho.desk.asap.api.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A ticket of the portal.
 */
public class Ticket {

    @SerializedName("id")
    public String id;

    @SerializedName("ticketNumber")
    public String ticketNumber;

    @SerializedName("subject")
    public String subject;

    @SerializedName("description")
    public String description;

    @SerializedName("status")
    public String status;

    /**
     * Kept beside status; each is filled from its own key, and neither is checked against the
     * other here.
     */
    @SerializedName("statusType")
    public String statusType;

    @SerializedName("priority")
    public String priority;

    @SerializedName("channel")
    public String channel;

    @SerializedName("classification")
    public String classification;

    @SerializedName("category")
    public String category;

    @SerializedName("subCategory")
    public String subCategory;

    /**
     * The same String type as Department.id and LayoutRule.departmentId, so matching uses equals.
     */
    @SerializedName("departmentId")
    public String departmentId;

    @SerializedName("layoutId")
    public String layoutId;

    @SerializedName("accountId")
    public String accountId;

    @SerializedName("contactId")
    public String contactId;

    @SerializedName("productId")
    public String productId;

    @SerializedName("email")
    public String email;

    @SerializedName("phone")
    public String phone;

    @SerializedName("language")
    public String language;

    @SerializedName("dueDate")
    public String dueDate;

    /**
     * Times are the reply's strings, unparsed; closedTime and onholdTime are null when the reply
     * has no such key.
     */
    @SerializedName("createdTime")
    public String createdTime;

    @SerializedName("modifiedTime")
    public String modifiedTime;

    @SerializedName("closedTime")
    public String closedTime;

    @SerializedName("onholdTime")
    public String onholdTime;

    /**
     * Counts are Strings, e.g. "3", so parse them before arithmetic.
     */
    @SerializedName("threadCount")
    public String threadCount;

    @SerializedName("commentCount")
    public String commentCount;

    @SerializedName("attachmentCount")
    public String attachmentCount;

    @SerializedName("assignee")
    public ASAPUser assignee;

    /**
     * Null when the key is missing.
     */
    @SerializedName("secondaryContacts")
    public ArrayList<String> secondaryContacts;

    /**
     * Gson parses the values as generic objects: strings stay String, JSON numbers become Double
     * (5 reads as 5.0), true and false become Boolean, nested objects become maps and arrays
     * become lists.
     */
    @SerializedName("customFields")
    public HashMap<String, Object> customFields;

    /**
     * Parsed the same untyped way as customFields, but from the separate "cf" key; the two maps
     * are filled independently.
     */
    @SerializedName("cf")
    public HashMap<String, Object> cf;

    public String getId() {
        return id;
    }

    public String getTicketNumber() {
        return ticketNumber;
    }

    public String getSubject() {
        return subject;
    }

    public String getDescription() {
        return description;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusType() {
        return statusType;
    }

    public String getPriority() {
        return priority;
    }

    public String getChannel() {
        return channel;
    }

    public String getClassification() {
        return classification;
    }

    public String getCategory() {
        return category;
    }

    public String getSubCategory() {
        return subCategory;
    }

    public String getDepartmentId() {
        return departmentId;
    }

    public String getLayoutId() {
        return layoutId;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getContactId() {
        return contactId;
    }

    public String getProductId() {
        return productId;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getLanguage() {
        return language;
    }

    public String getDueDate() {
        return dueDate;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public String getModifiedTime() {
        return modifiedTime;
    }

    public String getClosedTime() {
        return closedTime;
    }

    public String getOnholdTime() {
        return onholdTime;
    }

    public String getThreadCount() {
        return threadCount;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public String getAttachmentCount() {
        return attachmentCount;
    }

    public ASAPUser getAssignee() {
        return assignee;
    }

    public ArrayList<String> getSecondaryContacts() {
        return secondaryContacts;
    }

    public HashMap<String, Object> getCustomFields() {
        return customFields;
    }

    public HashMap<String, Object> getCf() {
        return cf;
    }

    /**
     * Primitive, so a missing key reads as false; it is read through hasBluePrint.
     */
    @SerializedName("isBluePrintApplicable")
    public boolean isBluePrintApplicable;

    /** The agent's resolution of the ticket, when there is one. */
    @SerializedName("resolution")
    public TicketResolution resolution;

    public boolean hasBluePrint() {
        return isBluePrintApplicable;
    }
}
