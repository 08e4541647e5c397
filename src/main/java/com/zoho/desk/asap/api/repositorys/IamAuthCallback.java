/*
 * Receives the outcome of an IAM token fetch and then runs the waiting request. On success with a
 * non-empty token, it sets the OAuth header value and runs the request. On error, it may mark the
 * request unauthenticated, sets portalId to the secret key and runs the request anyway.
 */
package com.zoho.desk.asap.api.repositorys;

import android.text.TextUtils;

import com.zoho.accounts.clientframework.IAMErrorCodes;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.ZohoDeskPortalSDK;

public class IamAuthCallback implements app.iam.auth.TokenCallback {

    public final boolean authenticationRequired;
    public final DeskBaseAPIRepository.BaseRequest request;
    public final String appSecretKey;

    public IamAuthCallback(DeskBaseAPIRepository repository, DeskBaseAPIRepository.BaseRequest request, boolean authenticationRequired, String appSecretKey) {
        this.request = request;
        this.authenticationRequired = authenticationRequired;
        this.appSecretKey = appSecretKey;
    }

    @Override
    public void onSuccess(final app.iam.auth.TokenResult iamToken) {
        // An empty token leaves the request unrun, and nothing is reported to its callbacks;
        // onCancel does the same.
        if(!TextUtils.isEmpty(iamToken.token)) {
            request.authToken = "Zoho-oauthtoken "+iamToken.token;
            request.run();
        }
    }

    @Override
    public void onError(IAMErrorCodes iamErrorCodes) {
        // When authentication is required, the set exception makes the request subclasses return
        // from run before enqueuing. Otherwise the request still runs, without a fresh authToken.
        if(authenticationRequired) {
            ZDPortalException zdPortalException = new ZDPortalException(403, "Un Authenticated");
            request.exception = zdPortalException;
        }
        request.portalId = appSecretKey;
        ZohoDeskPortalSDK.Logger.checkAndLogMessage(iamErrorCodes.description);
        request.run();
    }

    @Override
    public void onCancel() {

    }
}
