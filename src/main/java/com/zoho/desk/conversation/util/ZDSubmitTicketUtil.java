/*
 * Turns a chat's message list into one HTML transcript string, capped at 65535 characters, for a
 * ticket description. getDescription copies the list and lets prepareMessages reverse it, drop
 * INFO entries and set each message's actor flag. It then walks the result back to front, picks an
 * outgoing, incoming or attachment bubble builder for each message, and prepends each bubble until
 * the cap is reached. All bubbles share one avatar, name, body and timestamp layout, with times
 * from getDateString and names, photo URLs and attachment links escaped through encode.
 */
package com.zoho.desk.conversation.util;

import android.text.TextUtils;
import android.text.format.DateFormat;

import com.zoho.desk.conversation.pojo.ZDChat;
import com.zoho.desk.conversation.pojo.ZDLayoutDetail;
import com.zoho.desk.conversation.pojo.ZDMessage;

import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class ZDSubmitTicketUtil {

    /**
     * prepareMessages reverses the order and this loop walks the result backwards, so messages are
     * visited in the caller's original order. Because each bubble is prepended, the transcript
     * reads in reverse of that order. Example: input [A, B, C] is prepared as [C, B, A]; visiting
     * A, B, C and prepending gives "CBA". If C does not fit, the loop stops and the result is
     * "BA", so the cap drops messages from the end of the input list.
     */
    public static String getDescription(List<ZDMessage> messageList) {
        // The copy and the clone keep the reversal off the caller's list. The ZDMessage objects
        // themselves are shared, so the actor flags set in prepareMessages are visible to the
        // caller.
        ArrayList<ZDMessage> msgList = new ArrayList<>(messageList);
        List<ZDMessage> preparedMessages = prepareMessages((ArrayList<ZDMessage>) msgList.clone());

        StringBuilder description = new StringBuilder();
        for (int i = preparedMessages.size() - 1; i >= 0; i--) {
            ZDMessage message = preparedMessages.get(i);
            ZDChat chat = message.getChat();

            // DEFAULT chats produce no bubble at all.
            if (chat.getType().equals("DEFAULT")) continue;

            String bubble = "";

            if (chat.getDirection().equals("out")) {
                String htmlText = extractHtmlText(message);
                // An outgoing message with no usable HTML layout content is skipped rather than
                // shown as an empty bubble.
                if (htmlText.isEmpty()) continue;
                bubble = buildOutgoingBubble(message, htmlText);
            } else if (chat.getDirection().equals("in")) {

                // Incoming attachments get the file card; every other incoming type shows its
                // escaped message text.
                if (chat.getType().equals("ATTACHMENT")) {
                    bubble = buildAttachmentBubble(message);
                } else {
                    String text = getEscapedMessageText(message);
                    bubble = buildIncomingBubble(message, text);
                }
            }

            // A direction other than "in" or "out" leaves bubble empty, which always fits and adds
            // nothing. The first bubble that would overflow ends the loop, so no shorter later
            // bubble is tried.
            if (!prependWithLimit(description, bubble)) break;
        }

        return description.toString();
    }

    /**
     * Chat text is read as JSON. When it parses to an object with a string "message" entry, that
     * entry is escaped and returned; otherwise the plain message is escaped instead. Text that is
     * not a JSON object makes Gson throw JsonSyntaxException, and a non-string "message" value
     * throws ClassCastException.
     */
    public static String getEscapedMessageText(ZDMessage message) {
        Gson parser = new Gson();
        ZDChat chat = message.getChat();
        Hashtable jsonObject = parser.fromJson(chat.getText(), Hashtable.class);
        if (jsonObject != null) {
            String jsMessage = (String) jsonObject.get("message");
            if (jsMessage != null) return TextUtils.htmlEncode(jsMessage);
        }
        // Reached when the text parses to null or has no "message" entry.
        return TextUtils.htmlEncode(chat.getMessage());
    }

    /**
     * Reverses msgList in place, then decides for each message whether its actor is shown. A
     * message whose predecessor in the reversed list has the same actor id hides its actor, unless
     * it is skipped or of type EXTERNAL_INFO. Example: reversed [X1, X2, Y1] from actors X, X, Y
     * gives flags true, false, true. INFO messages still get a flag and act as predecessors, but
     * they are left out of the returned list.
     */
    public static List<ZDMessage> prepareMessages(ArrayList<ZDMessage> msgList) {
        ArrayList<ZDMessage> messageList = new ArrayList<>();
        Collections.reverse(msgList);
        for (int i = 0; i < msgList.size(); i++) {
            ZDMessage message = msgList.get(i);
            boolean canAdd = true;
            if (i > 0) {
                ZDMessage preMsg = msgList.get(i - 1);
                // The current message needs actor info with a non-null id, and the previous
                // message needs actor info, or this line throws NullPointerException.
                if (!message.getChat().isSkipped() && message.getChat().getActorInfo().getId().equals(preMsg.getChat().getActorInfo().getId()) && !message.getChat().getType().equals("EXTERNAL_INFO")) {
                    canAdd = false;
                }
            }
            message.setCanShowActor(canAdd);
            if (!(message.getChat().getType().equals("INFO"))) {
                messageList.add(message);
            }

        }

        return messageList;
    }

    /**
     * Prepends part only if the combined length stays within 65535 characters. On overflow the
     * builder is left untouched and false tells the caller to stop. Example: 65000 existing
     * characters plus a 600-character part gives 65600, so the part is rejected; a total of
     * exactly 65535 is accepted.
     */
    public static boolean prependWithLimit(StringBuilder builder, String part) {
        int MAX = 65535; // Limit of description
        int length =  builder.length();
        if (length + part.length() <= MAX) {
            builder.insert(0, part);
            return true;
        }
        return false;
    }

    /**
     * Scans every layout and keeps content only from those of type HTML, whose JSON may have
     * "source" and "text" keys. Both keys give a link with the escaped source as href and the text
     * as label; source alone gives the escaped source; text alone gives the text's string form. A
     * later HTML layout with either key overwrites an earlier one, and a layout with neither
     * leaves it. Content that parses to null ends the scan. Returns an empty string when nothing
     * matched, which getDescription skips.
     */
    public static String extractHtmlText(ZDMessage message) {
        Gson parser = new Gson();
        String msgText = "";

        for (ZDLayoutDetail layout: message.getLayouts()) {
            if (!layout.getType().equals("HTML")) continue;
            Hashtable jsonTable = parser.fromJson(layout.getContent(), Hashtable.class);
            if (jsonTable == null) break;
            Object source = jsonTable.get("source");
            Object text = jsonTable.get("text");
            if (source != null && text != null) {
                msgText = "<a href=\"" + encode(source) + "\">" + text + "</a>";
            } else if (source != null) {
                msgText = encode(source);
            } else if (text != null) {
                msgText = text.toString();
            }
        }

        return msgText;
    }

    /**
     * Incoming style: a light blue body with the sharp corner at top left. The avatar URL and
     * actor name are escaped here, but text is inserted as given, so callers pass text that is
     * already escaped, as getDescription does through getEscapedMessageText.
     */
    public static String buildIncomingBubble(ZDMessage message, String text) {
        ZDChat chat = message.getChat();
        return new StringBuilder("<div style=\"width: 100%; margin-bottom: 10px; overflow: auto\">\n" +
                "            <div style=\"display: inline-block; font-size: 0; float: bottom\">\n" +
                "               <img src=\"").append(encode(chat.getActorInfo().getPhotoUrl())).append("\" alt=\"Avatar\" style=\"width:30px;border-radius: 50%;object-fit: contain;display: inline-block;\">" +
                "            </div>\n" +
                "            <div style=\"display: inline-block; max-width: 80%; margin-left: 10px\">\n" +
                "              <div style=\"\n" +
                "                  margin: 7px 8px;\n" +
                "                  color: #121212;\n" +
                "                  font-size: 0.875rem;\n" +
                "                  font-weight: 600;\n" +
                "                  line-height: 18px;\n" +
                "                \">\n").append(encode(chat.getActorInfo().getName())).append("\n" +
                "              </div>\n" +
                "              <div style=\"margin-bottom: 10px\">\n" +
                "                <div style=\"\n" +
                "                    display: inline-block;\n" +
                "                    padding: 6px 16px;\n" +
                "                    color: #121212;\n" +
                "                    background: #edf5ff;\n" +
                "                    border-width: 1px;\n" +
                "                    border-style: solid;\n" +
                "                    border-color: #cae0fa;\n" +
                "                    box-sizing: border-box;\n" +
                "                    border-radius: 4px 20px 20px 20px;\n" +
                "                  \">\n" +
                "                  <div style=\"\n" +
                "                      margin-bottom: 4px;\n" +
                "                      font-size: 0.875rem;\n" +
                "                      line-height: 20px;\n" +
                "                      letter-spacing: 0.2px;\n" +
                "                    \">\n").append(text).append("\n" +
                "                  </div>\n" +
                "                  <div style=\"\n" +
                "                      color: #788190;\n" +
                "                      font-size: 0.75rem;\n" +
                "                      line-height: 20px;\n" +
                "                    \">\n").append(getDateString(chat.getCreatedTime())).append("\n" +
                "                  </div>\n" +
                "                </div>\n" +
                "              </div>\n" +
                "            </div>\n" +
                "          </div>").toString();
    }

    /**
     * Same structure as buildIncomingBubble but with a grey body and the sharp corner at bottom
     * left. msg is inserted unescaped because extractHtmlText may return link markup.
     */
    public static String buildOutgoingBubble(ZDMessage message, String msg) {
        ZDChat chat = message.getChat();
        return new StringBuilder("<div style=\"width: 100%; margin-bottom: 10px; overflow: auto\">\n" +
                "            <div style=\"display: inline-block; font-size: 0; float: bottom\">\n" +
                "               <img src=\"").append(encode(chat.getActorInfo().getPhotoUrl())).append("\" alt=\"Avatar\" style=\"width:30px;border-radius: 50%;object-fit: contain;display: inline-block;\">" +
                "            </div>\n" +
                "            <div style=\"display: inline-block; max-width: 80%; margin-left: 10px\">\n" +
                "              <div style=\"\n" +
                "                  margin: 7px 8px;\n" +
                "                  color: #121212;\n" +
                "                  font-size: 0.875rem;\n" +
                "                  font-weight: 600;\n" +
                "                  line-height: 18px;\n" +
                "                \">\n").append(encode(chat.getActorInfo().getName())).append("\n" +
                "              </div>\n" +
                "              <div style=\"margin-bottom: 10px\">\n" +
                "                <div style=\"\n" +
                "                    display: inline-block;\n" +
                "                    padding: 6px 16px;\n" +
                "                    color: #121212;\n" +
                "                    background: #f6f8fb;\n" +
                "                    border-width: 1px;\n" +
                "                    border-style: solid;\n" +
                "                    border-color: #ebf0f5;\n" +
                "                    box-sizing: border-box;\n" +
                "                    border-radius: 20px 20px 20px 4px;\n" +
                "                  \">\n" +
                "                  <div style=\"\n" +
                "                      margin-bottom: 4px;\n" +
                "                      font-size: 0.875rem;\n" +
                "                      line-height: 20px;\n" +
                "                      letter-spacing: 0.2px;\n" +
                "                    \">\n").append(msg).append("\n" +
                "                  </div>\n" +
                "                  <div style=\"\n" +
                "                      color: #788190;\n" +
                "                      font-size: 0.75rem;\n" +
                "                      line-height: 20px;\n" +
                "                    \">\n").append(getDateString(chat.getCreatedTime())).append("\n" +
                "                  </div>\n" +
                "                </div>\n" +
                "              </div>\n" +
                "              \n" +
                "            </div>\n" +
                "          </div>").toString();
    }

    /**
     * Incoming-style bubble whose body is a bordered file card. An inline SVG icon sits on the
     * left; on the right is a single-line, ellipsized link built from the escaped attachment URL
     * and name. chat.getAttachment() must be non-null.
     */
    public static String buildAttachmentBubble(ZDMessage message) {
        ZDChat chat = message.getChat();
        return new StringBuilder("<div style=\"width: 100%; margin-bottom: 10px; overflow: auto\">\n" +
                "            <div style=\"display: inline-block; font-size: 0; float: bottom\">\n" +
                "               <img src=\"").append(encode(chat.getActorInfo().getPhotoUrl())).append("\" alt=\"Avatar\" style=\"width:30px;border-radius: 50%;object-fit: contain;display: inline-block;\">" +
                "            </div>\n" +
                "            <div style=\"display: inline-block; max-width: 80%; margin-left: 10px\">\n" +
                "              <div style=\"\n" +
                "                  margin: 7px 8px;\n" +
                "                  color: #121212;\n" +
                "                  font-size: 0.875rem;\n" +
                "                  font-weight: 600;\n" +
                "                  line-height: 18px;\n" +
                "                \">\n").append(encode(chat.getActorInfo().getName())).append("\n" +
                "              </div>\n" +
                "              <div style=\"margin-bottom: 10px\">\n" +
                "                <div style=\"\n" +
                "                    display: inline-block;\n" +
                "                    padding: 6px 16px;\n" +
                "                    color: #121212;\n" +
                "                    background: #edf5ff;\n" +
                "                    border-width: 1px;\n" +
                "                    border-style: solid;\n" +
                "                    border-color: #cae0fa;\n" +
                "                    box-sizing: border-box;\n" +
                "                    border-radius: 4px 20px 20px 20px;\n" +
                "                  \">\n" +
                "                  <div style=\"\n" +
                "                      margin-top: 4px;\n" +
                "                      margin-bottom: 9px;\n" +
                "                      border-width: 1px;\n" +
                "                      border-style: solid;\n" +
                "                      border-color: #c8cbdc;\n" +
                "                      border-radius: 4px;\n" +
                "                      overflow: auto;\n" +
                "                    \">\n" +
                "                    <div style=\"\n" +
                "                        width: 50px;\n" +
                "                        padding-top: 18px;\n" +
                "                        padding-bottom: 18px;\n" +
                "                        font-size: 0;\n" +
                "                        float: left;\n" +
                "                        text-align: center;\n" +
                "                        box-sizing: border-box;\n" +
                "                        border-right: 1px solid #c8cbdc;\n" +
                "                      \">\n" +
                "                       <svg style=\"height: 30px;width: 30px;\" viewBox=\"0 0 40 40\"><g><path d=\"M21,17H26.5L21,11.5V17ZM14,10H22L28,16V28C28,28.5304 27.7893,29.0391 27.4142,29.4142C27.0391,29.7893 26.5304,30 26,30H14C12.89,30 12,29.1 12,28V12C12,10.89 12.89,10 14,10ZM14,28H23H26V20L22,24L20,22L14,28ZM16,17C15.4696,17 14.9609,17.2107 14.5858,17.5858C14.2107,17.9609 14,18.4696 14,19C14,19.5304 14.2107,20.0391 14.5858,20.4142C14.9609,20.7893 15.4696,21 16,21C16.5304,21 17.0391,20.7893 17.4142,20.4142C17.7893,20.0391 18,19.5304 18,19C18,18.4696 17.7893,17.9609 17.4142,17.5858C17.0391,17.2107 16.5304,17 16,17Z\"></path></g></svg>" +
                "                    </div>\n" +
                "                    <div style=\"\n" +
                "                        display: table;\n" +
                "                        height: 58px;\n" +
                "                        padding-left: 10px;\n" +
                "                        padding-right: 7px;\n" +
                "                        box-sizing: border-box;\n" +
                "                      \">\n" +
                "                      <div style=\"\n" +
                "                          display: table-cell;\n" +
                "                          vertical-align: middle;\n" +
                "                          width: 146px;\n" +
                "                          max-width: 146px;\n" +
                "                        \">\n" +
                "                        <div style=\"\n" +
                "                            display: inline-block;\n" +
                "                            width: 100%;\n" +
                "                            color: #0a73eb;\n" +
                "                            font-size: 0.875rem;\n" +
                "                            font-weight: 600;\n" +
                "                            line-height: 20px;\n" +
                "                            letter-spacing: 0.2px;\n" +
                "                            cursor: pointer;\n" +
                "                            white-space: nowrap;\n" +
                "                            overflow: hidden;\n" +
                "                            text-overflow: ellipsis;\n" +
                "                          \">\n" +
                " <a href=\"").append(encode(chat.getAttachment().getUrl())).append("\">").append(encode(chat.getAttachment().getName())).append("</a>\n" +
                "                        </div>\n" +
                "                      </div>\n" +
                "                    </div>\n" +
                "                  </div>\n" +
                "\n" +
                "                  <div style=\"\n" +
                "                      color: #788190;\n" +
                "                      font-size: 0.75rem;\n" +
                "                      line-height: 20px;\n" +
                "                    \">\n").append(getDateString(chat.getCreatedTime())).append("\n" +
                "                  </div>\n" +
                "                </div>\n" +
                "              </div>\n" +
                "            </div>\n" +
                "          </div>").toString();
    }

    /**
     * Parses an ISO timestamp as UTC, using Locale.US so the digits parse the same under any
     * device locale. It then formats the result as day, short month, year and 12-hour time in the
     * device zone; e.g. 14:05Z shows as 03:05 PM at UTC+1. Returns an empty string when parsing
     * fails, so the bubble simply shows no time.
     */
    public static String getDateString(String dateString) {
        SimpleDateFormat dateFormatInput = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        dateFormatInput.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date = null;
        try {
            date = dateFormatInput.parse(dateString);
        } catch (ParseException ignored) {}
        if (date == null) {
            return "";
        } else  {
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            return DateFormat.format("dd MMM yyyy hh:mm aa", cal).toString();
        }
    }

    /**
     * String.valueOf turns null into the text "null", so a missing photo URL or name is rendered
     * as that word rather than failing. The result is then HTML-escaped.
     */
    private static String encode(Object value) {
        return TextUtils.htmlEncode(String.valueOf(value));
    }

}
