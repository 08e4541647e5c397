package com.zoho.desk.asap.livechat.network;

import n.x;

/**
 * onResponse is handed an x<T>, not a bare T.
 */
public interface ZDGCResponseCallback<T> {

    void onResponse(x<T> response);

}
