/*
 * Once the portal SDK hands over a token, opens a ConnectionManager connection for the view
 * model's wmsId and then registers the view model's handlers. The token is wrapped in a
 * TokenTransferCallback with basic user scope and READ operation scope. The shared WmsSettings
 * singleton gets the wmsId as its endpoint, and a PexChatBridge passes connection events to the
 * given ConnectionCallback. A token failure is not acted on.
 */
package com.zoho.desk.asap.livechat;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.ZohoDeskPortalSDK;
import com.zoho.desk.asap.livechat.chatinterface.ConnectionCallback;
import com.zoho.desk.asap.livechat.wms.PexChatBridge;
import com.zoho.desk.asap.livechat.wms.WmsSettings;

import wms.client.ConnectionManager;
import wms.protocol.Token;
import wms.sdk.common.core.auth.token.TokenTransferCallback;
import wms.sdk.common.core.auth.token.TransferCallback;
import wms.protocol.error.WmsException;

import java.util.Hashtable;

public final class WmsTokenCallback implements ZDPortalCallback.ZDPortalTokenCallback {
    public final ChatViewModel viewModel;
    public final ConnectionCallback connectionCallback;

    public WmsTokenCallback(ChatViewModel viewModel, ConnectionCallback connectionCallback) {
        this.viewModel = viewModel;
        this.connectionCallback = connectionCallback;
    }

    @Override
    public void onTokenSuccess(String token) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(token, "token");
        WmsSettings settings = WmsSettings.instance;
        Token service = new Token("IM");
        String zuid = this.viewModel.wmsId;
        // The shared WmsSettings endpoint is overwritten on each token, so the most recent
        // callback decides which endpoint connect uses.
        settings.endpoint = zuid;
        TransferCallback credentials = new TokenTransferCallback(token, 0L);
        credentials.params.put("userscope", "basic");
        credentials.params.put("oprscope", "READ");
        ConnectionManager.setHandler(zuid, new PexChatBridge(this.connectionCallback));
        try {
            // Connect only when no connection exists yet for this user.
            if (!ConnectionManager.isConnected(zuid)) {
                ConnectionManager.connect(settings.endpoint, null, credentials, service, settings.createOptions(), new Hashtable<>());
            }
        } catch (WmsException e) {
            ZohoDeskPortalSDK.Logger.checkAndLogMessage("WMSCommunicationException " + e.getMessage());
        }
        // This runs whether connect succeeded, was skipped or threw WmsException, because the
        // exception is only logged.
        this.viewModel.registerWmsHandlers();
    }

    @Override
    public void onException(ZDPortalException exception) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(exception, "exception");
    }
}
