package com.zoho.desk.asap.livechat.network;

import com.zoho.desk.asap.api.ZohoNetworkProvider;
import com.zoho.desk.asap.livechat.pojo.ZDGCChat;
import com.zoho.desk.asap.livechat.pojo.ZDGCConversation;
import com.zoho.desk.asap.livechat.pojo.ZDGCFile;
import com.zoho.desk.asap.livechat.pojo.ZDGCSession;
import com.zoho.desk.conversation.pojo.resources.ZDResources;
import com.zoho.desk.conversation.pojo.resources.ZDTimeZone;

import java.util.HashMap;

import k.d0;
import k.l0;

import n.b;
import n.c0.a;
import n.c0.e_2;
import n.c0.i_2;
import n.c0.k_2;
import n.c0.n_2;
import n.c0.p;
import n.c0.t;
import n.c0.w;

/**
 * Every method except downloadFile uses the same path, so createChat, updateChat, fetchChat and
 * the rest are told apart only by their query, body and header maps.
 */
public interface ZDGCNetworkInterface {

    @e_2("imapi/integrations/imtalk.do")
    b<ZDResources> fetchResources(@t HashMap<String, Object> queryMap, @i_2 HashMap<String, Object> headerMap);

    @n_2("imapi/integrations/imtalk.do")
    b<ZDGCChat> createChat(@t HashMap<String, Object> queryMap, @a HashMap<String, Object> body, @i_2 HashMap<String, Object> headerMap);

    @n_2("imapi/integrations/imtalk.do")
    b<ZDGCChat> updateChat(@t HashMap<String, Object> queryMap, @a HashMap<String, Object> body, @i_2 HashMap<String, Object> headerMap);

    /**
     * Same annotation as createChat but takes no body argument; fetchChat below follows the same
     * form.
     */
    @n_2("imapi/integrations/imtalk.do")
    b<ZDGCConversation> fetchConversation(@t HashMap<String, Object> queryMap, @i_2 HashMap<String, Object> headerMap);

    /**
     * The only method with no fixed path. ZDGCNetwork.downloadAttachment passes the full
     * attachment URL and an empty query map.
     */
    @e_2
    b<l0> downloadFile(@w String url, @t HashMap<String, Object> queryMap, @i_2 HashMap<String, Object> headerMap);

    @n_2("imapi/integrations/imtalk.do")
    b<ZDGCSession> createSession(@t HashMap<String, Object> queryMap, @a HashMap<String, Object> body, @i_2 HashMap<String, Object> headerMap);

    @n_2("imapi/integrations/imtalk.do")
    b<Void> postEvent(@t HashMap<String, Object> queryMap, @a HashMap<String, Object> body, @i_2 HashMap<String, Object> headerMap);

    @e_2("imapi/integrations/imtalk.do")
    b<ZDTimeZone> fetchTimeZone(@t HashMap<String, Object> queryMap, @i_2 HashMap<String, Object> headerMap);

    @n_2("imapi/integrations/imtalk.do")
    b<ZDGCChat> fetchChat(@t HashMap<String, Object> queryMap, @i_2 HashMap<String, Object> headerMap);

    @k_2
    @n_2("imapi/integrations/imtalk.do")
    b<ZDGCFile> uploadAttachment(@p d0.c part, @t HashMap<String, Object> queryMap, @i_2 HashMap<String, Object> headerMap);

    /**
     * Used here only for its static getClientBuilder.
     */
    final class ZDGCNetworkProvider extends ZohoNetworkProvider {
    }
}
