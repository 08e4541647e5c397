package com.zoho.desk.conversation.chatwindow.adapter.viewtype;

import android.view.View;
import android.widget.CheckBox;

import com.zoho.desk.conversation.chatwindow.ChatViewModel;
import com.zoho.desk.conversation.pojo.ZDLayoutDetail;
import com.zoho.desk.conversation.pojo.ZDMessage;

import java.util.Hashtable;

/**
 * Handles a tap on a layout option. REPLY submits the option through f_2.submitReplyOption, and
 * SELECT only flips the given checkbox, so any selection logic runs in whatever listens to that
 * checkbox.
 */
public class ReplyOrSelectClickListener implements View.OnClickListener {
    public final String action;
    public final ZDMessage message;
    /**
     * Passed unchanged to f_2.submitReplyOption on the REPLY path.
     */
    public final Hashtable params;
    public final ZDLayoutDetail layoutDetail;
    public final ChatViewModel callback;
    /**
     * Read only on the SELECT path.
     */
    public final CheckBox checkBox;

    public ReplyOrSelectClickListener(String action, ZDMessage message, Hashtable params, ZDLayoutDetail layoutDetail,
                                      ChatViewModel callback, CheckBox checkBox) {
        this.action = action;
        this.message = message;
        this.params = params;
        this.layoutDetail = layoutDetail;
        this.callback = callback;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View view) {
        // REPLY hands off to f_2.submitReplyOption. SELECT toggles the checkbox's checked state. A null or
        // unknown action does nothing.
        if (action != null && action.equals("REPLY")) {
            f.c.a.c.t.f_2.submitReplyOption(message, params, layoutDetail, callback);
        } else if (action != null && action.equals("SELECT")) {
            checkBox.setChecked(!checkBox.isChecked());
        }
    }
}
