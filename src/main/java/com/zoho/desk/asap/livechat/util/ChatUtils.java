/*
 * Static chat-data helpers grouped under ChatDataHelper. saveAttachment streams a downloaded
 * response body into the app's attachments folder and returns the file path, or null on failure.
 * applyLayoutFlags reads a layout's JSON content and sets skippable and confirmation flags on a
 * chat. clearAllData tears down the current user's PEX connection and asks the chat SDK to clear
 * its data. It clears the database tables only after that call succeeds, and it deletes the local
 * attachment files. clearChatData and clearLocalData run the full clear with callbacks that ignore
 * the outcome.
 */
package com.zoho.desk.asap.livechat.util;

import android.content.Context;
import android.util.Log;

import com.zoho.desk.asap.api.ZohoDeskPortalSDK;
import com.zoho.desk.asap.livechat.ZDPortalLiveChat;
import com.zoho.desk.asap.livechat.database.ZDGCDatabase;
import com.zoho.desk.conversation.ZDChatSDK;
import com.zoho.desk.conversation.chatinterface.ZDClearDataInterface;
import com.zoho.desk.conversation.pojo.ZDChat;
import com.zoho.desk.conversation.pojo.ZDLayoutDetail;
import com.zoho.desk.conversation.util.ZDUtil;
import com.zoho.messenger.comm.WMSPEXAdapter;

import com.google.gson.Gson;

import io.reactivex.disposables.CompositeDisposable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;

import okhttp3.ResponseBody;

import wms.client.ConnectionManager;
import wms.core.protocol.handler.transport.ProtocolHandler;

public final class ChatUtils {

    public static boolean isClearingData;

    public static final class ChatDataHelper {

        public static final void clearChatData(final Context context) {
            // Both success and failure are swallowed, so the caller never learns whether the clear
            // worked.
            clearAllData(new ZDClearDataInterface() {
                @Override
                public void onClearedSuccess() { }

                @Override
                public void onFailed(final Throwable throwable) {
                }
            });
        }

        public static final void clearLocalData(final Context context) {
            // Runs the same full clear as clearChatData, again ignoring the result.
            clearAllData(new ZDClearDataInterface() {
                @Override
                public void onClearedSuccess() { }

                @Override
                public void onFailed(final Throwable throwable) {
                }
            });
        }

        public static final String saveAttachment(final Context context, final String fileName, final ResponseBody body) {
            File folder = new File(context.getFilesDir().getAbsolutePath(), ZDUtil.attachmentsFolder);
            if (!folder.exists()) {
                // If the folder cannot be made, createNewFile below throws. The method then
                // returns null, and no stream is open, so nothing is deleted.
                folder.mkdir();
            }
            File newFile = new File(folder, fileName);
            InputStream inputStream = null;
            OutputStream outputStream = null;
            try {
                String folderPath = folder.getCanonicalPath();
                // The separator is appended so a sibling folder with a longer name fails the
                // check. With folder /f/att and name ../att2/x, the canonical path /f/att2/x
                // starts with /f/att but not with /f/att/.
                if (!newFile.getCanonicalPath().startsWith(folderPath + File.separator)) {
                    throw new IOException("Invalid attachment name: " + fileName);
                }
                // An existing file with the same name is not rejected, because FileOutputStream
                // below truncates and overwrites it.
                newFile.createNewFile();
                // The body is copied in 4096-byte chunks, and each write uses only the count just
                // read. A final read of 100 bytes therefore writes 100 bytes, not 4096.
                byte[] fileReader = new byte[4096];
                inputStream = body.byteStream();
                outputStream = new FileOutputStream(newFile);

                while (true) {
                    int read = inputStream.read(fileReader);
                    if (read == -1) {
                        break;
                    }
                    outputStream.write(fileReader, 0, read);
                }
                outputStream.flush();
            } catch (Exception e) {
                ZohoDeskPortalSDK.Logger.checkAndLogMessage(Log.getStackTraceString(e));
                // The stream is opened only after the name check passes, so this removes only a
                // partial copy inside the attachments folder.
                if (outputStream != null) {
                    newFile.delete();
                }
                // Any failure, including the name check, gives null, and no path is returned.
                return null;
            } finally {
                // Both streams are closed here on success and failure alike, and close errors are
                // dropped so they cannot replace the result.
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) { }
                }
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) { }
                }
            }
            return newFile.getAbsolutePath();
        }

        public static final void applyLayoutFlags(final ZDLayoutDetail ld, final ZDChat zdMessage) {
            Hashtable map;
            Gson gson = new Gson();
            String type = ld.getType();

            // Empty content gives an empty map, so each map lookup below yields null.
            if (ld.getContent().length() == 0) {
                map = new Hashtable<String,Object>();
            } else {
                map = gson.fromJson(ld.getContent(), Hashtable.class);
            }
            if ("skip".equals(ld.getId())) {
                // The skippable flag is set before any type check, so it holds even when the
                // method returns early below.
                zdMessage.setSkippable(true);
            }
            if("INPUT".equals(type)) {
                // A missing key becomes the text "null" through String.valueOf. It falls to
                // default and returns without asking for confirmation. Content {"type":"EMAIL"}
                // sets confirmation, while content {} does not.
                switch (String.valueOf(map.get("type"))) {
                    case ("TEXT"): break;
                    case ("NUMBER"): break;
                    case ("CURRENCY"): break;
                    case ("DATE"): break;
                    case ("TIME"): break;
                    case ("DATETIME"): break;
                    case ("EMAIL"): break;
                    case ("URL"): break;
                    case ("FILE"): break;
                    case ("SLIDER"): break;
                    default: return;
                }
                zdMessage.setShowConfirmation(true);

            } else {
                if (type != null) {

                    switch (type) {
                        case ("IMAGE"):
                        case ("VIDEO"):
                        case ("BUTTON"):
                        case ("EMOJI"):
                        case ("AUDIO"):
                            String action = String.valueOf(map.get("action"));
                                // A layout with id "skip" never asks for confirmation here, even
                                // when its action is SELECT or REPLY.
                                if (!"skip".equals(ld.getId()) && ("SELECT".equals(action) || "REPLY".equals(action))) {
                                    zdMessage.setShowConfirmation(true);
                                }
                            break;
                        case ("CARD") :
                            // Cards ask for confirmation whatever their content holds.
                            zdMessage.setShowConfirmation(true);
                            break;
                        default : break;
                    }
                }
            }
        }

        // Disconnects the PEX connection, then clears the chat data, the database and the local attachments.
        public static final void clearAllData(final ZDClearDataInterface clearDataInterface) {
            // Teardown happens only when the current user id has a live connection. Otherwise the
            // method goes straight to clearing data.
            if (ConnectionManager.isConnected(ZDPortalLiveChat.userId)) {
                final String user = ZDPortalLiveChat.userId;
                if (user != null && ConnectionManager.adapters.containsKey(user)) {
                    WMSPEXAdapter adapter = ConnectionManager.adapters.get(user);
                    adapter.stopConnection();
                    try {
                        // Status is marked DISCONNECTED before the protocol handler is closed. An
                        // error in that step is logged, and the adapter is still removed.
                        adapter.status = WMSPEXAdapter.Status.DISCONNECTED;
                        ProtocolHandler handler = adapter.client.protocolHandler;
                        if (handler != null) {
                            handler.disconnect();
                        }
                    } catch (Exception e) {
                        Log.e("WMSLibrary", Log.getStackTraceString(e));
                    }
                    // The adapter entry is removed even if disconnecting threw, so no entry
                    // remains for this user.
                    ConnectionManager.adapters.remove(user);
                }
                ZohoDeskPortalSDK.Logger.checkAndLogMessage("PEX Disconnected");
            }
            ZDChatSDK.clearData(new ZDClearDataInterface() {
                @Override
                public void onClearedSuccess() {
                    ZDGCDatabase.Companion companion = ZDGCDatabase.companion;
                    Context context = ZDChatSDK.getInstance().context;
                    final ZDGCDatabase db = companion.getInstance(context);
                    final CompositeDisposable disposable = new CompositeDisposable();
                    // clearAllTables runs on the io scheduler, and the outcome is delivered on the
                    // main thread. On success the caller is told first, then the composite is
                    // disposed.
                    disposable.add(
                            io.reactivex.Completable.fromRunnable(() -> db.clearAllTables())
                                    .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(() -> {
                                clearDataInterface.onClearedSuccess();
                                if (!disposable.isDisposed()) {
                                    disposable.dispose();
                                }
                            }, (throwable -> {
                                clearDataInterface.onFailed(throwable);
                            }))
                    );
                    ZohoDeskPortalSDK.Logger.checkAndLogMessage("DataBase Cleared");
                }

                @Override
                public void onFailed(Throwable throwable) {
                    clearDataInterface.onFailed(throwable);
                }
            });
            // Attachment deletion runs right after clearData is called and does not wait for its
            // callback.
            final CompositeDisposable disposable = new CompositeDisposable();
            try {
                File localZDChatAttachmentDir = new File(ZDChatSDK.getInstance().context.getFilesDir().getAbsolutePath(), ZDUtil.attachmentsFolder);
                // listFiles gives null when the folder is absent, and then nothing is deleted.
                // Only the folder's direct entries are removed.
                if (localZDChatAttachmentDir.listFiles() != null) {
                    for (File file : localZDChatAttachmentDir.listFiles()) {
                        file.delete();
                    }
                }
                ZohoDeskPortalSDK.Logger.checkAndLogMessage("Local Files Cleared");
            } catch (Exception e) { }
            finally {
                disposable.dispose();
            }
        }
    }
}
