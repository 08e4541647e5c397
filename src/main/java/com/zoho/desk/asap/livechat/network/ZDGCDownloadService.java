/*
 * JobIntentService that downloads an attachment of a layout inside a chat message and records the
 * saved file path on that layout in the local chat database. onHandleWork reads the message,
 * layout id, file name and URL from the intent. When the user is signed in it asks for a token,
 * and DownloadTokenCallback then calls startDownload with an Authorization header; otherwise
 * startDownload is called with no headers. On success the body is saved through ChatDataHelper,
 * the database update runs on the io scheduler, and a stop check follows on the main thread.
 */
package com.zoho.desk.asap.livechat.network;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import com.zoho.desk.asap.api.ZohoDeskPortalSDK;
import com.zoho.desk.asap.api.util.ZohoDeskAPIImpl;
import com.zoho.desk.asap.livechat.util.ChatUtils.ChatDataHelper;
import com.zoho.desk.conversation.ZDChatSDK;
import com.zoho.desk.conversation.database.ZDChatDatabase;
import com.zoho.desk.conversation.database.ZDChatLocalDataSource;
import com.zoho.desk.conversation.pojo.ZDMessage;

import java.util.HashMap;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * Service which handles queued work to download the attachments in conversation.
 *
 */
public final class ZDGCDownloadService extends androidx.core.app.JobIntentService {

    /**
     * The shared ZDGCNetwork instance taken in the constructor; every download from this service
     * goes through it.
     */
    public final ZDGCNetwork downloader;
    /**
     * Assigned in the constructor and again in onCreate. localDataSource keeps the DAO taken from
     * the constructor's instance.
     */
    public ZDChatDatabase database;
    /**
     * Collects the subscription of each database update started by startDownload.
     */
    public final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    public ZDChatLocalDataSource localDataSource;


    /**
     * Creates a ZDGCDownloadService instance.
     */
    public ZDGCDownloadService() {
        // Runs before the service has a context, so it relies on ZDChatSDK already holding one.
        database = ZDChatDatabase.getInstance(ZDChatSDK.getInstance().context);
        localDataSource = new ZDChatLocalDataSource(database.chatDao());
        downloader = ZDGCNetwork.instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        database = ZDChatDatabase.getInstance(getApplicationContext());
    }

    public static void ignoreError(Throwable e) {
    }

    /**
     * Runs after each database update completes. stopSelf is called only when isStopped reports
     * that the current work was stopped.
     */
    public static void stopSelfIfIdle(ZDGCDownloadService service) {
        if (service.isStopped()) {
            service.stopSelf();
        }
    }

    /**
     * Stores filePath on the attachment of layoutId in message messageId; it is called on the io
     * scheduler.
     */
    public static void updateLayoutAttachment(
            ZDGCDownloadService service, 
            String messageId, 
            String layoutId,
            String filePath
    ) {
        service.localDataSource.updateLayoutOnAttachmentDownloaded(messageId, layoutId, filePath);
    }

    /**
     * Every extra is required: a missing message, layoutId, fileName or url throws
     * NullPointerException from checkNotNull before any network work starts.
     */
    @Override
    public void onHandleWork(Intent intent) {
        Parcelable parcelableExtra = intent.getParcelableExtra("message");
        kotlin.jvm.internal.Intrinsics.checkNotNull(parcelableExtra);
        ZDMessage message = (ZDMessage) parcelableExtra;

        String layoutId = intent.getStringExtra("layoutId");
        kotlin.jvm.internal.Intrinsics.checkNotNull(layoutId);

        String fileName = intent.getStringExtra("fileName");
        kotlin.jvm.internal.Intrinsics.checkNotNull(fileName);

        String url = intent.getStringExtra("url");
        kotlin.jvm.internal.Intrinsics.checkNotNull(url);

        ZohoDeskPortalSDK sdk = ZohoDeskPortalSDK.getInstance(getApplicationContext());
        // The token request is asynchronous and resumes in startDownload, so onHandleWork can
        // return before the download begins.
        if (sdk.isUserSignedIn() && ZohoDeskAPIImpl.getInstance().isLoggedInAfterScopeEnhanced()) {
            ZohoDeskAPIImpl.getInstance()
                    .getToken(
                            new DownloadTokenCallback(
                                    this, 
                                    message, 
                                    url, 
                                    layoutId, 
                                    fileName
                            )
                    );
        } else {
            // Without a signed-in user, or without the enhanced scope login, the download is sent
            // with an empty header map.
            startDownload(message, url, layoutId, new HashMap<>(), fileName);
        }
    }

    /**
     * Public so DownloadTokenCallback can resume here. headerMap is passed to downloadAttachment
     * as is, and the wrapper pairs DownloadErrorCallback with the success handler below.
     */
    public final void startDownload(
            ZDMessage message, 
            String url, 
            String layoutId,
            HashMap<String, Object> headerMap,
            final String fileName
    ) {
        ZDGCResponseCallback<ResponseBody> responseCallback = new ZDGCResponseCallback<ResponseBody>() {

            @Override
            public void onResponse(Response<ResponseBody> response) {
                Context context = ZDGCDownloadService.this.getApplicationContext();
                Object body = response.body();
                // A response with no body throws here.
                kotlin.jvm.internal.Intrinsics.checkNotNull(body);
                String filePath = ChatDataHelper.saveAttachment(
                        context, 
                        fileName,
                        (ResponseBody) body
                );
                // A null path means the attachment was not saved, so the database is left
                // untouched and no stop check runs.
                if (filePath == null) {
                    return;
                }
                ZDGCDownloadService service = ZDGCDownloadService.this;
                String messageId = message.getChat().getMessageId();
                // The update runs on the io scheduler and the stop check on the main thread.
                // ignoreError discards any error from the update.
                service.disposables.add(io.reactivex.Completable.fromAction(() -> ZDGCDownloadService.updateLayoutAttachment(service, messageId, layoutId, filePath)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(() -> ZDGCDownloadService.stopSelfIfIdle(service), ZDGCDownloadService::ignoreError));
            }
        };
        downloader.downloadAttachment(
                new ZDGCCallbackWrapper(
                        new DownloadErrorCallback(message),
                        responseCallback
                ),
                url,
                headerMap
        );
    }
}
