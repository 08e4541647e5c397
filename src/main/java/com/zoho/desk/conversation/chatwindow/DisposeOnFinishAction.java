package com.zoho.desk.conversation.chatwindow;

public class DisposeOnFinishAction implements g.a.r.a {

    public final g.a.p.b disposable;

    public DisposeOnFinishAction(ChatViewModel chatViewModel, g.a.p.b disposable) {
        this.disposable = disposable;
    }

    /**
     * Calls e() only while b is false. The view model argument is not kept.
     */
    @Override
    public void run() throws Exception {
        if(!disposable.b) disposable.e();
    }
}
