/*
 * Room type converters that store an article's author and tag list as JSON text and rebuild them
 * on read. Null maps to null in both directions, so a missing value is stored as null and not as
 * JSON text. Every converter goes through getGson, so a Gson set with setGson is used by all four.
 */
package com.zoho.desk.asap.kb.entities;

import androidx.room.TypeConverter;

import com.zoho.desk.asap.api.response.ASAPUser;

import com.google.gson.Gson;

import kotlin.jvm.internal.Intrinsics;

import java.lang.reflect.Type;
import java.util.List;

public final class DataConverter {

    public Gson gson = new Gson();

    public final Gson getGson() {
        return gson;
    }

    public final void setGson(Gson gson) {
        Intrinsics.checkNotNullParameter(gson, "<set-?>");
        this.gson = gson;
    }

    @TypeConverter
    public final String fromAuthor(ASAPUser author) {
        return (author == null) ? null : getGson().toJson(author);
    }

    @TypeConverter
    public final ASAPUser toAuthor(String str) {
        if (str == null) {
            return null;
        }
        // A TypeToken subclass supplies the full target type for fromJson.
        Type type = new DataConverter$toAuthor$1$1().getType();
        return (ASAPUser) getGson().fromJson(str, type);
    }

    @TypeConverter
    public final String fromTags(List<String> list) {
        return (list == null) ? null : getGson().toJson(list);
    }

    @TypeConverter
    public final List<String> toTags(String str) {
        if (str == null) {
            return null;
        }
        // The token subclass keeps the List<String> element type, which a plain List.class would
        // lose to erasure.
        Type type = new DataConverter$toTags$1$1().getType();
        return (List) getGson().fromJson(str, type);
    }
}
