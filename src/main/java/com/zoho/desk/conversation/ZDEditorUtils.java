package com.zoho.desk.conversation;

/**
 * What the rich text bubble (ZDMessageView.html) asks its host for.
 */
public class ZDEditorUtils {

    public interface EditorListener {
        /** The bubble's colour, "#rrggbb". */
        String bubbleBackground();

        /** "left" or "right": the side the bubble stands on. */
        String bubbleDirection();

        /** The text colour, "#rrggbb". */
        String getEditorTextColor();

        /** The colour of the show more / show less link, "#rrggbb". */
        String showMoreTextColor();
    }
}
