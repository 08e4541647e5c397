/*
 * Declares the Retrofit calls of the live chat client; ZDGCNetwork builds the implementation, and
 * its Gson converter maps each JSON response onto the declared pojo. Every call except
 * downloadFile targets the same relative path, resolved against the portal base URL. The operation
 * is therefore told apart only by HTTP method and by the query map, body and headers the caller
 * passes. Each method returns a Call that does nothing until executed or enqueued.
 */
package com.zoho.desk.asap.livechat.network;

import com.zoho.desk.asap.api.ZohoNetworkProvider;
import com.zoho.desk.asap.livechat.pojo.ZDGCChat;
import com.zoho.desk.asap.livechat.pojo.ZDGCConversation;
import com.zoho.desk.asap.livechat.pojo.ZDGCFile;
import com.zoho.desk.asap.livechat.pojo.ZDGCSession;
import com.zoho.desk.conversation.pojo.resources.ZDResources;
import com.zoho.desk.conversation.pojo.resources.ZDTimeZone;

import java.util.HashMap;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface ZDGCNetworkInterface {

    @GET("imapi/integrations/imtalk.do")
    Call<ZDResources> fetchResources(@QueryMap HashMap<String, Object> queryMap, @HeaderMap HashMap<String, Object> headerMap);

    /**
     * createChat and updateChat share path, method and signature, so only the maps the caller
     * builds distinguish them.
     */
    @POST("imapi/integrations/imtalk.do")
    Call<ZDGCChat> createChat(@QueryMap HashMap<String, Object> queryMap, @Body HashMap<String, Object> body, @HeaderMap HashMap<String, Object> headerMap);

    @POST("imapi/integrations/imtalk.do")
    Call<ZDGCChat> updateChat(@QueryMap HashMap<String, Object> queryMap, @Body HashMap<String, Object> body, @HeaderMap HashMap<String, Object> headerMap);

    @POST("imapi/integrations/imtalk.do")
    Call<ZDGCConversation> fetchConversation(@QueryMap HashMap<String, Object> queryMap, @HeaderMap HashMap<String, Object> headerMap);

    @GET
    Call<ResponseBody> downloadFile(@Url String url, @QueryMap HashMap<String, Object> queryMap, @HeaderMap HashMap<String, Object> headerMap);

    @POST("imapi/integrations/imtalk.do")
    Call<ZDGCSession> createSession(@QueryMap HashMap<String, Object> queryMap, @Body HashMap<String, Object> body, @HeaderMap HashMap<String, Object> headerMap);

    /**
     * Declared Void, so no response body is converted and the caller sees only status and headers.
     */
    @POST("imapi/integrations/imtalk.do")
    Call<Void> postEvent(@QueryMap HashMap<String, Object> queryMap, @Body HashMap<String, Object> body, @HeaderMap HashMap<String, Object> headerMap);

    @GET("imapi/integrations/imtalk.do")
    Call<ZDTimeZone> fetchTimeZone(@QueryMap HashMap<String, Object> queryMap, @HeaderMap HashMap<String, Object> headerMap);

    @POST("imapi/integrations/imtalk.do")
    Call<ZDGCChat> fetchChat(@QueryMap HashMap<String, Object> queryMap, @HeaderMap HashMap<String, Object> headerMap);

    /**
     * Multipart POST: part becomes the file section of the body, while the query map and headers
     * are sent as for the other calls.
     */
    @Multipart
    @POST("imapi/integrations/imtalk.do")
    Call<ZDGCFile> uploadAttachment(@Part MultipartBody.Part part, @QueryMap HashMap<String, Object> queryMap, @HeaderMap HashMap<String, Object> headerMap);

    /**
     * Empty subclass; its static getClientBuilder supplies the OkHttp builder that both kinds of
     * ZDGCNetwork client start from.
     */
    final class ZDGCNetworkProvider extends ZohoNetworkProvider {
    }
}
