package com.zoho.desk.conversation.chatwindow;

public class LabelsErrorConsumer implements g.a.r.c {
    public LabelsErrorConsumer(ChatViewModel viewModel) {

    }
    @Override
    public void d(Object o) throws Exception {
        Throwable throwable = (Throwable) o;
    }
}
