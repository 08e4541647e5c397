/*
 * Reacts to a session response by marking the ChatViewModel as loading and pushing 1000 into its
 * timerSubject, but only for an HTTP 200 reply.
 */
package com.zoho.desk.asap.livechat;

import com.zoho.desk.asap.livechat.network.ZDGCResponseCallback;
import com.zoho.desk.asap.livechat.pojo.ZDGCSession;

import retrofit2.Response;

public final class SessionResponseCallback implements ZDGCResponseCallback<ZDGCSession> {
    public final ChatViewModel viewModel;

    public SessionResponseCallback(ChatViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onResponse(Response<ZDGCSession> response) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(response, "response");
        // The view model changes only when response.raw().code() is 200. Any other value is ignored.
        if (response.raw().code()==200) {
            // postValue lets this callback run off the main thread; observers receive the value on
            // the main thread.
            this.viewModel.loadingLiveData.postValue(Boolean.TRUE);
            this.viewModel.timerSubject.onNext(1000L);
        }
    }
}
