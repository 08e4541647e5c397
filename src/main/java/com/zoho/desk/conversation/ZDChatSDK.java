/*
 * Keeps one process-wide instance that holds the app Context, plus static switches for logging,
 * automatic download and view removal. init or setContext must run first, because clearData and
 * clearAttachments both look up the context through getInstance. clearData wipes every table of
 * the chat database on an io thread and reports the outcome to the caller's callback on the main
 * thread. It then starts clearAttachments at once, without waiting for the wipe to finish.
 */
package com.zoho.desk.conversation;

import android.content.Context;

import com.zoho.desk.conversation.chatinterface.ZDClearDataInterface;
import com.zoho.desk.conversation.database.ZDChatDatabase;
import com.zoho.desk.conversation.util.ZDUtil;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

import java.io.File;

public class ZDChatSDK {

    public Context context;
    public Context getContext()
    {
        return this.context;
    }
    /**
     * Null until the first getInstance call creates it; later calls return the same object.
     */
    public static ZDChatSDK zdChatSDK = null;
    public static Boolean enableLog = false;
    public static Boolean autoDownload = true;
    public static Boolean removeView = false;

    public static ZDChatSDK getInstance(){
        if(zdChatSDK == null){
            zdChatSDK = new ZDChatSDK();
        }

        return zdChatSDK;
    }

    /**
     * enable or disable log
     * @param enable
     */
    public static void setEnableLog(Boolean enable){
        enableLog = enable;
    }


    /**
     * enable or disable autoDownload
     * @param autoDownload
     */
    public static void setAutoDownload(Boolean autoDownload){
        ZDChatSDK.autoDownload = autoDownload;
    }
    /**
     * @param context - app context
     * @param enableLog - whether logging is enabled
     *
     */
    public void init(Context context, boolean enableLog){
        // Replaces any context stored earlier and updates the static log switch shared by every
        // caller.
        this.context = context;
        ZDChatSDK.setEnableLog(enableLog);
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public static void clearData(final ZDClearDataInterface zdcdi) {
        final ZDChatDatabase database = ZDChatDatabase.getInstance(getInstance().context);
        final CompositeDisposable disposables = new CompositeDisposable();
        // The wipe runs on the io scheduler and the callbacks run on the main thread, so the
        // callbacks may touch views.
        disposables.add(io.reactivex.Completable.fromRunnable(new Runnable() {
            @Override
            public void run() {
                database.clearAllTables();
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Action() {
                    @Override
                    public void run() throws Exception {
                        // The composite holds only this one subscription, so disposing it after
                        // the success report releases it.
                        zdcdi.onClearedSuccess();
                        // e() is called only while the CompositeDisposable flag of disposables is false.
                        if(!disposables.isDisposed()) {
                            disposables.dispose();
                        }
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable object) throws Exception {
                        Throwable throwable = (Throwable) object;
                        // The error reaches the caller's onFailed unchanged; attachment cleanup
                        // has already been started by then either way.
                        zdcdi.onFailed(throwable);
                    }
                }));
        // Runs on the caller's thread right after the wipe is scheduled, so files and image caches
        // are cleared even if the table wipe later fails.
        clearAttachments();
    }

    /**
     * Any exception stops the cleanup and is swallowed. The disk cache is cleared on an io thread,
     * which disposes of the subscription once it is done.
     */
    public static void clearAttachments() {
        final CompositeDisposable disposables = new CompositeDisposable();
        try {
            Context context = getInstance().context;
            // A single emission of the context lets the disk cache clear run on the io scheduler;
            // Glide requires clearDiskCache to run off the main thread.
            Observable<Context> source = Observable.just(context);
            disposables.add(source.subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.schedulers.Schedulers.io())
                    .subscribe(new io.reactivex.functions.Consumer<Context>() {
                        @Override
                        public void accept(Context object) throws Exception {
                            com.bumptech.glide.Glide.get((Context) object).clearDiskCache();
                            disposables.dispose();
                        }
                    }));
            // Glide requires clearMemory to run on the main thread, so this method should be
            // called from that thread.
            com.bumptech.glide.Glide.get(getInstance().context).clearMemory();
            File attachDir = new File(getInstance().context.getFilesDir().getAbsolutePath(), ZDUtil.attachmentsFolder);
            // listFiles returns null when the folder does not exist, so a missing folder is
            // skipped; the results of delete are not checked.
            if(attachDir.listFiles() != null) {
                for (File file : attachDir.listFiles()) {
                    file.delete();
                }
            }
        }
        catch (Exception e){
            //Do Nothing
        }
    }
}
