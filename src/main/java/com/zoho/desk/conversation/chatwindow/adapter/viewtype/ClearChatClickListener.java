/*
 * Handles a tap on a clear control. It disables the tapped view and the stored button, then calls
 * f_2.submitAnswer with the message, the rendered EMPTY label, the view model and the tapped
 * view's context.
 */
package com.zoho.desk.conversation.chatwindow.adapter.viewtype;

import android.view.View;
import android.widget.Button;

import com.zoho.desk.conversation.chatwindow.ChatViewModel;
import com.zoho.desk.conversation.pojo.ZDMessage;
import com.zoho.desk.conversation.util.ZDResourceUtil;

public class ClearChatClickListener implements View.OnClickListener {
    public final Button button;
    public final ZDMessage message;
    public final ChatViewModel callback;

    public ClearChatClickListener(Button button, ZDMessage message, ChatViewModel viewModel) {
        this.button = button;
        this.message = message;
        this.callback = viewModel;
    }

    @Override
    public void onClick(final View view) {
        // Both views are disabled before f_2.submitAnswer runs, so repeated taps cannot start it twice.
        // Nothing here enables them again.
        view.setClickable(false);
        view.setEnabled(false);
        this.button.setClickable(false);
        this.button.setEnabled(false);
        
        // The answer text is whatever renderLabel returns for EMPTY; the view's context is read
        // after the view has been disabled.
        f.c.a.c.t.f_2.submitAnswer(this.message, ZDResourceUtil
                .renderLabel(ZDResourceUtil.ZDResourceName.EMPTY), this.callback, view.getContext());
    }
}
