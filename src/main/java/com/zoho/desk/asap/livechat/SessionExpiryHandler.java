/*
 * Error listener that marks the chat session as expired when a desk API call fails with HTTP 403;
 * any other status, and any other exception type, is ignored.
 */
package com.zoho.desk.asap.livechat;

import com.zoho.desk.asap.livechat.network.DeskApiException;
import com.zoho.desk.asap.livechat.network.ErrorListener;
import com.zoho.desk.asap.livechat.util.ZDGCSessionInfo;

public final class SessionExpiryHandler implements ErrorListener {
    public final ChatViewModel owner;

    public SessionExpiryHandler(ChatViewModel owner) {
        this.owner = owner;
    }

    @Override
    public void onError(Exception error) {
        if (error instanceof DeskApiException
                && ((DeskApiException) error).response.raw().code() == 403) {
            owner.sessionInfoLiveData.postValue(ZDGCSessionInfo.SESSION_EXPIRED);
        }
    }
}
