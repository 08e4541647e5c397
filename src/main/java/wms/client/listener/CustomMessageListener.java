package wms.client.listener;

import wms.protocol.Token;

/**
 * Receives the frames a socket delivers that are not chat events (custom, product, notification).
 */
public interface CustomMessageListener {
    void onCustomMessage(Object msg);

    void onMessage(int type, Object msg);

    void onEvent(String type, Object data);

    void onProductMessage(Token prd, Object msg);

    void onNotification(Token prd, Object msg, String url, String urlstring, String category, String sender,
                        Object attachments, String params, String id, String dname, String orgs, String groups);
}
