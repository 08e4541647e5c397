package com.zoho.desk.conversation;

import android.content.Context;

import com.zoho.desk.conversation.chatinterface.ZDClearDataInterface;
import com.zoho.desk.conversation.database.ZDChatDatabase;
import com.zoho.desk.conversation.util.ZDUtil;

import g.a.l_2;
import g.a.p.b;
import g.a.s.b.a;
import g.a.s.e.d.c;
import g.a.s.e.d.f_2;

import java.io.File;

/**
 * Process-wide state lives in static fields; the Context is held by the lazily created single
 * instance.
 */
public class ZDChatSDK {

    public Context context;
    public Context getContext()
    {
        return this.context;
    }
    public static ZDChatSDK zdChatSDK = null;
    public static Boolean enableLog = false;
    public static Boolean autoDownload = true;
    public static Boolean removeView = false;

    /**
     * The instance is created on first call and then reused; it holds no context until init or
     * setContext runs.
     */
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
        // The context must be set before clearData, clearAttachments or the carousel screen use
        // getInstance().context.
        this.context = context;
        ZDChatSDK.setEnableLog(enableLog);
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Clears all database tables away from the caller and reports through zdcdi: onClearedSuccess
     * on success, onFailed with the Throwable otherwise.
     */
    public static void clearData(final ZDClearDataInterface zdcdi) {
        final ZDChatDatabase database = ZDChatDatabase.getInstance(getInstance().context);
        final b disposables = new b();
        disposables.c(g.a.a.a(new Runnable() {
            @Override
            public void run() {
                database.clearAllTables();
            }
        }).f(g.a.u.a.c_4).b(g.a.o.a.a.a())
                .c(new g.a.r.a() {
                    @Override
                    public void run() throws Exception {
                        zdcdi.onClearedSuccess();
                        // e() is called only while the b flag of disposables is false.
                        if(!disposables.b) {
                            disposables.e();
                        }
                    }
                }, new g.a.r.c() {
                    @Override
                    public void d(Object object) throws Exception {
                        Throwable throwable = (Throwable) object;
                        zdcdi.onFailed(throwable);
                    }
                }));
        // Called right after the chain is set up, without waiting for its callbacks, so attachment
        // cleanup does not depend on the table clear succeeding.
        clearAttachments();
    }

    /**
     * Any exception stops the cleanup and is swallowed; the finally block still calls e() on
     * disposables.
     */
    public static void clearAttachments() {
        final b disposables = new b();
        try {
            Context context = getInstance().context;
            a.a(context, "item is null");
            c source = new c(context);
            l_2 scheduler = g.a.u.a.c_4;
            a.a(scheduler, "scheduler is null");
            disposables.c(new f_2<>(source, scheduler).e(g.a.u.a.c_4)
                    .f(new g.a.r.c() {
                        @Override
                        public void d(Object object) throws Exception {
                            f.b.a.c.d((Context) object).b();
                        }
                    }));
            f.b.a.c.d(getInstance().context).c();
            File attachDir = new File(getInstance().context.getFilesDir().getAbsolutePath(), ZDUtil.attachmentsFolder);
            // listFiles returns null when the folder does not exist, so the loop is skipped. Only
            // direct entries are deleted: delete() leaves non-empty subfolders in place, and its
            // result is ignored.
            if(attachDir.listFiles() != null) {
                for (File file : attachDir.listFiles()) {
                    file.delete();
                }
            }
        }
        catch (Exception e){
            //Do Nothing
        } finally{
            disposables.e();
        }
    }
}
