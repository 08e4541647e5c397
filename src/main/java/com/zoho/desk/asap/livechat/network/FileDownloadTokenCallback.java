/*
 * Resumes a file message download once a token is issued. It keeps the service, message, URL and
 * file name, then calls ZDGCFileDownloadService.startDownload with an Authorization header.
 */
package com.zoho.desk.asap.livechat.network;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.conversation.pojo.ZDMessage;

import java.util.HashMap;

public final class FileDownloadTokenCallback implements ZDPortalCallback.ZDPortalTokenCallback {
    public final ZDGCFileDownloadService service;
    public final ZDMessage message;
    public final String url;
    public final String fileName;

    public FileDownloadTokenCallback(ZDGCFileDownloadService service, ZDMessage message, String url, String fileName) {
        this.service = service;
        this.message = message;
        this.url = url;
        this.fileName = fileName;
    }

    /**
     * No download is started when the token request fails.
     */
    @Override
    public void onException(ZDPortalException ex) {
    }

    @Override
    public void onTokenSuccess(String token) {
        // The header value is the fixed scheme prefix, a space, then the token.
        HashMap<String, Object> map = new HashMap();
        map.put(
                "Authorization",
                "Zoho-oauthtoken " + token
        );
        this.service.startDownload(message, url, map, fileName);
    }
}
