/*
 * Routes every portal API request shown here through one pipeline. A public method such as
 * getAccounts builds a BaseRequest subclass and passes it to sendAPI, which gets the portal id
 * from a stored desk key or a config fetch. executeWithAuth then either starts an OAuth token
 * fetch or runs the request directly. BaseRequest.run fills params and reports any pending
 * exception or missing network to asapCallback. The subclass then enqueues its call on the static
 * networkInterface built in the constructor, so a repository must be constructed before any
 * request runs; getInstance keeps a single one in the static instance field.
 */
package com.zoho.desk.asap.api.repositorys;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.zoho.desk.asap.api.ASAPConfigInterface;
import com.zoho.desk.asap.api.DeskNetworkInterface;
import com.zoho.desk.asap.api.DeskRequestInterceptor;
import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.ZohoDeskPortalSDK;
import com.zoho.desk.asap.api.ZohoNetworkProvider;
import com.zoho.desk.asap.api.util.ApiCallback;
import com.zoho.desk.asap.api.util.ConfigFetchCallback;
import com.zoho.desk.asap.api.util.UploadRequestBody;
import com.zoho.desk.asap.api.util.ZohoDeskAPIImpl;
import com.zoho.desk.asap.api.util.ZohoDeskPrefUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

public class DeskBaseAPIRepository {

    /**
     * Used for preferences, network checks, the package name and the main-thread executor.
     */
    public Context context;
    /**
     * Created lazily by getInstance. Once it is set, later getInstance calls return it and ignore
     * their context argument.
     */
    public static DeskBaseAPIRepository instance;

    /**
     * Static and shared by every request class. Each constructor call replaces it, so requests use
     * the domain that getDomainFromResponse gave when the most recent repository was constructed.
     */
    public static DeskNetworkInterface networkInterface;
    public ZohoDeskPrefUtil prefUtil;


    public DeskBaseAPIRepository(Context context) {
        this.context = context;

        prefUtil = ZohoDeskPrefUtil.getInstance(context);

        okhttp3.OkHttpClient.Builder clientBuilder = ZohoNetworkProvider.getClientBuilder();

        // The interceptor is added only to this client. The config client in getASAPConfigData is
        // built without it.
        clientBuilder.addInterceptor(new DeskRequestInterceptor(context));
        okhttp3.OkHttpClient okHttpClient = clientBuilder.build();

        retrofit2.Retrofit.Builder retrofitBuilder = new retrofit2.Retrofit.Builder();
        // The suffix ends in a slash, as Retrofit requires for a base URL. The config client uses
        // getDomain instead of getDomainFromResponse.
        retrofitBuilder.baseUrl(ZohoDeskAPIImpl.getDomainFromResponse(context) + "portal/api/");

        retrofitBuilder.addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create());
        retrofitBuilder.client(okHttpClient);
        // Replies are handed to the callbacks on the main thread, as on a device.
        retrofitBuilder.callbackExecutor(androidx.core.content.ContextCompat.getMainExecutor(context));


        networkInterface = retrofitBuilder.build().create(DeskNetworkInterface.class);

    }


    /**
     * Returns the single repository, building it with the given context on the first call only.
     */
    public static DeskBaseAPIRepository getInstance(Context context) {
        if(instance == null) {
            instance = new DeskBaseAPIRepository(context);
        }

        return  instance;
    }


    /**
     * Base of all requests. It is an inner class, so each subclass is created with
     * repository.super(...) and can reach context and checkAndAddParams. exception, portalId and
     * authToken are set from outside before run, and each shown subclass calls super.run first.
     */
    public class BaseRequest implements Runnable {
        /**
         * Filled during run from portalId and extraParams, then passed to the network calls.
         */
        public HashMap<String, String> params = new HashMap<>();
        /**
         * Caller-supplied entries laid over params. It may be null, in which case
         * checkAndAddParams adds nothing.
         */
        public HashMap<String, String> extraParams = new HashMap<>();
        public String authToken;
        /**
         * Set before run by executeWithAuth or sendAPI, or inside run when the network is
         * unavailable. Subclasses stop when it is non-null.
         */
        public ZDPortalException exception;
        public String portalId;
        /**
         * Receives error reports from run. The repository methods pass the same object as each
         * subclass's typed callback.
         */
        public ZDPortalCallback asapCallback;

        public BaseRequest(HashMap extraParams, ZDPortalCallback asapCallback) {
            this.extraParams = extraParams;
            this.asapCallback = asapCallback;
        }

        @Override
        public void run() {
            // portalId is put first, so an extra param named portalId replaces it; for example,
            // extras {portalId=7} send 7 instead of the stored id.
            params.put("portalId", portalId);
            checkAndAddParams(params, extraParams);
            // The network is checked only when no exception is already set. A false result from isNetworkAvailable
            // reports code 101.
            if(exception != null) {
                // Because asapCallback is told here, subclasses only log or return when exception
                // is non-null, rather than reporting it a second time.
                asapCallback.onException(exception);
            } else if(!f.c.a.c.t.f_2.isNetworkAvailable(context)) {
                exception = new ZDPortalException(101, "No Network connection");
                if(asapCallback != null) {
                    asapCallback.onException(exception);
                }
            }
        }


    }


    // Signed-in users get an OAuth token first; others run directly, failing if authentication is required.
    public final void executeWithAuth(BaseRequest runnable, String portalID, boolean isAuthenticationRequired, boolean isGuest) {
        if(!isGuest) {
            // portalId is set before the token fetch starts, so it is already in place when
            // IamAuthCallback later runs the request.
            runnable.portalId = portalID;
            if(prefUtil.isUserSignedIn() || ZohoDeskAPIImpl.getInstance(context).isIAMLoggedIn()) {
                // On this branch, running the request is left to IamAuthCallback. Nothing below
                // runs it.
                IamAuthCallback authCallback = new IamAuthCallback(this, runnable, isAuthenticationRequired, portalID);
                ZohoDeskAPIImpl.getInstance(context).startOAuthToken(authCallback);
            } else {
                // The request still runs, so BaseRequest.run reports this 403 to asapCallback.
                if(isAuthenticationRequired) {
                    runnable.exception = new ZDPortalException(403, "Un Authenticated");
                }
                runnable.run();
            }
        } else {
            // Guests skip the sign-in check and run directly, even when authentication is
            // required.
            runnable.portalId = portalID;
            runnable.run();
        }


    }

    /**
     * The request does not require sign-in, but it still goes through the OAuth token path when a
     * user is signed in.
     */
    public void sendAPI(final BaseRequest runnable) {
        sendAPI(runnable, false, false);
    }

    /**
     * Fails with 403 when no user is signed in through either prefUtil or IAM.
     */
    public void sendAuthenticatedAPI(final BaseRequest runnable) {
        sendAPI(runnable, true, false);
    }

    /**
     * Skips the sign-in check entirely, so no OAuth token fetch is started.
     */
    public void sendGuestAPI(final BaseRequest runnable) {
        sendAPI(runnable, false, true);
    }

    /**
     * getASAPConfigData returns a stored key, a pending retrofit2.Call or a ZDPortalException. Each
     * branch hands the request on with or without an exception.
     */
    public void sendAPI(final BaseRequest runnable, final boolean isAuthenticationRequired, final boolean isGuest) {
            Object data = getASAPConfigData();
            if (data instanceof String) {
                // Desk key is already stored and serves as the portal id
                String portalId = (String) data;
                executeWithAuth(runnable, portalId, isAuthenticationRequired, isGuest);

            } else if(data instanceof retrofit2.Call) {
                // Config still has to be fetched; continue once it arrives
                ((retrofit2.Call) data).enqueue(new ConfigFetchCallback(context) {
                    @Override
                    public void onConfigFetched() {
                        // Reads the desk key from prefUtil when this callback runs, not from the
                        // fetched reply.
                        executeWithAuth(runnable, prefUtil.getDeskKey(), isAuthenticationRequired, isGuest);
                    }

                    @Override
                    public void onConfigFailed(ZDPortalException exception) {
                        // Running the request with exception set makes BaseRequest.run report the
                        // failure; portalId stays unset.
                        runnable.exception = exception;
                        runnable.run();
                    }
                });
            } else if(data instanceof ZDPortalException) {
                // getASAPConfigData returns an exception only for a missing network, so run
                // reports that code 101 error to asapCallback.
                runnable.exception = (ZDPortalException)data;
                runnable.run();
            }

    }


    /**
     * Returns the desk key as a String when it is non-empty. Otherwise it returns a retrofit2.Call when
     * isNetworkAvailable is true, or a code 101 ZDPortalException when isNetworkAvailable is false. Callers attach a
     * ConfigFetchCallback through enqueue.
     */
    public Object getASAPConfigData() {
        Object configData = null;
        okhttp3.OkHttpClient.Builder clientBuilder = ZohoNetworkProvider.getClientBuilder();
        okhttp3.OkHttpClient okHttpClient = clientBuilder.build();
        retrofit2.Retrofit.Builder retrofitBuilder = new retrofit2.Retrofit.Builder();
        // Unlike the constructor, this uses getDomain and adds no DeskRequestInterceptor.
        retrofitBuilder.baseUrl(ZohoDeskAPIImpl.getDomain() + "portal/api/");

        retrofitBuilder.addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create());
        retrofitBuilder.client(okHttpClient);
        retrofitBuilder.callbackExecutor(androidx.core.content.ContextCompat.getMainExecutor(context));

        ASAPConfigInterface asapApi = retrofitBuilder.build().create(ASAPConfigInterface.class);
        // A non-empty stored key ends the method here; an empty or null key falls through to a
        // config fetch.
        if(!TextUtils.isEmpty(prefUtil.getDeskKey())){
            return prefUtil.getDeskKey();
        }
        String appId = prefUtil.getAppId();
        long orgId = prefUtil.getOrgId();
        HashMap<String, String> configParams = new HashMap<>();
        configParams.put("appId", appId);
        // orgId is sent as decimal text; for example, 123 becomes "123".
        configParams.put("orgId", orgId + "");
        configParams.put("ostype", "android");
        configParams.put("bundleName", context.getPackageName());

        if(f.c.a.c.t.f_2.isNetworkAvailable(context)) {
            // The Call is returned unstarted, and the caller must enqueue it for the fetch to
            // happen.
            configData = asapApi.getASAPConfig(configParams);
        } else {
            ZohoDeskPortalSDK.Logger.checkAndLogMessage("No Network connection");
            configData = new ZDPortalException(101, "No Network connection");
        }


        return configData;
    }

    /**
     * Merges extras into params in place and returns the same map. Null or empty extras leave it
     * as is, and for a duplicate key the extra's value wins.
     */
    public HashMap<String, String> checkAndAddParams(HashMap<String, String> params, HashMap<String, String> extraParams) {
        if(extraParams != null && !extraParams.isEmpty()) {
            params.putAll(extraParams);
        }

        return params;

    }

    /**
     * Reports code 105 through the callback when the file is null or missing. It neither throws
     * nor returns a status, so the caller carries on.
     */
    public void checkFileExistanceAndThrowError(final ZDPortalCallback.UploadAttachmentCallback callback, final File file){
        if(file == null || !file.exists()) {
            callback.onException(new ZDPortalException(105, "File doesn't exist"));
        }
    }

    /**
     * A config fetch starts only while isInitFetchDone is false. A stored desk key, or isNetworkAvailable
     * returning false, starts nothing.
     */
    public void checkAndInit(long orgId, String appId) {
        // Called before getASAPConfigData, which builds its query from prefUtil's getAppId and
        // getOrgId.
        prefUtil.checkAndSaveAppCredentials(orgId, appId);
        if(!prefUtil.isInitFetchDone()) {
            Object object = getASAPConfigData();
            if(object instanceof retrofit2.Call) {
                ((retrofit2.Call)object).enqueue(new ConfigFetchCallback(context) {
                    @Override
                    public void onConfigFailed(ZDPortalException exception) {

                    }

                    @Override
                    public void onConfigFetched() {

                    }
                });
            }
        }

    }

    /**
     * Round-trips through a JSON string, so each entry becomes a string member; for example,
     * {key=value} gives the JsonObject {"key":"value"}.
     */
    public com.google.gson.JsonObject mapToJson(HashMap<String, String> params) {
        com.google.gson.Gson gson = new com.google.gson.Gson();
        return gson.fromJson(gson.toJson(params), com.google.gson.JsonObject.class);
    }

    /**
     * Prepares an upload part. run builds filePart but enqueues no call, so the part is read from
     * the request after run.
     */
    public class UploadAttachmentRequest extends BaseRequest {

        public ZDPortalCallback.UploadAttachmentCallback callback;
        public File file;

        /**
         * Set only by a run that gets past the exception check; otherwise it stays null.
         */
        public okhttp3.MultipartBody.Part filePart;

        public UploadAttachmentRequest(HashMap<String, String> extraParams, ZDPortalCallback.UploadAttachmentCallback callback, File file) {
            super(extraParams, callback);
            this.file = file;
            this.callback = callback;
        }

        @Override
        public void run() {
            super.run();

            if(exception != null) {
                return;
            }

            MimeTypeMap mime = MimeTypeMap.getSingleton();
            // Takes the text after the last dot and lowercases it, so report.PDF gives pdf. A name
            // without a dot gives lastIndexOf -1, so the whole name is used; for example, README
            // gives readme.
            String extension = file.getName().substring(file.getName().lastIndexOf('.') + 1).toLowerCase();
            String type = "";
            // For an unknown extension type stays empty, and MediaType.parse of an empty string
            // gives null, so the file body has no content type.
            if (extension != null && mime.getMimeTypeFromExtension(extension) != null) {
                type = mime.getMimeTypeFromExtension(extension);
            }

            // Form-data multipart body with the file as its only part
            okio.ByteString boundary = okio.ByteString.encodeUtf8(UUID.randomUUID().toString());
            ArrayList<okhttp3.MultipartBody.Part> parts = new ArrayList<>();
            okhttp3.MediaType formType = okhttp3.MultipartBody.FORM;
            if (!"multipart".equals(formType.type())) {
                throw new IllegalArgumentException("multipart != " + formType);
            }
            okhttp3.MediaType mediaType = okhttp3.MediaType.parse(type);
            okhttp3.RequestBody fileBody = okhttp3.RequestBody.create(file, mediaType);
            parts.add(okhttp3.MultipartBody.Part.createFormData("file", file.getName(), fileBody));
            if (parts.isEmpty()) {
                throw new IllegalStateException("Multipart body must have at least one part.");
            }
            // A fresh random UUID string is the boundary, so each run produces a different one.
            okhttp3.MultipartBody requestBody = new okhttp3.MultipartBody.Builder(boundary.utf8()).setType(formType).addPart(parts.get(0)).build();

            // The built multipart body, the file and the upload callback are wrapped together in
            // UploadRequestBody under form field "file".
            filePart = okhttp3.MultipartBody.Part.createFormData("file", file.getName(), new UploadRequestBody(file, requestBody, callback));

        }
    }

    /**
     * Hands the raw response stream to the download callback. Any exception thrown by byteStream
     * or by onAttachmentDownloaded itself is reported as code 103.
     */
    public class AttachmentDownloadCallback extends ApiCallback {

        @Override
        public void onResponse(Object data) {
            okhttp3.ResponseBody responseBody = (okhttp3.ResponseBody) data;
            try {
                callback.onAttachmentDownloaded(responseBody.byteStream());
            } catch (Exception e) {
                callback.onException(new ZDPortalException(103, "Parse Exception"));
            }
        }

        public ZDPortalCallback.DownloadAttachmentCallback callback;

        public AttachmentDownloadCallback(ZDPortalCallback.DownloadAttachmentCallback downloadAttachmentCallback) {
            this.callback = downloadAttachmentCallback;
        }

        @Override
        public void onFailure(ZDPortalException exception) {
            callback.onException(exception);
        }
    }

    public void getProfileInfo(final ZDPortalCallback.SetUserCallback callback) {
        // Uses SetUserRequest, so a successful reply is stored in preferences by SetUserCallback.
        sendAuthenticatedAPI(new SetUserRequest(this, null, callback, callback));
    }

    public void getInsId(final ZDPortalCallback.InstallationIdCallback callback) {
        sendAuthenticatedAPI(new InstallationIdRequest(this, null, callback, callback));
    }

    public void registerForPush(final ZDPortalCallback.PushRegisterCallback callback, final boolean isRegister, HashMap<String, String> par) {
        // par becomes extraParams, and isRegister selects registration or unregistration inside
        // PushRegisterRequest.
        sendAuthenticatedAPI(new PushRegisterRequest(this, par, callback, isRegister, callback));
    }

    public void getProfileDetails(final ZDPortalCallback.UserDetailsCallback callback) {
        sendAuthenticatedAPI(new UserDetailsRequest(this, null, callback, callback));
    }

    public void updateProfileDetails(final ZDPortalCallback.UserDetailsCallback callback, final HashMap<String, String> par) {
        // par is passed as userInfo, which becomes the JSON body; extraParams is null.
        sendAuthenticatedAPI(new UpdateProfileRequest(this, null, callback, par, callback));
    }
    public void getAccounts(final ZDPortalCallback.AccountsCallback callback, HashMap<String, String> par) {
        sendAuthenticatedAPI(new AccountsRequest(this, par, callback, callback));
    }

    /**
     * HC preferences, layouts, departments and search go through plain sendAPI, so they also run
     * when no user is signed in.
     */
    public void getHCPref(final ZDPortalCallback.HCPrefCallback callback, final HashMap<String, String> par) {
        sendAPI(new HCPrefRequest(this, par, callback, callback));
    }

    public void getLayouts(final ZDPortalCallback.LayoutsCallback callback, HashMap<String, String> par) {
        sendAPI(new LayoutsRequest(this, par, callback, callback));
    }

    public void getDepartments(final ZDPortalCallback.DepartmensCallback callback, final HashMap<String, String> par) {
        sendAPI(new DepartmentsRequest(this, par, callback, callback));
    }

    public void globalSearch(final ZDPortalCallback.GlobalSearchCallback callback, HashMap<String, String> par) {
        sendAPI(new GlobalSearchRequest(this, par, callback, callback));
    }


}
