package com.zoho.desk.asap.livechat;

import com.zoho.desk.asap.livechat.network.ZDGCResponseCallback;
import com.zoho.desk.asap.livechat.pojo.ZDGCSession;

import n.x;

public final class SessionResponseCallback implements ZDGCResponseCallback<ZDGCSession> {
    public final ChatViewModel viewModel;

    public SessionResponseCallback(ChatViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onResponse(x<ZDGCSession> response) {
        i.s.c.j_2.f(response, "response");
        // The view model changes only when response.a.e is 200. Any other value is ignored.
        if (response.a.e==200) {
            this.viewModel.loadingLiveData.j(Boolean.TRUE);
            this.viewModel.timerSubject.d(1000L);
        }
    }
}
