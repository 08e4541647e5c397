/*
 * Maps server ticket JSON onto the DeskTickets table by the serialized names, with a generated row
 * key kept apart from the server id. The assignee, secondaryContacts and customFields are kept as
 * JSON text through TicketDataConverter. filterStatus and filterType carry no serialized name and
 * are set through their setters.
 */
package com.zoho.desk.asap.asap_tickets.entities;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;
import com.zoho.desk.asap.api.response.ASAPUser;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A ticket kept in the database under the list filter it was downloaded for ("filterStatus", "filterType"), so the
 * same ticket may stand once per filter.
 */
@Entity(tableName = "DeskTickets")
public class TicketEntity {

    /**
     * Room treats 0 as unset and assigns a new value on insert, so saving the same server ticket
     * again adds a row instead of replacing one.
     */
    @PrimaryKey(autoGenerate = true)
    public int _id;

    /**
     * Not unique in this table: a lookup by it may find one row per filter.
     */
    @SerializedName("id")
    public String id;

    /**
     * Shown with a leading "#", as in "#1024".
     */
    @SerializedName("ticketNumber")
    public String ticketNumber;

    @SerializedName("subject")
    public String subject;

    @SerializedName("status")
    public String status;

    @SerializedName("priority")
    public String priority;

    @SerializedName("channel")
    public String channel;

    @SerializedName("departmentId")
    public String departmentId;

    @SerializedName("layoutId")
    public String layoutId;

    @SerializedName("accountId")
    public String accountId;

    @SerializedName("contactId")
    public String contactId;

    @SerializedName("createdTime")
    public String createdTime;

    /**
     * The list row's elapsed time uses this, or createdTime when this is null.
     */
    @SerializedName("modifiedTime")
    public String modifiedTime;

    @SerializedName("onholdTime")
    public String onholdTime;

    @SerializedName("dueDate")
    public String dueDate;

    /**
     * The owner view is hidden when this, or its name, is null.
     */
    @SerializedName("assignee")
    public ASAPUser assignee;

    @SerializedName("secondaryContacts")
    public ArrayList<String> secondaryContacts;

    /**
     * Values come back from storage through Gson's Object map, so numbers return as Double.
     */
    @SerializedName("customFields")
    public HashMap<String, Object> customFields;

    public String filterStatus;

    public String filterType;

    public String getId() {
        return id;
    }

    public String getTicketNumber() {
        return ticketNumber;
    }

    public String getSubject() {
        return subject;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPriority() {
        return priority;
    }

    public String getChannel() {
        return channel;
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

    public String getCreatedTime() {
        return createdTime;
    }

    public String getModifiedTime() {
        return modifiedTime;
    }

    public String getOnholdTime() {
        return onholdTime;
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

    public String getFilterStatus() {
        return filterStatus;
    }

    public void setFilterStatus(String filterStatus) {
        this.filterStatus = filterStatus;
    }

    public String getFilterType() {
        return filterType;
    }

    public void setFilterType(String filterType) {
        this.filterType = filterType;
    }
}
