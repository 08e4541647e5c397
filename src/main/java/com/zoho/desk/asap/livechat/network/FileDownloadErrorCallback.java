/*
 * Error listener bound to one chat message; ZDGCFileDownloadService uses it for file downloads. On
 * failure it builds a ZDGCErrorMessage holding the exception and that message's chat.
 */
package com.zoho.desk.asap.livechat.network;

import com.zoho.desk.asap.livechat.pojo.ZDGCErrorMessage;
import com.zoho.desk.conversation.pojo.ZDMessage;

public final class FileDownloadErrorCallback implements ErrorListener {

    public final ZDMessage message;

    public FileDownloadErrorCallback(ZDMessage message) {
        this.message = message;
    }

    @Override
    public void onError(Exception e) {
        ZDGCErrorMessage errorMessage = new ZDGCErrorMessage();
        errorMessage.setException(e);
        errorMessage.setChat(message.getChat());
    }

}
