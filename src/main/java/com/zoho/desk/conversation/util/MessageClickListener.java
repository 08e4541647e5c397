/*
 * Click handler for a reply option. It captures the message, a Hashtable, the option's layout
 * detail and the ChatViewModel. On click it forwards all four unchanged to f_2.submitReplyOption,
 * so no work happens in the listener itself.
 */
package com.zoho.desk.conversation.util;

import android.view.View;

import com.zoho.desk.conversation.chatwindow.ChatViewModel;
import com.zoho.desk.conversation.pojo.ZDLayoutDetail;
import com.zoho.desk.conversation.pojo.ZDMessage;

import f.c.a.c.t.f_2;

import java.util.Hashtable;

public class MessageClickListener implements View.OnClickListener {
    public final ZDMessage message;
    public final Hashtable hashtable;
    public final ZDLayoutDetail detail;
    public final ChatViewModel chatWindow;
    public MessageClickListener(final ZDMessage message, final Hashtable hashtable, final ZDLayoutDetail detail, final ChatViewModel chatWindow) {
        this.message = message;
        this.hashtable = hashtable;
        this.detail = detail;
        this.chatWindow = chatWindow;
    }

    @Override
    public void onClick(View view) {
        f_2.submitReplyOption(message,hashtable,detail,chatWindow);
    }
}
