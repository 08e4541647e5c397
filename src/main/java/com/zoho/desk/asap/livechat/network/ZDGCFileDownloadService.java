/*
 * JobIntentService that downloads a file sent as a chat message, saves it and writes the message
 * back to the local database with the saved path as its text. onHandleWork reads the message, file
 * name and URL from the intent and skips empty URLs. A signed-in user first gets a token through
 * FileDownloadTokenCallback, which calls startDownload with an Authorization header; otherwise
 * startDownload runs with no headers. After a successful save, insertMessage runs on the io
 * scheduler, followed by a stop check on the main thread.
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
import com.zoho.desk.conversation.pojo.ZDChat;
import com.zoho.desk.conversation.pojo.ZDMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * Service which handles queued work
 * to download the file attachments in conversation.
 *
 */
public final class ZDGCFileDownloadService extends androidx.core.app.JobIntentService {

    /**
     * The same ZDGCNetwork instance that ZDGCDownloadService uses.
     */
    public final ZDGCNetwork downloader;

    /**
     * Assigned in the constructor and again in onCreate. localDataSource keeps the DAO taken from
     * the constructor's instance.
     */
    public ZDChatDatabase database;

    public ZDChatLocalDataSource localDataSource;

    /**
     * Creates a ZDGCFileDownloadService instance.
     */
    public ZDGCFileDownloadService() {
        // Runs before the service has a context, so it relies on ZDChatSDK already holding one.
        database = ZDChatDatabase.getInstance(ZDChatSDK.getInstance().context);
        localDataSource = new ZDChatLocalDataSource(database.chatDao());
        downloader = ZDGCNetwork.instance;
    }

    @Override
    public void onHandleWork(Intent intent) {
        // A missing message, fileName or url throws NullPointerException from checkNotNull.
        Parcelable parcelableExtra = intent.getParcelableExtra("message");
        kotlin.jvm.internal.Intrinsics.checkNotNull(parcelableExtra);
        ZDMessage message = (ZDMessage) parcelableExtra;

        String fileName = intent.getStringExtra("fileName");
        kotlin.jvm.internal.Intrinsics.checkNotNull(fileName);

        String url = intent.getStringExtra("url");
        kotlin.jvm.internal.Intrinsics.checkNotNull(url);

        // An empty URL ends the job with no download and no database change.
        if (url.length() > 0) {
            ZohoDeskPortalSDK sdk = ZohoDeskPortalSDK.getInstance(getApplicationContext());
            // The token request is asynchronous, so onHandleWork can return before the download
            // starts.
            if (sdk.isUserSignedIn() && ZohoDeskAPIImpl.getInstance().isLoggedInAfterScopeEnhanced()) {
                ZohoDeskAPIImpl.getInstance()
                        .getToken(
                                new FileDownloadTokenCallback(
                                        this, 
                                        message, 
                                        url, 
                                        fileName
                                )
                        );
            } else {
                startDownload(message, url, new HashMap<>(), fileName);
            }
        }
    }

    public final void startDownload(
            ZDMessage message, 
            String url,
            HashMap<String, Object> headerMap, 
            final String fileName
    ) {
        ZDGCResponseCallback<ResponseBody> responseCallback = new ZDGCResponseCallback<ResponseBody>() {
            @Override
            public void onResponse(Response<ResponseBody> response) {
                Context context = ZDGCFileDownloadService.this.getApplicationContext();
                // The message id is prepended to the file name, so message 42 with report.pdf is
                // saved as 42_report.pdf and same-named files from different messages don't
                // collide.
                String attachmentName = message.getChat().getMessageId()
                        + "_" + fileName;
                Object body = response.body();
                kotlin.jvm.internal.Intrinsics.checkNotNull(body);
                String filePath = ChatDataHelper.saveAttachment(
                        context,
                        attachmentName, 
                        (ResponseBody) body
                );
                // The path must be non-null and the file must exist on disk; otherwise neither the
                // message nor the database is changed.
                if (filePath != null && new File(filePath).exists()) {
                    // This mutates the chat of the ZDMessage passed in, so the insert below stores
                    // the local path in place of its previous text.
                    message.getChat().setMessage(filePath);
                    ZDGCFileDownloadService service = ZDGCFileDownloadService.this;
                    ZDChat chat = message.getChat();
                    // The layouts are copied into a new list and sent with a one-element chat
                    // list, so the insert writes the chat and its layouts together.
                    ArrayList ldList = new ArrayList<>(
                            message.getLayouts()
                    );

                    ArrayList chats = new ArrayList();
                    chats.add(chat);
                    // The insert runs on the io scheduler and the stop check on the main thread.
                    // ignoreError discards insert errors.
                    io.reactivex.disposables.Disposable disposable = io.reactivex.Completable.fromAction(() -> ZDGCFileDownloadService.insertMessage(service, chats, ldList)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(() -> ZDGCFileDownloadService.stopSelfIfIdle(service), ZDGCFileDownloadService::ignoreError);
                    io.reactivex.internal.functions.ObjectHelper.requireNonNull(disposable, "disposable is null");
                }
            }
        };
        downloader.downloadAttachment(
                new ZDGCCallbackWrapper(
                        new FileDownloadErrorCallback(message),
                        responseCallback
                ),
                url,
                headerMap
        );
    }

    /**
     * Writes the given chats and layouts through the data source; it is called on the io
     * scheduler.
     */
    public static void insertMessage(
            ZDGCFileDownloadService service, 
            ArrayList chats,
            ArrayList ldList
    ) {
        service.localDataSource.insertMessage(chats, ldList);
    }

    public static void ignoreError(Throwable e) {

    }

    @Override
    public void onCreate() {
        super.onCreate();
        database = ZDChatDatabase.getInstance(getApplicationContext());
    }

    /**
     * stopSelf is called only when isStopped reports that the current work was stopped.
     */
    public static void stopSelfIfIdle(ZDGCFileDownloadService service) {
        if (service.isStopped()) {
            service.stopSelf();
        }
    }
}
