/*
 * Gives a user bubble's rich text editor hex colour strings from the theme, each passed through
 * f_2.toHexColor: the accent colour serves as both bubble background and show more colour, and the
 * on-primary colour as text colour.
 */
package com.zoho.desk.conversation.chatwindow.adapter;

import com.zoho.desk.conversation.ZDEditorUtils;
import com.zoho.desk.conversation.util.ZDThemeUtil;

public class RichTextEditorListener implements ZDEditorUtils.EditorListener {
    public final ChatMessageViewHolder holder;

    public RichTextEditorListener(ChatMessageViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public String showMoreTextColor() {
        return f.c.a.c.t.f_2.toHexColor(ZDThemeUtil.getColor(ZDThemeUtil.ZDColorEnum.COLOR_ACCENT));

    }

    @Override
    public String getEditorTextColor() {
        return f.c.a.c.t.f_2.toHexColor(ZDThemeUtil.getColor(ZDThemeUtil.ZDColorEnum.COLOR_ON_PRIMARY));
    }

    @Override
    public String bubbleBackground() {
        return f.c.a.c.t.f_2.toHexColor(ZDThemeUtil.getColor(ZDThemeUtil.ZDColorEnum.COLOR_ACCENT));
    }

    /**
     * A left-to-right locale (direction 0) puts the bubble on the "right" and a right-to-left one
     * on the "left", the mirror of the agent side in RichTextViewHolder.
     */
    @Override
    public String bubbleDirection() {
        return androidx.core.text.TextUtilsCompat.getLayoutDirectionFromLocale(holder.rightContainer.getResources()
                .getConfiguration().locale) == 0 ? "right" : "left";
    }
}
