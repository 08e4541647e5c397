/*
 * Registers or unregisters push, chosen by isRegister. run lets BaseRequest build params and check
 * for errors, copies the bare token into params, then enqueues registerPush or unregisterPush, and
 * PushRegisterCallback reports the outcome.
 */
package com.zoho.desk.asap.api.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZohoDeskPortalSDK;

import java.util.HashMap;

public class PushRegisterRequest extends DeskBaseAPIRepository.BaseRequest {
    public final ZDPortalCallback.PushRegisterCallback callback;
    public final boolean isRegister;

    public PushRegisterRequest(final DeskBaseAPIRepository repository, HashMap<String, String> extraParams, ZDPortalCallback callback, final boolean isRegister, final ZDPortalCallback.PushRegisterCallback callback2) {
        repository.super(extraParams, callback);
        this.isRegister = isRegister;
        this.callback = callback2;
    }

    @Override
    public void run() {
        super.run();
        if (exception != null) {
            ZohoDeskPortalSDK.Logger.checkAndLogMessage(exception.getErrorMsg());
            return;
        }
        // Strips the scheme prefix; a value of that prefix followed by abc123 is put as authtoken
        // abc123, while the full value still goes as authToken.
        String token = authToken.replace("Zoho-oauthtoken ", "");
        params.put("authtoken", token);
        // The boolean passed matches the chosen call: true with registerPush and false with
        // unregisterPush.
        retrofit2.Call call = isRegister ? DeskBaseAPIRepository.networkInterface.registerPush(params, true, authToken) : DeskBaseAPIRepository.networkInterface.unregisterPush(params, false, authToken);
        call.enqueue(new PushRegisterCallback(this));
    }
}
