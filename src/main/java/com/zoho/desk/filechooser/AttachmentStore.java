package com.zoho.desk.filechooser;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Keeps copies of picked files in ZDAttachments under the app files directory.
 */
public class AttachmentStore {
    public static AttachmentStore instance;
    public Context context;

    public AttachmentStore(Context context) {
        this.context = context;
    }

    /**
     * Writes the stream to ZDAttachments/name and closes it; a failed write leaves no file behind.
     */
    public void saveStream(String name, InputStream inputStream) {
        File dir = new File(context.getFilesDir(), "ZDAttachments");
        dir.mkdirs();
        File file = new File(dir, name);
        try (InputStream in = inputStream; FileOutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException ignored) {
            file.delete();
        }
    }
}
