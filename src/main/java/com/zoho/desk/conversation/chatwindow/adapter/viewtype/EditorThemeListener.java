/*
 * Gives the editor its theme colours and bubble side as strings. Colours are read from ZDThemeUtil
 * on each call, and the side comes from the host view's locale.
 */
package com.zoho.desk.conversation.chatwindow.adapter.viewtype;

import android.view.View;

import com.zoho.desk.conversation.ZDEditorUtils;
import com.zoho.desk.conversation.util.ZDThemeUtil;

import androidx.core.text.TextUtilsCompat;
import f.c.a.c.t.f_2;

public class EditorThemeListener implements ZDEditorUtils.EditorListener {

    public final View hostView;

    public EditorThemeListener(View hostView) {
        this.hostView = hostView;
    }

    @Override
    public String showMoreTextColor() {
        return f_2.toHexColor(ZDThemeUtil.getColor(ZDThemeUtil.ZDColorEnum.COLOR_ACCENT));
    }

    @Override
    public String getEditorTextColor() {
        return f_2.toHexColor(ZDThemeUtil.getColor(ZDThemeUtil.ZDColorEnum.TEXT_COLOR_PRIMARY));
    }

    @Override
    public String bubbleBackground() {
        // Masking with 0xFFFFFF drops the alpha byte, and %06x pads with zeros to six hex digits,
        // so opaque white 0xFFFFFFFF becomes "#ffffff".
        return String.format("#%06x", ZDThemeUtil.getColor(ZDThemeUtil.ZDColorEnum.WINDOW_BACKGROUND) & 0xFFFFFF);
    }

    @Override
    public String bubbleDirection() {
        // layout direction 0 is left-to-right
        boolean isLeftToRight = TextUtilsCompat.getLayoutDirectionFromLocale(hostView.getResources().getConfiguration().locale) == 0;
        return isLeftToRight ? "left" : "right";
    }
}
