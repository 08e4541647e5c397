/*
 * Resumes a layout attachment download once a token is issued. It keeps the service and the
 * download arguments, then passes them with an Authorization header to
 * ZDGCDownloadService.startDownload.
 */
package com.zoho.desk.asap.livechat.network;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.conversation.pojo.ZDMessage;

import java.util.HashMap;

public final class DownloadTokenCallback implements ZDPortalCallback.ZDPortalTokenCallback {

    public final ZDGCDownloadService service;
    public final ZDMessage message;
    public final String url; 
    public final String layoutId;
    public final String fileName;


    public DownloadTokenCallback(
            ZDGCDownloadService service, 
            ZDMessage message,
            String url, 
            String layoutId, 
            String fileName
    ) {
        this.service = service;
        this.message = message;
        this.url = url;
        this.layoutId = layoutId;
        this.fileName = fileName;
    }

    /**
     * No download is started when the token request fails.
     */
    @Override
    public void onException(ZDPortalException ex) {}

    @Override
    public void onTokenSuccess(String token) {
        // The header value is the fixed scheme prefix, a space, then the token.
        HashMap<String, Object> map = new HashMap();
        map.put(
                "Authorization",
                "Zoho-oauthtoken " + token
        );
        service.startDownload(
                message,
                url, 
                layoutId, 
                map,
                fileName
        );
    }
}
