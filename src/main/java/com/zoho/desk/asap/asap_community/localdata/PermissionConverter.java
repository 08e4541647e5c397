package com.zoho.desk.asap.asap_community.localdata;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zoho.desk.asap.api.response.ASAPUser;

import java.util.List;

/**
 * Room's converters for the community tables: a category's permissions and a topic's tags (lists of strings) and
 * a topic's creator, kept as JSON.
 */
public class PermissionConverter {

    private static final Gson gson = new Gson();

    @TypeConverter
    public static List<String> toPermissionList(String json) {
        return json == null ? null : gson.fromJson(json, new TypeToken<List<String>>() {}.getType());
    }

    @TypeConverter
    public static String fromPermissionList(List<String> permissions) {
        return permissions == null ? null : gson.toJson(permissions);
    }

    @TypeConverter
    public static ASAPUser toUser(String json) {
        return json == null ? null : gson.fromJson(json, ASAPUser.class);
    }

    @TypeConverter
    public static String fromUser(ASAPUser user) {
        return user == null ? null : gson.toJson(user);
    }
}
