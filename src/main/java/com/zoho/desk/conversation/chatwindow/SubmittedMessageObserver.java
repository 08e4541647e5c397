package com.zoho.desk.conversation.chatwindow;

import com.zoho.desk.conversation.pojo.ZDChat;
import com.zoho.desk.conversation.pojo.ZDMessage;

import java.util.List;

public class SubmittedMessageObserver implements g.a.r.c {

    public final ChatViewModel viewModel;

    public SubmittedMessageObserver(ChatViewModel chatViewModel) {
        this.viewModel = chatViewModel;
    }
    /**
     * Null or empty lists are ignored. Only element 0 is checked, and only a submitted chat starts
     * an insert.
     */
    @Override
    public void d(Object o) throws Exception {
        List models = (List) o;
        if(models != null && !models.isEmpty()) {
            final ZDMessage message = (ZDMessage) models.get(0);
            final ZDChat chat = message.getChat();
            if(chat.isSubmitted()) {
                final g.a.p.b disposable = new g.a.p.b();
                disposable.c(g.a.a.a(new SubmittedChatInsertTask(this, chat)).f(g.a.u.a.c_4)
                                .b(g.a.o.a.a.a())
                                .c(new SubmitCompleteAction(this, chat, message, disposable), new ChatStatusErrorConsumer(this)));
            }
        }
    }
}
