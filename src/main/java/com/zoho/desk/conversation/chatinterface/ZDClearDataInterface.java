package com.zoho.desk.conversation.chatinterface;

/**
 * Told whether clearing the chat's stored data worked.
 */
public interface ZDClearDataInterface {
    void onClearedSuccess();

    void onFailed(Throwable throwable);
}
