/*
 * OkHttp request body that streams a file from disk and reports upload progress to a listener. The
 * length is the file size, and the media type is looked up from the file name's extension through
 * MimeTypeMap. writeTo copies the file into the sink in 2048-byte chunks and publishes whole
 * percentages only at multiples of 4.
 */
package com.zoho.desk.asap.livechat.network;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public final class ProgressFileRequestBody extends RequestBody {

    public final File file;
    public final ProgressListener progressListener;

    /**
     * Receives percentages from 0 to 100, synchronously on the thread that calls writeTo.
     */
    public interface ProgressListener {
        void onProgress(int progress);
    }

    public ProgressFileRequestBody(File file, ProgressListener listener) {
        this.file = file;
        this.progressListener = listener;
    }

    @Override
    public long contentLength() throws IOException {
        return file.length();
    }

    /**
     * Returns null when getMimeType finds no type for the extension, leaving the body without a
     * media type.
     */
    @Override
    public MediaType contentType() {
        String mimeType = getMimeType(file.getName());
        MediaType mediaType = null;

        if (mimeType != null) {
            String fileMimeType = getMimeType(file.getName());
            if (fileMimeType != null) {
                mediaType = MediaType.parse(fileMimeType);
            }
        }
        return mediaType;
    }

    @Override
    public void writeTo(okio.BufferedSink sink) throws IOException {
        ArrayList progressValues = new ArrayList();
        long totalFileLength = file.length();
        int shouldPublish = -1;
        byte[] chunkBuffer = new byte[2048];
        FileInputStream inputStream = new FileInputStream(file);
        try {
            long bytesRead = 0;
            int chunkLength;
            while ((chunkLength = inputStream.read(chunkBuffer)) != -1) {
                bytesRead += chunkLength;
                sink.write(chunkBuffer, 0, chunkLength);
                // Progress is bytes written over file size, truncated: 3000 of 10000 gives 30. The
                // first chunk of a large file gives 0, which is published because shouldPublish
                // starts at -1. An empty file publishes nothing.
                int progress = (int) ((bytesRead / (float) totalFileLength) * 100);
                long time = new Date().getTime();
                // Only multiples of 4 above the last published value go out, so 28 and 32 are sent
                // but 30 is not. A single chunk jumping from 27 to 31 sends nothing.
                if (progress % 4 == 0 && progress > shouldPublish) {
                    progressValues.add(progress);
                    progressListener.onProgress(progress);
                    shouldPublish = progress;
                }
            }
        } catch (Exception e) {
            throw e;
        } finally {
            // Closing in finally releases the file whether the copy completes or the sink throws.
            inputStream.close();
        }
    }

    /**
     * Returns an empty string for a null name and null for an unknown extension.
     */
    public final String getMimeType(String attachmentName) {
        String extension;
        if (attachmentName != null) {
            try {
                // getFileExtensionFromUrl returns an empty extension when the name holds
                // characters such as spaces, so the name is URL-encoded and + is turned into %20.
                // For example, "my file.PDF" becomes my%20file.PDF, whose extension lowercases to
                // pdf.
                String encoded = URLEncoder.encode(attachmentName, "UTF-8");
                attachmentName = encoded.replace("+", "%20");
            } catch (UnsupportedEncodingException e) {
                // Nothing
            }
            extension = MimeTypeMap.getFileExtensionFromUrl(attachmentName);
            if (!TextUtils.isEmpty(extension)) {
                extension = extension.toLowerCase();
            }
            return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        } else {
            return "";
        }
    }
}
