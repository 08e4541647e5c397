/*
 * Resolves display strings by looking up the enum constant's name in a static map filled from the
 * server's labels, falling back to the constant's English default. setLablesList merges into that
 * map without clearing it, so a key missing from a later list keeps its earlier text. The value
 * form of renderLabel substitutes every "%s" in the chosen label.
 */
package com.zoho.desk.conversation.util;

import com.zoho.desk.conversation.database.ZDLabelEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The chat window's texts: the labels the chat server sends (stored as ZDLabelEntity, keyed by the
 * name of the ZDResourceName), else the English defaults here. A label's "%s" takes the given value.
 */
public class ZDResourceUtil {

    public enum ZDResourceName {
        ACCEPTED_TYPE("Accepted types: %s"),
        ASK_AGENT("Ask an agent"),
        CANCEL("Cancel"),
        CHAT_WITH_AGENT("Chat with an agent"),
        CHAT_WITH_US("Chat with us"),
        CONFIRM("Confirm"),
        CURRENCY_PLACEHOLDER("Amount in %s"),
        EMAIL_PLACEHOLDER("Enter your email"),
        EMPTY(""),
        FULL_CONVERSATION("Full conversation"),
        IS_HELPFUL("Was this helpful?"),
        NO_INFO_FOUND("No information found"),
        PREVIEW("Preview"),
        REMOVE("Remove"),
        SELECT_TIME_ZONE("Select time zone"),
        SENDING("Sending..."),
        SHOW_LESS("Show less"),
        SHOW_MORE("Show more"),
        SKIP("Skip"),
        SKIPPED("Skipped"),
        SUBMIT_AS_TICKET("Submit as ticket"),
        SUBMIT_TICKET("Submit a ticket"),
        TEXT_LENGTH_VALIDATION("The text is too long"),
        TEXT_PLACEHOLDER("Type your message"),
        THANKS_FOR_RATING("Thanks for your feedback"),
        TIME_ZONE("Time zone"),
        TIME_ZONE_NO_MATCH("No matching time zone"),
        UPLOAD_AUDIO("Upload audio"),
        UPLOAD_FILE("Upload file"),
        UPLOAD_IMAGE("Upload image"),
        UPLOAD_VIDEO("Upload video"),
        URL_LENGTH_VALIDATION("The URL is too long"),
        URL_PLACEHOLDER("Enter a URL"),
        YOU("You");

        public final String defaultLabel;

        ZDResourceName(String defaultLabel) {
            this.defaultLabel = defaultLabel;
        }
    }

    public static List<String> timeZoneList = new ArrayList<>();

    private static final HashMap<String, String> labels = new HashMap<>();

    /**
     * When a key appears twice, the last entry wins. The map is static, so the labels stay for the
     * life of the process and are shared by every caller.
     */
    public static void setLablesList(List<ZDLabelEntity> labelList) {
        for (ZDLabelEntity label : labelList) {
            labels.put(label.getKey(), label.getValue());
        }
    }

    public static String renderLabel(ZDResourceName name) {
        // The key is the constant's name, for example "SHOW_MORE". A stored null value reads as
        // missing and falls back to the default.
        String label = labels.get(name.name());
        return label == null ? name.defaultLabel : label;
    }

    public static String renderLabel(ZDResourceName name, String value) {
        // For example, CURRENCY_PLACEHOLDER with "USD" gives "Amount in USD". A null value gives
        // "Amount in ". A label without %s comes back unchanged.
        return renderLabel(name).replace("%s", value == null ? "" : value);
    }
}
