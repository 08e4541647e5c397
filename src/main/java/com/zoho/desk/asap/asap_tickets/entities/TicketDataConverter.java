/*
 * Lets Room keep nested values in single text columns: each pair writes one value as JSON with a
 * shared Gson and reads it back. The readers for lists and maps pass a TypeToken, so Gson rebuilds
 * the generic element type instead of raw lists or maps.
 */
package com.zoho.desk.asap.asap_tickets.entities;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zoho.desk.asap.api.response.ASAPAttachment;
import com.zoho.desk.asap.api.response.ASAPUser;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Room's converters for the tickets database: the nested values of tickets, threads and comments kept as JSON.
 */
public class TicketDataConverter {

    private final Gson gson = new Gson();

    @TypeConverter
    public String fromUser(ASAPUser user) {
        // A null user is written as the JSON text null, which reads back as null.
        return gson.toJson(user);
    }

    @TypeConverter
    public ASAPUser toUser(String json) {
        return gson.fromJson(json, ASAPUser.class);
    }

    @TypeConverter
    public String fromAttachments(ArrayList<ASAPAttachment> attachments) {
        return gson.toJson(attachments);
    }

    @TypeConverter
    public ArrayList<ASAPAttachment> toAttachments(String json) {
        return gson.fromJson(json, new TypeToken<ArrayList<ASAPAttachment>>() {}.getType());
    }

    @TypeConverter
    public String fromStrings(ArrayList<String> values) {
        return gson.toJson(values);
    }

    @TypeConverter
    public ArrayList<String> toStrings(String json) {
        return gson.fromJson(json, new TypeToken<ArrayList<String>>() {}.getType());
    }

    @TypeConverter
    public String fromMap(HashMap<String, Object> values) {
        return gson.toJson(values);
    }

    @TypeConverter
    public HashMap<String, Object> toMap(String json) {
        // Gson reads numbers into an Object map as Double, so a custom field saved as 5 comes back
        // as 5.0.
        return gson.fromJson(json, new TypeToken<HashMap<String, Object>>() {}.getType());
    }
}
